/*
 * Robolectric tests of a project's life cycle. Lanceur.main builds ProjetTest, which registers
 * FenetreTest under "FEN_Test" and names the analysis "android_radar". It then initialises the
 * project with a name and command-line parameters and launches "fen_test". The static fields
 * projet and fenetre link the tests to the classes Robolectric creates, so each test builds the
 * launcher first to set them. WDActiviteFenetre hands the shared window to the activity built from
 * the started intent. FenetreTest appends every framework callback it receives to trace, and the
 * tests compare that trace with the expected order.
 */
package fr.pcsoft.wdjava.framework.projet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdandroid.WDAbstractLanceur;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The project registers its windows, the launcher opens the first one, and a window opens and closes in its activity. */
@RunWith(RobolectricTestRunner.class)
public class WDProjetTest {

	/**
	 * Set by Lanceur.main and the ProjetTest constructor. They are static because Robolectric
	 * creates Lanceur and WDActiviteFenetre from their classes alone, so it cannot pass them
	 * references.
	 */
	static ProjetTest projet;
	static FenetreTest fenetre;

	@Test
	public void launcherOpensFirstWindowActivity() {
		// setup() takes the launcher through creation and resume, which runs main. The launcher
		// must then have started the first window's activity and be finishing itself.
		ActivityController<Lanceur> lanceur = Robolectric.buildActivity(Lanceur.class).setup();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FenetreTest.WDActiviteFenetre.class.getName(), intent.getComponent().getClassName());
		assertTrue(lanceur.get().isFinishing());
		assertEquals("Projet test", projet.getNom());
		// The parameters are counted from 1: index 1 is "a" from the array given to
		// initialiserProjet, and index 2, past its end, gives "" rather than an error.
		assertEquals("a", projet.getParametreLigneCommande(1));
		assertEquals("", projet.getParametreLigneCommande(2));
	}

	// Open: fields, properties, globals with the parameters, then init, each with the window as the current object; close runs fermetureFenetre
	@Test
	public void windowOpensAndClosesInItsActivity() {
		Robolectric.buildActivity(Lanceur.class).setup();
		// ouvre only starts an activity. The trace is checked once the activity built from that
		// intent has been set up.
		fenetre.ouvre(0, new WDObjet[] {new WDChaine("p1")});
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity activite = Robolectric.buildActivity(FenetreTest.WDActiviteFenetre.class, intent).setup().get();
		// init reads the name FEN_Test that initialiserObjet gave the window through setNom, so by
		// then the window is the current one. "p1" is the parameter passed to ouvre.
		assertEquals("creerChamps initialiserObjet declarerGlobale(p1) init(FEN_Test) priseDeFocus ", fenetre.trace.toString());
		assertSame(activite, ActivityHolder.getCurrentActivity());
		assertEquals("Titre", activite.getTitle().toString());
		assertTrue(fenetre.estOuverteEtAffichee());
		// The window is registered as "FEN_Test", launched as "fen_test" and looked up here as
		// "FEN_TEST", so window names match whatever their case.
		assertSame(fenetre, projet.getFenetre("FEN_TEST", false));

		fenetre.ferme(true, true, null);
		assertTrue(activite.isFinishing());
		assertTrue(fenetre.trace.toString().endsWith("fermetureFenetre "));
		assertFalse(fenetre.estOuverte());
		assertNull(WDAppelContexte.getContexte().getFenetreEnCours());
	}

	@Test
	public void analysisOpenedFromRawResourceByName() throws Exception {
		Robolectric.buildActivity(Lanceur.class).setup();
		// The stream comes from the analysis name "android_radar" that ProjetTest set.
		try (InputStream is = projet.ouvrirFluxAnalyseProjet()) {
			assertTrue(new String(is.readAllBytes(), StandardCharsets.UTF_8).startsWith("destination\n"));
		}
		// An unknown analysis name gives null rather than throwing.
		projet.setNomAnalyseProjet("absente");
		assertNull(projet.ouvrirFluxAnalyseProjet());
	}

	@Test
	public void closeListenersNotifiedOnceOnTermination() {
		Robolectric.buildActivity(Lanceur.class).setup();
		// A one-element array lets the lambda change a count it captures.
		final int[] nb = {0};
		projet.ajouterEcouteurFermeture(() -> nb[0]++);
		projet.terminerApplication();
		// The second termination must not notify the listener again, so the count stays at 1.
		projet.terminerApplication();
		assertEquals(1, nb[0]);
	}

	public static class Lanceur extends WDAbstractLanceur {
		@Override
		public void main() {
			projet = new ProjetTest();
			// The array {"a"} supplies command-line parameter 1.
			projet.initialiserProjet("Projet test", "", new String[] {"a"});
			projet.lancerProjet("fen_test");
		}
	}

	static class ProjetTest extends ProjetDeBase {
		ProjetTest() {
			fenetre = new FenetreTest();
			ajouterFenetre("FEN_Test", fenetre);
			setNomAnalyseProjet("android_radar");
		}
	}

	static class FenetreTest extends WDFenetre {
		final StringBuilder trace = new StringBuilder();

		@Override
		protected void creerChamps() {
			trace.append("creerChamps ");
		}

		@Override
		public void initialiserObjet() {
			trace.append("initialiserObjet ");
			setNom("FEN_Test");
			// The title becomes the activity's title, which the window test checks.
			setTitre("Titre");
			activerEcouteurFocus();
		}

		@Override
		public void declarerGlobale(WDObjet[] params) {
			trace.append("declarerGlobale(" + params[0].getString() + ") ");
		}

		@Override
		public void init() {
			trace.append("init(" + WDContexte.getMaFenetre()._getNom() + ") ");
		}

		@Override
		public void priseDeFocus() {
			trace.append("priseDeFocus ");
		}

		@Override
		public void fermetureFenetre() {
			trace.append("fermetureFenetre ");
		}

		@Override
		public boolean isMaximisee() {
			return true;
		}

		@Override
		public boolean isAvecBarreDeTitre() {
			return true;
		}

		@Override
		public boolean isAvecBarreSysteme() {
			return true;
		}

		@Override
		public boolean isAvecAscenseurAuto() {
			return false;
		}

		/**
		 * Robolectric creates this activity with no arguments, so it reaches its window only
		 * through the static field.
		 */
		public static class WDActiviteFenetre extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return fenetre;
			}
		}
	}
}
