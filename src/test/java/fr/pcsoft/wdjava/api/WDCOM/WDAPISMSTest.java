/*
 * Tests SMS sending through WDAPISMS against Robolectric's shadow of the default SmsManager at API
 * level 30. Number and message are set on WDAPISMS's static Numero and Message, then smsEnvoie is
 * called. The network's result code is supplied by a runnable posted to the main looper before the
 * call, which fires the recorded sent PendingIntent while smsEnvoie is waiting. Each test starts
 * after a call to smsRAZ.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

/** SMSEnvoie hands the message to the SMS manager and waits for the network's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 30)
public class WDAPISMSTest {
	private ShadowSmsManager sms;

	@Before
	public void demarrer() {
		ProjetDeTest.installer();
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
		// The shadow records the parameters of the last text sent; both the responder and the
		// asserts read them.
		sms = shadowOf(SmsManager.getDefault());
		WDAPISMS.smsRAZ();
	}

	/** As the network does: answers the sending with the given code, inside the wait of SMSEnvoie. */
	private void repondre(final int code) {
		// Posted rather than run at once, because nothing has been sent yet. It runs only when the
		// looper is pumped during smsEnvoie's wait. Checked exceptions are wrapped because
		// Runnable.run cannot throw them.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					sms.getLastSentTextMessageParams().getSentIntent().send(ActivityHolder.getActivity(), code, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void sendWaitsForTheNetwork() {
		WDAPISMS.Numero.setValeur("+33612345678");
		WDAPISMS.Message.setValeur("Radar en vue");
		// The answer is queued before the call, since smsEnvoie does not return until the sent
		// intent fires.
		repondre(Activity.RESULT_OK);
		assertTrue(WDAPISMS.smsEnvoie().getBoolean());
		assertEquals("+33612345678", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Radar en vue", sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void refusedOrInvalidSendingFails() {
		WDAPISMS.Numero.setValeur("+33612345678");
		WDAPISMS.Message.setValeur("Radar en vue");
		// A no-service result code makes smsEnvoie return false.
		repondre(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertFalse(WDAPISMS.smsEnvoie().getBoolean());
		// no number, then a message over 160 characters: nothing is sent
		sms.clearLastSentTextMessageParams();
		WDAPISMS.Numero.setValeur("");
		assertFalse(WDAPISMS.smsEnvoie().getBoolean());
		WDAPISMS.Numero.setValeur("+33612345678");
		// 161 characters: one more than the limit that the comment above gives.
		WDAPISMS.Message.setValeur(new String(new char[161]).replace('\0', 'x'));
		assertFalse(WDAPISMS.smsEnvoie().getBoolean());
		assertEquals(null, sms.getLastSentTextMessageParams());
	}
}
