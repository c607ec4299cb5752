/*
 * Checks that a saved parameter is read back and that an unsaved name gives the caller's default.
 * The preferences need an activity, so the test runs under Robolectric.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Parameters kept in the project's preferences. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIPersistTest {

	@Test
	public void loadGivesWhatSaveStoredElseTheDefault() {
		ProjetDeTest.installer();
		// setup() takes the activity through its start-up before it is given to the framework.
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		// Nothing is stored yet, so the default comes back.
		assertEquals("10000000", WDAPIPersist.chargeParametre("PREF_RAYON", "10000000").getString());
		WDAPIPersist.sauveParametre("PREF_RAYON", "5000");
		assertEquals("5000", WDAPIPersist.chargeParametre("PREF_RAYON", "10000000").getString());
		// A parameter never saved is unaffected by the one saved for PREF_RAYON.
		assertEquals("0", WDAPIPersist.chargeParametre("PREF_TDF", "0").getString());
	}
}
