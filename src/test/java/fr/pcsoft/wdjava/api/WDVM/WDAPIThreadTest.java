package fr.pcsoft.wdjava.api.WDVM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import org.junit.BeforeClass;
import org.junit.Test;

/** Semaphores, signals and critical sections shared with another (plain Java) thread; threads by name. */
public class WDAPIThreadTest {

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	/** Runs the call in a second thread and keeps its answer. */
	private static Thread autre(final boolean[] resultat, final Runnable appel) {
		// resultat is set only after appel returns. A call that raises leaves it false.
		Thread t = new Thread() {
			@Override
			public void run() {
				appel.run();
				resultat[0] = true;
			}
		};
		t.start();
		return t;
	}

	private static void echoue(Runnable appel) {
		try {
			appel.run();
			// fail throws an AssertionError, which is not caught by the WDException clause.
			fail();
		} catch (WDException e) {
			// erreur attendue
		}
	}

	// Two holders at most: a third gives up after its wait limit, or gets in when one leaves (names ignore case)
	@Test
	public void semaphoreLimitsHoldersAndWakesAWaiter() throws Exception {
		WDAPIThread.semaphoreCree("SEM_Job", 2);
		assertTrue(WDAPIThread.semaphoreDebut("SEM_Job").getBoolean());
		assertTrue(WDAPIThread.semaphoreDebut("sem_job").getBoolean());
		// It starts true, so the check below proves the third holder got false.
		final boolean[] obtenu = {true};
		long debut = System.currentTimeMillis();
		autre(new boolean[1], new Runnable() {
			public void run() {
				obtenu[0] = WDAPIThread.semaphoreDebut("SEM_Job", 5).getBoolean();
			}
		}).join(2000);
		assertFalse(obtenu[0]);
		// A limit of 5 waited at least 50 ms, so limits are in hundredths of a second.
		assertTrue(System.currentTimeMillis() - debut >= 50);

		final boolean[] fini = {false};
		Thread t = autre(fini, new Runnable() {
			public void run() {
				// 300 hundredths (3 s) is well beyond the 50 ms sleep before the release.
				obtenu[0] = WDAPIThread.semaphoreDebut("SEM_Job", 300).getBoolean();
			}
		});
		Thread.sleep(50);
		// Both places are still held, so the waiter is still blocked.
		assertFalse(fini[0]);
		// semaphoreFin returns the holders left: 2 - 1 = 1. The freed place goes to the waiter.
		assertEquals(1, WDAPIThread.semaphoreFin("SEM_Job").getInt());
		t.join(2000);
		assertTrue(fini[0] && obtenu[0]);
		// Releases the two places still held, this thread's and the waiter's, leaving 0.
		assertEquals(0, WDAPIThread.semaphoreFin("SEM_Job", 2).getInt());
	}

	@Test
	public void semaphoreErrors() {
		WDAPIThread.semaphoreCree("SEM_Err");
		echoue(new Runnable() {
			public void run() {
				// The same name in another case already exists.
				WDAPIThread.semaphoreCree("sem_err");
			}
		});
		echoue(new Runnable() {
			public void run() {
				// A semaphore of size 0 is refused.
				WDAPIThread.semaphoreCree("SEM_Vide", 0);
			}
		});
		// more released than held
		echoue(new Runnable() {
			public void run() {
				// Nothing is held on SEM_Err.
				WDAPIThread.semaphoreFin("SEM_Err");
			}
		});
	}

	// A wait gives up after its limit; a signal set by another thread wakes it; a signal set with nobody waiting
	// is kept for the next waiter, then closes again by itself (unless it was made with manual reset)
	@Test
	public void signalWaitsTimesOutAndResets() throws Exception {
		WDAPIThread.signalCree("SIG_Job");
		// The signal is not set, so the wait gives up after 50 ms and returns 0.
		assertEquals(0, WDAPIThread.signalAttend("SIG_Job", 5).getInt());
		autre(new boolean[1], new Runnable() {
			public void run() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
				WDAPIThread.signalModifie("SIG_Job");
			}
		});
		assertEquals(1, WDAPIThread.signalAttend("SIG_Job", 300).getInt());
		WDAPIThread.signalModifie("SIG_Job");
		// The signal was set with nobody waiting, so it is still there. A limit of 0 does not
		// wait.
		assertEquals(1, WDAPIThread.signalAttend("SIG_Job", 0).getInt());
		// The wait above closed the signal again.
		assertEquals(0, WDAPIThread.signalAttend("SIG_Job", 0).getInt());

