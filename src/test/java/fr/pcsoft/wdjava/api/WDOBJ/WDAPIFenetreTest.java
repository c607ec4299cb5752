/*
 * Tests child windows and the hourglass title. FenetrePhoto is a minimal WDFenetre whose nested
 * activity returns the static photo, so photo must be set before that activity is built.
 * ouvreFille records an intent naming the activity. The test builds it from that intent, which
 * passes the parameter to declarerGlobale, and init then closes the window. The second test shows
 * that afficherSablier consumes the title set by titreSuivant.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.ihm.cache.BusyDialog;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Child windows opened with parameters and closed from their own code; title of the next hourglass. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIFenetreTest {

	/**
	 * Static because Robolectric creates the activity by reflection and cannot hand it the
	 * instance; WDActiviteFenetre reads it back.
	 */
	static FenetrePhoto photo;

	/** Like FEN_Photo: reads its parameter, then closes itself from its init code. */
	public static class FenetrePhoto extends WDFenetre {
		WDObjet recu;

		@Override
		protected void creerChamps() {
		}

		@Override
		public void declarerGlobale(WDObjet[] params) {
			// Keeps only the first parameter, so the window expects at least one.
			recu = params[0];
		}

		@Override
		public void init() {
			// Closing from init finishes the activity during its own setup.
			WDAPIFenetre.ferme();
		}

		/**
		 * Fixed window style read by the framework: not maximised, with title and system bars, and
		 * no automatic scroll bar.
		 */
		public boolean isMaximisee() {
			return false;
		}

		public boolean isAvecBarreDeTitre() {
			return true;
		}

		public boolean isAvecBarreSysteme() {
			return true;
		}

		public boolean isAvecAscenseurAuto() {
			return false;
		}

		/**
		 * The activity class named in the intent; getFenetre ties it to photo.
		 */
		public static class WDActiviteFenetre extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return photo;
			}
		}
	}

	@Test
	public void childOpensWithParametersAndClosesItself() {
		ProjetDeTest.installer();
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		photo = new FenetrePhoto();
		// 12 travels as a WDEntier and comes back through declarerGlobale as recu.
		WDAPIFenetre.ouvreFille(photo, new WDObjet[] {new WDEntier(12)});
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FenetrePhoto.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());

		// Built from the recorded intent, as the system would start it; creation runs the window's
		// code down to ferme.
		Activity activite = Robolectric.buildActivity(FenetrePhoto.WDActiviteFenetre.class, intent).setup().get();
		assertEquals(12, photo.recu.getInt());
		assertTrue(activite.isFinishing());
		// After closing, the window no longer reports itself open.
		assertFalse(photo.estOuverte());
	}

	// The next title goes to the hourglass shown while the window loads (sablier), and is used once
	@Test
	public void nextTitleShownByHourglass() {
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		FenetrePhoto fenetre = new FenetrePhoto();
		WDAPIFenetre.titreSuivant("Loading...");
		// Showing the hourglass takes the next title and clears it, so getTitreSuivant returns
		// null afterwards.
		fenetre.afficherSablier();
		Dialog sablier = ShadowDialog.getLatestDialog();
		assertTrue(sablier.isShowing());
		assertNull(WDFenetre.getTitreSuivant());
		fenetre.masquerSablier();
		assertFalse(sablier.isShowing());
		// Hiding the hourglass also ends the busy state.
		assertFalse(BusyDialog.isBusy());
	}
}
