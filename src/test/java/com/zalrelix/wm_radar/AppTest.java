package com.zalrelix.wm_radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import com.zalrelix.wm_radar.wdgen.GWDFFEN_Configuration;
import com.zalrelix.wm_radar.wdgen.GWDFFEN_GestionPerso;
import com.zalrelix.wm_radar.wdgen.GWDFFEN_Nouveau;
import com.zalrelix.wm_radar.wdgen.GWDPAndroid_Radar;

import fr.pcsoft.wdjava.api.WDSTD.WDAPIPersist;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app started from its launcher as a device would, then the windows its start cannot reach, opened by their
 * activity as ouvreFille opens them. (A WDException's getCause() shows the error dialog: the tests never call it.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The exception the launcher's setup raised, or null if the start completed.
	 */
	private WDException erreurDemarrage;
	private final List<Activity> ouvertes = new ArrayList<Activity>();

	@Before
	public void demarrer() {
		try {
			// The WDException is kept rather than failing in @Before, so each test can inspect the
			// state a stopped start left.
			Robolectric.buildActivity(GWDPAndroid_Radar.WDLanceur.class).setup();
		} catch (WDException e) {
			erreurDemarrage = e;
		}
	}

	/** The windows stay in the project between tests: close what a test opened. */
	@After
	public void fermer() {
		for (Activity a : ouvertes)
			a.finish();
	}

	/** The start stops in initProjet: the class of gtabDestinations is looked up under an emptied name infix. */
	@Test
	public void demarrageSArreteSurLeTableauDesDestinations() {
		assertTrue(erreurDemarrage != null);
		StackTraceElement[] pile = erreurDemarrage.getStackTrace();
		boolean dansInitProjet = false;
		for (StackTraceElement e : pile)
			dansInitProjet |= e.getMethodName().equals("initProjet") && e.getLineNumber() == 166;
		assertTrue(dansInitProjet);
		GWDPAndroid_Radar projet = GWDPAndroid_Radar.ms_Project;
		assertSame(projet.mWD_FEN_Principale, projet.getFenetre("FEN_Principale", false));
		// Globals set before the stop keep their values; those set after it stay null.
		assertEquals(10000, GWDPAndroid_Radar.vWD_gnIDEnCours.getInt());
		assertNull(GWDPAndroid_Radar.vWD_gtabDestinations);
		assertNull(GWDPAndroid_Radar.vWD_gtabDistancesMax);
		// lancerProjet is never reached: FEN_Principale's activity is not started
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Switches show their caption, restore and save their prefs, BTN_Perso opens FEN_GestionPerso; closing stops (no gtabDistancesMax). */
	@Test
	public void configuration() {
		// Saved before the activity starts, so the switch is restored as checked.
		WDAPIPersist.sauveParametre("PREF_GRANDES_VILLES", "1");
		Activity activite = Robolectric.buildActivity(GWDFFEN_Configuration.WDActiviteFenetre.class).setup().get();
		GWDFFEN_Configuration fen = GWDPAndroid_Radar.ms_Project.mWD_FEN_Configuration;
		assertTrue(caseDe(vue(fen.mWD_INT_GrandesVilles, "getCompPrincipal")).isChecked());
		CompoundButton tdf = caseDe(vue(fen.mWD_INT_TDF, "getCompPrincipal"));
		assertFalse(tdf.isChecked());
		assertTrue(tdf.getText().toString().contains("TDF"));
		tdf.performClick();
		// The click saves the new state at once.
		assertEquals("1", WDAPIPersist.chargeParametre("PREF_TDF", "0").getString());

		vue(fen.mWD_BTN_Perso, "getCompPrincipal").performClick();
		// The shadow application records the started Intent instead of launching the window.
		Intent suivante = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GWDFFEN_GestionPerso.WDActiviteFenetre.class.getName(), suivante.getComponent().getClassName());

		// Closing is expected to throw from fWD_trieDestinations; fail() fires if it does not.
		// This activity is not added to ouvertes, so fermer does not finish it again.
		try {
			activite.finish();
			fail();
		} catch (NullPointerException e) {
			assertEquals("fWD_trieDestinations", e.getStackTrace()[0].getMethodName());
		}
	}

	// Native graphics decode files as a device does: a missing file gives no image
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nouveauPasseDeLaRechercheALaSaisieEtSeFerme() {
		// ouvrir records the activity so that fermer finishes it after the test.
		Activity activite = ouvrir(GWDFFEN_Nouveau.WDActiviteFenetre.class);
		GWDFFEN_Nouveau fen = GWDPAndroid_Radar.ms_Project.mWD_FEN_Nouveau;
		assertEquals(View.VISIBLE, vue(fen.mWD_SAI_Recherche, "getCompConteneur").getVisibility());
		assertTrue(vue(fen.mWD_SAI_Nom, "getCompConteneur").getVisibility() != View.VISIBLE);
		// Its system background image loads nothing: the button keeps its frame
		assertTrue(vue(fen.mWD_BTN_Recherche, "getCompPrincipal").getBackground() instanceof StateListDrawable);
		vue(fen.mWD_BTN_SansNom1, "getCompPrincipal").performClick();
		assertEquals(View.VISIBLE, vue(fen.mWD_SAI_Nom, "getCompConteneur").getVisibility());
		assertTrue(vue(fen.mWD_SAI_Recherche, "getCompConteneur").getVisibility() != View.VISIBLE);
		vue(fen.mWD_BTN_Annuler, "getCompPrincipal").performClick();
		assertTrue(activite.isFinishing());
	}

	private Activity ouvrir(Class<? extends Activity> classe) {
		Activity a = Robolectric.buildActivity(classe).setup().get();
		ouvertes.add(a);
		return a;
	}

	/** The view of a control (the generated control classes are package-private). */
	private static View vue(Object champ, String quelle) {
		WDChamp c = (WDChamp) champ;
		// Any name other than getCompPrincipal gives the container.
		return quelle.equals("getCompPrincipal") ? c.getCompPrincipal() : c.getCompConteneur();
	}

	private static CompoundButton caseDe(View vue) {
		// The switch may be the view itself or nested inside it: a depth-first search returns the
		// first CompoundButton, or null if none is found.
		if (vue instanceof CompoundButton)
			return (CompoundButton) vue;
		if (vue instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				CompoundButton c = caseDe(((ViewGroup) vue).getChildAt(i));
				if (c != null)
					return c;
			}
		return null;
	}
}
