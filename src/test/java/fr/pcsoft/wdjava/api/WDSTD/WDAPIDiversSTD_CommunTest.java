/*
 * Tests hasard and initHasard from WDAPIDiversSTD_Commun. Two hundred draws stay within inclusive
 * bounds, reseeding with the same value replays the same sequence, and reversed bounds still yield
 * a value between them while an entry is logged under the ErrorReporter tag.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Random numbers (WDAPIDiversSTD inherits these functions). */
@RunWith(RobolectricTestRunner.class)
public class WDAPIDiversSTD_CommunTest {

	@Test
	public void randomWithinBoundsAndRepeatableSeed() {
		for (int i = 0; i < 200; i++) {
			// Both bounds are inclusive: every one of the 200 draws falls between 1 and 6.
			int n = WDAPIDiversSTD_Commun.hasard(1, 6).getInt();
			assertTrue(n >= 1 && n <= 6);
		}
		WDAPIDiversSTD_Commun.initHasard(42);
		int[] suite = new int[5];
		for (int i = 0; i < suite.length; i++) {
			suite[i] = WDAPIDiversSTD_Commun.hasard(1000).getInt();
		}
		// The same seed, 42, must replay the same five one-argument draws below 1000.
		WDAPIDiversSTD_Commun.initHasard(42);
		for (int i = 0; i < suite.length; i++) {
			assertEquals(suite[i], WDAPIDiversSTD_Commun.hasard(1000).getInt());
		}
	}

	// Bounds given in reverse order are reported, and still give a number between them
	@Test
	public void reversedBounds() {
		for (int i = 0; i < 200; i++) {
			int n = WDAPIDiversSTD_Commun.hasard(10, 1).getInt();
			assertTrue(n >= 1 && n <= 10);
		}
		// ShadowLog captures the report written for the reversed bounds.
		assertFalse(ShadowLog.getLogsForTag("ErrorReporter").isEmpty());
	}
}
