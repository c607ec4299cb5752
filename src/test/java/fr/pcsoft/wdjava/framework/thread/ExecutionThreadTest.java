package fr.pcsoft.wdjava.framework.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** A thread ending on an error gives back the semaphores it holds; waiting on a thread. */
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

	// A wait of zero on a thread still running answers at once instead of waiting for its end
	@Test(timeout = 2000)
	public void zeroWaitOnRunningThreadReturnsAtOnce() throws Exception {
		final CountDownLatch fin = new CountDownLatch(1);
		ExecutionThread thread = new ExecutionThread("th_attente") {
			protected void execute() throws InvocationTargetException {
				try {
					fin.await();
				} catch (InterruptedException e) {
				}
			}
		};
		thread.start();
		try {
			assertFalse(ThreadManager.waitThread(thread, 0));
		} finally {
			fin.countDown();
		}
	}
}
