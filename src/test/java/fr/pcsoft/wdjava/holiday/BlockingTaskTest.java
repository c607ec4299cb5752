package fr.pcsoft.wdjava.holiday;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task waited for outside the interface thread. */
@RunWith(RobolectricTestRunner.class)
public class BlockingTaskTest {

	private static class Tache extends BlockingTask {
		protected void run() {
		}

		void fin() {
			complete();
		}
	}

	// The task ends after the caller has checked it but before it waits: the caller returns instead of waiting forever
	@Test
	public void completionJustBeforeTheWaitIsNotLost() throws Exception {
		final Tache[] tache = new Tache[1];
		final CountDownLatch creee = new CountDownLatch(1);
		final CountDownLatch lance = new CountDownLatch(1);
		Thread appelant = new Thread() {
			public void run() {
				tache[0] = new Tache();
				creee.countDown();
				try {
					lance.await();
					tache[0].execute(0, "", 0);
				} catch (Exception e) {
				}
			}
		};
		appelant.setDaemon(true);
		appelant.start();
		creee.await();
		Field champ = BlockingTask.class.getDeclaredField("lock");
		champ.setAccessible(true);
		synchronized (champ.get(tache[0])) {
			lance.countDown();
			while (appelant.getState() != Thread.State.BLOCKED) {
				Thread.sleep(1);
			}
			tache[0].fin();
		}
		appelant.join(2000);
		assertFalse(appelant.isAlive());
	}
}
