/*
 * Base for threads that run a subclass's execute and then, in run's finally block, release
 * registered semaphores and unregister through ThreadManager.stopThread. The thread records the
 * ExecutionThread that constructed it as parent. It holds a ContextStore created on first use,
 * plus a SessionContext, a ThreadRegistry and a list of Semaphore listeners, all dropped by reset.
 * requestStop asks the WDContexte in its context to stop it and, if that is accepted, releases
 * listeners and unregisters early.
 */
package fr.pcsoft.wdjava.framework.thread;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.state.ContextStore;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

public abstract class ExecutionThread extends Thread {
	/**
	 * Shared by all instances; the constructor raises it when WDObjet.stateFlag is set. While
	 * nonzero, releaseListeners stops after one semaphore and levels 0 to 2 in setPriorityLevel
	 * all give priority 10.
	 */
	static public int depth = 0;

	private ExecutionThread parent = null;
	private ThreadRegistry values = null;

	private ContextStore context;
	private boolean paused = false;

	private final Object lock = new Object();


	private SessionContext resource = null;

	private LinkedList listeners = null;

	public ExecutionThread(String name) {
		int l_status = ExecutionThread.depth;

		setName(name);

		// parent is set only when the creating thread is itself an ExecutionThread, so it is null
		// otherwise.
		Thread curr = Thread.currentThread();
		if (curr instanceof ExecutionThread)
			parent = (ExecutionThread)curr;

		if (WDObjet.stateFlag)
			ExecutionThread.depth = l_status + 1;
	}

	/**
	 * Releases one permit per semaphore, starting with the one added last, and removes each from
	 * the list; p_interrupt is not read.
	 */
	private void releaseListeners(boolean p_interrupt) {
		if (listeners != null)
			while (listeners.size() > 0) {
				((Semaphore)listeners.removeLast()).release(1);
				if (ExecutionThread.depth != 0)
					break;
			}
	}

	public synchronized void reset() {
		values = null;

		parent = null;
		if (context != null) {
			context.release();
			context = null;
		}

		if (resource != null) {
			resource.closeAll();
			resource = null;
		}

		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}

	/**
	 * While depth is 0, levels 0, 1 and 2 map to minimum, normal and maximum priority. Any other
	 * level is clamped to 1..10, so 15 gives 10 and -3 gives 1.
	 */
	public void setPriorityLevel(int level) {
		int priority = -1;

		int l_status = ExecutionThread.depth;
		switch (level) {
			case 0:
				{
					priority = (l_status == 0) ? Thread.MIN_PRIORITY : Math.max(
							Math.min(Thread.MAX_PRIORITY, 10), Thread.MIN_PRIORITY);
				}
				break;
			case 2:
				{
					priority = (l_status == 0) ? Thread.MAX_PRIORITY : Math.max(
							Math.min(Thread.MAX_PRIORITY, 10), Thread.MIN_PRIORITY);
				}
				break;
			case 1:
				{
					priority = (l_status == 0) ? Thread.NORM_PRIORITY : Math.max(
							Math.min(Thread.MAX_PRIORITY, 10), Thread.MIN_PRIORITY);
				}
				break;
			default:
				{
					priority = Math.max(
							Math.min(Thread.MAX_PRIORITY, level), Thread.MIN_PRIORITY);
				}
				break;
		}
		setPriority(priority);
	}


	public void setResource(SessionContext resource) {
		this.resource = resource;
	}

	public void setValues(ThreadRegistry p_values) {
		this.values = p_values;
	}

	public void addListener(Semaphore listener) {
		if (listeners == null)
			listeners = new LinkedList();
		listeners.add(listener);
	}

	public String getThreadName() {
		return getName();
	}

	public synchronized boolean requestStop(int delay) {
		boolean okay = false;

		// Slot 0 of the context store must hold a WDContexte for this cast to succeed.
		okay = ((WDContexte)this.getContext().getContext(0)).demanderArretThread(
				delay, this);
		if (okay) {
			this.releaseListeners(true);
			ThreadManager.stopThread(this);
		}
		return okay;
	}

	public boolean hasListener(Semaphore listener) {
		return (listeners != null) && listeners.contains(listener);
	}

	public final ThreadRegistry getValues() {
		return values;
	}

	public void removeListener(Semaphore listener) {
		if (listeners != null)
			listeners.remove(listener);
	}

	public synchronized int getPausedState() {
		return paused ? 1 : 0;
	}

	public final ExecutionThread getParent() {
		return parent;
	}

	public final ContextStore getContext() {
		if (context == null)
			context = new ContextStore();
		return context;
	}


	public final SessionContext getResource() {
		return resource;
	}


	public final Object getLock() {
		return lock;
	}

	/**
	 * Inverse of setPriorityLevel for the three named priorities; other priorities come back
	 * unchanged. Because normal priority is 5, setPriorityLevel(5) reads back as 1.
	 */
	public int getPriorityLevel() {
		int priority, result = -1;

		priority = getPriority();
		switch (priority) {
			case Thread.MIN_PRIORITY:
				result = 0;
				break;
			case Thread.MAX_PRIORITY:
				result = 2;
				break;
			case Thread.NORM_PRIORITY:
				result = 1;
				break;
			default:
				result = priority;
				break;
		}
		return result;
	}

	protected abstract void execute() throws InvocationTargetException;

	public synchronized void launch() {
		start();
	}

	@SuppressWarnings("deprecation")
	public synchronized void pause() {
		// paused is set before suspend so that unpause sees it. Where suspend throws
		// UnsupportedOperationException, the flag is reset so unpause does not call resume.
		if (isAlive()) {
			if (paused == false) {
				paused = true;
				try {
					suspend();
				} catch (UnsupportedOperationException e) {
					// Android ne sait pas suspendre un thread : il continue
					paused = false;
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public synchronized void unpause() {
		if (paused == true) {
			paused = false;
			resume();
		}
	}

	@Override
	public void run() {
		// The finally block runs whether execute returns or throws, so waiting semaphores are
		// released and the thread is unregistered in both cases.
		try {
			execute();
		} catch (InvocationTargetException err) {
			Throwable cause = err.getTargetException();

			if (!(cause instanceof ThreadDeath)) {
				ExceptionRaiser.handleThrowable(cause);
			}
		} finally {
			releaseListeners(false);
			ThreadManager.stopThread(this);
			parent = null;
		}

	}
}
