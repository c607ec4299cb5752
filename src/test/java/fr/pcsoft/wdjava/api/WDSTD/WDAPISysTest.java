/*
 * Checks that the screen resolution functions return pixels, not density-independent units, on a
 * configured screen.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Screen resolution, in pixels. */
@RunWith(RobolectricTestRunner.class)
public class WDAPISysTest {

	@Test
	@Config(qualifiers = "w320dp-h480dp-hdpi")
	public void resolutionInPixels() {
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		// At hdpi the factor is 1.5: 320 dp × 1.5 = 480 and 480 dp × 1.5 = 720.
		assertEquals(480, WDAPISys.sysXRes().getInt());
		assertEquals(720, WDAPISys.sysYRes().getInt());
	}
}
