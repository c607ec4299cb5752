/*
 * Checks the virtual machine's timer, stopwatch and yield functions under Robolectric, where the
 * main looper is paused and moved forward by hand with idleFor, so timed callbacks run only when
 * the test advances the clock. Each test installs the test project first. The timer tests open a
 * p-code context on a window so the timer can find its procedure by name, and close that context
 * in a finally block before any time is advanced.
 */
package fr.pcsoft.wdjava.api.WDVM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.holiday.TimerRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Timers, stopwatches and yielding of the virtual machine. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIVMTest {

	/** Window whose procedure the timer calls by name. */
	public static class Fenetre extends ObjetAPCode {
		/**
		 * Counts the calls made by the timer; the assertions read it after each advance of the
		 * looper.
		 */
		int appels = 0;

		@Override
		public String _getNom() {
			return "FEN_Test";
		}

		public void fWD_anime() {
			appels++;
		}
	}

	@Before
	public void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void timerCallsProcedureByNameUntilStopped() {
		Fenetre fenetre = new Fenetre();
		WDContexte contexte = WDAppelContexte.getContexte();
		// The timer is started while this context is open, with the window as its object; finPCode
		// in the finally block closes the context even if timerSys throws.
		contexte.initPCode(14, fenetre);
		try {
			// The third argument is the timer number asked for, and timerSys is expected to return
			// that same number, 2.
			assertEquals(2, WDAPIVM.timerSys(new WDChaine("fWD_anime"), 12, 2L).getInt());
		} finally {
			contexte.finPCode();
		}
		// every 12 hundredths of a second, on the main looper
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(119));
		// 119 ms is just under the first period, so no call has run yet.
		assertEquals(0, fenetre.appels);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(241));
		// In all 360 ms have passed, three full periods of 120 ms (at 120, 240 and 360), so three
		// calls.
		assertEquals(3, fenetre.appels);
		WDAPIVM.finTimerSys(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// After finTimerSys, 600 more ms (five periods) add no call.
		assertEquals(3, fenetre.appels);
	}

	@Test
	public void timerStartedAgainUnderItsNumberReplacesTheOldOne() {
		WDContexte contexte = WDAppelContexte.getContexte();
		contexte.initPCode(14, new Fenetre());
		try {
			WDAPIVM.timerSys(new WDChaine("fWD_anime"), 12, 5L);
			WDAPIVM.timerSys(new WDChaine("fWD_anime"), 12, 5L);
		} finally {
			contexte.finPCode();
		}
		WDAPIVM.finTimerSys(5);
		// A null from unregister shows that nothing is left registered under number 5 once it is
		// stopped, after two starts under that number.
		assertNull(TimerRegistry.unregister(5));
	}

	@Test
	public void stopwatchMeasuresThenFreezes() throws Exception {
		WDAPIVM.chronoDebut(1);
		Thread.sleep(30);
		// After sleeping 30 ms the running value must exceed 29, so the assertions read the value
		// as milliseconds.
		assertTrue(WDAPIVM.chronoValeur(1).opSup(29));
		long mesure = WDAPIVM.chronoFin(1).getLong();
		assertTrue(mesure >= 30);
		Thread.sleep(20);
		// Twenty more milliseconds after chronoFin change nothing: the value read equals the one
		// measured at the stop.
		assertEquals(mesure, WDAPIVM.chronoValeur(1).getLong());
		try {
			WDAPIVM.chronoValeur(7);
			fail();
		} catch (WDException e) {
			// chrono never started
		}
	}

	// A negative yield runs the tasks waiting on the paused main looper, then returns after its delay
	@Test
	public void multitacheRunsPendingTasks() {
		final boolean[] execute = {false};
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				execute[0] = true;
			}
		});
		long debut = System.currentTimeMillis();
		// The assertion below expects at least 50 ms to pass for a yield of -5.
		WDAPIVM.multitache(-5);
		assertTrue(execute[0]);
		assertTrue(System.currentTimeMillis() - debut >= 50);
	}
}
