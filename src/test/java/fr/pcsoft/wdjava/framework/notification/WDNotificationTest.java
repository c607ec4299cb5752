package fr.pcsoft.wdjava.framework.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Notification;
import android.os.Parcel;

import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The parts a hidden value does not stop (the manager itself is never found: NotificationManagerHelper:60):
 * a notification not yet shown cannot be changed or removed; the click intent carries it whole.
 */
@RunWith(RobolectricTestRunner.class)
public class WDNotificationTest {

	@Before
	public void demarrer() {
		ProjetDeTest.installer();
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void notShownCannotBeChangedOrRemoved() {
		WDNotification notif = new WDNotification();
		notif.setTitre("Radar");
		// A notification never shown keeps the id -1 (see the parcel test), and both modification
		// and removal report false.
		assertFalse(WDAPIDivers.notifModifie(notif).getBoolean());
		assertFalse(WDAPIDivers.notifSupprime(notif).getBoolean());
	}

	// The receiver of a click reads the notification back from the intent's parcel
	@Test
	public void parcelKeepsTheNotification() {
		WDNotification notif = new WDNotification();
		notif.setTitre("Radar");
		notif.setMessage("Radar fixe à 300 m");
		notif.setActionClic("fWD_clicNotif");
		notif.setAffichageLED(true);
		// The parcel is written, then rewound to position 0 before reading. Without the rewind,
		// createFromParcel would start after the written data.
		Parcel parcel = Parcel.obtain();
		notif.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		WDNotification lue = (WDNotification) WDNotification.CREATOR.createFromParcel(parcel);
		assertEquals("Radar", lue.getTitre().getString());
		assertEquals("Radar fixe à 300 m", lue.getMessage().getString());
		assertEquals("fWD_clicNotif", lue.getActionClicValue());
		// -1, the id of a notification never shown, survives the round trip.
		assertEquals(-1, lue.getId());
		// Only the LED bit is compared, so other flags set on the notification do not matter.
		assertEquals(Notification.FLAG_SHOW_LIGHTS, lue.getNotification().flags & Notification.FLAG_SHOW_LIGHTS);
	}
}
