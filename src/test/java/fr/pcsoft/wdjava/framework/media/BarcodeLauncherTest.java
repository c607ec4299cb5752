package fr.pcsoft.wdjava.framework.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Barcode read by the scanner app: its answer comes back to the window's activity and ends the scan. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeLauncherTest {

	// the scanner app answers while scan() waits for it
	private static void repondre(final int code, final Intent reponse) {
		// Posted rather than run now: the scanner intent is started inside scan(), so the result
		// is delivered once scan() waits for it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ShadowActivity activite = shadowOf(ActivityHolder.getCurrentActivity());
				activite.receiveResult(activite.getNextStartedActivityForResult().intent, code, reponse);
			}
		});
	}

	private static void ouvrirFenetre() {
		ProjetDeTest.installer();
		// A new window per test; the activity built next shows it and receives the scanner's
		// result.
		FenetreMedia.fenetre = new FenetreMedia();
		Robolectric.buildActivity(FenetreMedia.WDActiviteFenetre.class).setup();
	}

	@Test
	public void scanReturnsTheCodeRead() throws Exception {
		ouvrirFenetre();
		// format first: while the extra names are emptied, both extras share one key
		repondre(Activity.RESULT_OK, new Intent().putExtra(BarcodeLauncher.EXTRA_FORMAT_LU, "EAN_13")
				.putExtra(BarcodeLauncher.EXTRA_RESULTAT_SCAN, "3017620422003"));
		assertEquals("3017620422003", BarcodeLauncher.scan(23).getString());
	}

	@Test
	public void cancelledScanGivesAnEmptyCode() throws Exception {
		ouvrirFenetre();
		// A cancelled scan with no intent gives an empty string.
		repondre(Activity.RESULT_CANCELED, null);
		assertEquals("", BarcodeLauncher.scan(23).getString());
	}
}
