package fr.pcsoft.wdjava.api.WDCOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The number goes to the phone app in an intent; a number that cannot be dialled starts nothing. */
@RunWith(RobolectricTestRunner.class)
public class WDAPITelTest {
	private Activity activite;

	@Before
	public void demarrer() {
		ProjetDeTest.installer();
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
	}

	// The action (dial or call) and the "tel:" prefix are emptied values (PhoneCaller.encodedStrings): only the number is seen
	@Test
	public void dialHandsTheNumberToThePhoneApp() {
		assertTrue(WDAPITel.telDialerAffiche("0612345678").getBoolean());
		Intent lance = shadowOf(activite).getNextStartedActivity();
		// Only the bare number is visible in the intent data.
		assertEquals("0612345678", lance.getData().toString());
		assertTrue(WDAPITel.telDialerCompose("+33612345678").getBoolean());
		assertEquals("+33612345678", shadowOf(activite).getNextStartedActivity().getData().toString());
	}

	@Test
	public void undialableNumberOrEmptyCallStartsNothing() {
		// Letters make the number undialable, so the call returns false.
		assertFalse(WDAPITel.telDialerCompose("06 12 ab").getBoolean());
		assertFalse(WDAPITel.telDialerCompose("").getBoolean());
		// Neither failed call above started an activity.
		assertNull(shadowOf(activite).getNextStartedActivity());
		// an empty number opens the dialer itself
		assertTrue(WDAPITel.telDialerAffiche("").getBoolean());
		// An activity is started, but it carries no data.
		assertNull(shadowOf(activite).getNextStartedActivity().getData());
	}
}