		// 1 makes the signal manual reset, so it stays set through several waits.
		WDAPIThread.signalCree("SIG_Manuel", 1);
		WDAPIThread.signalModifie("SIG_Manuel");
		assertEquals(1, WDAPIThread.signalAttend("SIG_Manuel", 0).getInt());
		assertEquals(1, WDAPIThread.signalAttend("SIG_Manuel", 0).getInt());
		// The second argument 1 closes it.
		WDAPIThread.signalModifie("SIG_Manuel", 1);
		assertEquals(0, WDAPIThread.signalAttend("SIG_Manuel", 0).getInt());
		echoue(new Runnable() {
			public void run() {
				WDAPIThread.signalCree("sig_manuel");
			}
		});
	}

	// The second thread enters only when the first leaves; leaving a section not held, or never made, raises
	@Test
	public void criticalSectionLetsOneThreadIn() throws Exception {
		WDAPIThread.sectionCritiqueDebut("SC_Job");
		final boolean[] entre = {false};
		Thread t = autre(entre, new Runnable() {
			public void run() {
				WDAPIThread.sectionCritiqueDebut("SC_Job");
				WDAPIThread.sectionCritiqueFin("SC_Job");
			}
		});
		Thread.sleep(50);
		assertFalse(entre[0]);
		WDAPIThread.sectionCritiqueFin("SC_Job");
		t.join(2000);
		assertTrue(entre[0]);
		echoue(new Runnable() {
			public void run() {
				WDAPIThread.sectionCritiqueFin("SC_Job");
			}
		});
		echoue(new Runnable() {
			public void run() {
				WDAPIThread.sectionCritiqueFin("SC_Jamais");
			}
		});
	}

	/** Window holding the procedure the thread would run. */
	public static class Fenetre extends ObjetAPCode {
		@Override
		public String _getNom() {
			return "FEN_Test";
		}

		public void fWD_tache() {
		}
	}

	/** Line of WDAPIThread.threadExecute where the call raised. */
	private static int ligneLevee(String procedure) {
		try {
			WDAPIThread.threadExecute("TH_Job", 1, new WDChaine(procedure));
		} catch (WDException e) {
			// Both procedures raise a WDException, so they are told apart by the line in
			// threadExecute where each one raised.
			for (StackTraceElement el : e.getStackTrace()) {
				if (el.getMethodName().equals("threadExecute")) {
					return el.getLineNumber();
				}
			}
		}
		// A call that does not raise at all also fails the test.
		fail();
		return 0;
	}

	// The reserved thread-name prefix is an emptied value (ThreadManager:19): every name starts with "", so
	// isValidName (ThreadManager:220) refuses it and threadExecute raises even for a procedure found (at the
	// start of the thread, not where an unknown procedure raises); no thread is left to wait for
	@Test
	public void threadExecuteRaisesAndWaitingOnNoThread() {
		WDContexte contexte = WDAppelContexte.getContexte();
		// initPCode makes Fenetre the holder in which the procedures are looked up. finPCode in
		// finally restores the context even if the assertion fails.
		contexte.initPCode(1, new Fenetre());
		try {
			assertNotEquals(ligneLevee("fWD_absente"), ligneLevee("fWD_tache"));
		} finally {
			contexte.finPCode();
		}
		assertTrue(WDAPIThread.threadAttend("TH_Job", 10).getBoolean());
		// the current thread cannot wait for itself; a negative limit other than -1 is refused
		echoue(new Runnable() {
			public void run() {
				// An empty name stands for the current thread.
				WDAPIThread.threadAttend("");
			}
		});
		echoue(new Runnable() {
			public void run() {
				WDAPIThread.threadAttend("TH_Job", -5);
			}
		});
	}
}
