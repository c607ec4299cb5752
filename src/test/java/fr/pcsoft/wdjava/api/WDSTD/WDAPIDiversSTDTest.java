package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 19: random numbers. */
public class WDAPIDiversSTDTest {

	@Test
	public void randomWithinBoundsAndRepeatableSeed() {
		for (int i = 0; i < 200; i++) {
			int n = WDAPIDiversSTD.hasard(1, 6).getInt();
			assertTrue(n >= 1 && n <= 6);
		}
		WDAPIDiversSTD.initHasard(42);
		int[] suite = new int[5];
		for (int i = 0; i < suite.length; i++) {
			suite[i] = WDAPIDiversSTD.hasard(1000).getInt();
		}
		WDAPIDiversSTD.initHasard(42);
		for (int i = 0; i < suite.length; i++) {
			assertEquals(suite[i], WDAPIDiversSTD.hasard(1000).getInt());
		}
	}

	// Bounds given in reverse order still give a number between them
	@Test
	public void reversedBounds() {
		for (int i = 0; i < 200; i++) {
			int n = WDAPIDiversSTD.hasard(10, 1).getInt();
			assertTrue(n >= 1 && n <= 10);
		}
	}
}
