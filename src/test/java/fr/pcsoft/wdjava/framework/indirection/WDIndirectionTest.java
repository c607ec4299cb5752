/*
 * Checks that WDIndirection finds a control by its name from the code context of its window.
 * Before each test, a window is created on a Robolectric activity and pushed as the current code
 * context; it is popped afterwards. Tests that push a global procedure or a looping-zone attribute
 * on top pop it in a finally block, so the pushes and pops stay balanced.
 */
package fr.pcsoft.wdjava.framework.indirection;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Controls found by name from the code of their window. */
@RunWith(RobolectricTestRunner.class)
public class WDIndirectionTest {

	/**
	 * A minimal window with one control whose main view is a plain View. The other overrides give
	 * fixed answers for the window options.
	 */
	static class Fenetre extends WDFenetre {
		WDChamp image;

		@Override
		protected void creerChamps() {
			final View vue = new View(getActivite());
			image = new WDChamp() {
				@Override
				public View getCompPrincipal() {
					return vue;
				}
			};
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			// The control is named and registered under that same name, which is what the lookups
			// below search for.
			image.setNom("IMG_DESTINATION_12");
			ajouter("IMG_DESTINATION_12", image);
		}

		public boolean isMaximisee() {
			return true;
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
	}

	private final Fenetre fenetre = new Fenetre();

	/**
	 * Taken when the test instance is built, then used by setup, the tests and teardown.
	 */
	private final WDContexte contexte = WDAppelContexte.getContexte();

	@Before
	public void ouvrir() {
		ProjetDeTest.installer();
		fenetre.setNom("FEN_Principale");
		fenetre.creer(Robolectric.buildActivity(Activity.class).setup().get());
		contexte.initPCode(14, fenetre);
	}

	@After
	public void fermer() {
		contexte.finPCode();
	}

	// From a global procedure called by the window, as MetAuPremierPlan does; the case does not matter
	@Test
	public void findsControlOfCurrentWindowByName() {
		contexte.initPCodeExecProcGlobale("MetAuPremierPlan");
		try {
			assertSame(fenetre.image, WDIndirection.get("IMG_DESTINATION_12", 4));
			// get2 finds the control from its lower-case name, and an empty name gives the window
			// itself.
			assertSame(fenetre.image, WDIndirection.get2("img_destination_12", 4));
			assertSame(fenetre, WDIndirection.get("", 4));
		} finally {
			contexte.finPCode();
		}
	}

	@Test
	public void unknownNameGivesNull() {
		assertNull(WDIndirection.get("IMG_DESTINATION_13", 4));
		assertNull(WDIndirection.get2("IMG_DESTINATION_13", 4));
	}

	@Test
	public void nullAttributeParameterMeansCurrentAttribute() {
		WDAttributZR attribut = new WDAttributZR();
		// With the attribute as the current context, a null parameter resolves to that attribute.
		contexte.initPCode(14, attribut);
		try {
			assertSame(attribut, WDObjetFinder.getInstance().verifAttributZoneRepetee(null));
		} finally {
			contexte.finPCode();
		}
	}
}
