package fr.pcsoft.wdjava.framework.thread;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

/** A thread ending on an error gives back the semaphores it holds. */
public class ExecutionThreadTest {

	@Test
	public void failingThreadReleasesItsSemaphores() throws Exception {
		final Semaphore semaphore = new Semaphore(1, 0);
		ExecutionThread thread = new ExecutionThread("th_erreur") {
			protected void execute() throws InvocationTargetException {
				try {
					semaphore.acquire(0);
				} catch (InterruptedException e) {
				}
				throw new InvocationTargetException(new ThreadDeath());
			}
		};
		thread.start();
		thread.join(2000);
		assertEquals(0, semaphore.available);
	}
}
