/*
 * Builds a small project and opens its window through the framework's own activities, then checks
 * the laid-out fields, tab order, click code, plans, clones, image copying and an internal-window
 * field. The launcher's main creates the project, which assigns the shared static window, and
 * launches "FEN_Champs". The second activity is built from the intent that launch recorded, and it
 * returns that same window from getFenetre. Every test therefore gets a fresh window, and the
 * tests reach its fields through the static reference.
 */
package fr.pcsoft.wdjava.framework.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.zalrelix.wm_radar.R;

import fr.pcsoft.wdandroid.WDAbstractLanceur;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIDivers_Commun;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.ProjetDeBase;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A window opens with its fields laid out in its activity; a click runs the field's code with the field as MoiMême. */
@RunWith(RobolectricTestRunner.class)
public class WDChampTest {

	/**
	 * Assigned in the Projet constructor and read both by Activite.getFenetre and by the tests; it
	 * is replaced on every setup.
	 */
	static Fenetre fenetre;

	@Before
	public void ouvrir() {
		// Runs Lanceur.main, which starts the window's activity; Robolectric only records that
		// start as an intent.
		Robolectric.buildActivity(Lanceur.class).setup();
		// Takes the recorded intent and builds the window activity from it, so this must follow
		// the launcher's setup or there is no intent to take.
		Robolectric.buildActivity(Fenetre.Activite.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	@Test
	public void windowShowsFieldsAndButtonClickRunsItsCode() {
		View vueBouton = fenetre.bouton.getCompPrincipal();
		AbsoluteLayout.LayoutParams position = (AbsoluteLayout.LayoutParams) fenetre.bouton.getCompConteneur().getLayoutParams();
		assertSame(fenetre.getCompConteneur(), fenetre.bouton.getCompConteneur().getParent());
		// Matches setPositionInitiale(10, 20) and setTailleInitiale(80, 40) in
		// Bouton.initialiserObjet: the container is placed by absolute coordinates.
		assertEquals(10, position.x);
		assertEquals(80, position.width);
		assertEquals("OK", ((TextView) vueBouton).getText().toString());
		assertEquals("Bonjour", ((TextView) fenetre.libelle.getCompPrincipal()).getText().toString());
		// The image's value "C:\\Images\\Nord.png" reaches the drawable registered under
		// "C:\\IMAGES\\NORD.PNG", so this lookup does not depend on case.
		assertNotNull(((android.widget.ImageView) fenetre.image.getCompPrincipal()).getDrawable());

		// Tab order: the navigable fields by their number
		assertEquals("SAI_Ville", WDAPIDivers_Commun.champPremier(fenetre).getString());
		// Index 1 gives the second field in tab order: SAI_Ville has tab number 1 and BTN_OK tab
		// number 2.
		assertSame(fenetre.bouton, fenetre.getChampNavigable(1));

		fenetre.saisie.setValeur(new WDChaine("Paris"));
		assertTrue(vueBouton.performClick());
		// During the click MoiMême is the button, so the trace is its name followed by the input's
		// text; the handler then empties the input.
		assertEquals("BTN_OK:Paris", fenetre.trace);
	}

	// Plans, clones (named, placed, with the template's code), the bring-to-front wrapper, images copied from another field
	@Test
	public void planesClonesAndImageCopy() {
		assertEquals(View.VISIBLE, fenetre.saisie.getCompConteneur().getVisibility());
		fenetre.setPlan(2);
		// SAI_Ville is on plan 1 and disappears on plan 2, while the button, set on plan 0, stays
		// visible.
		assertEquals(View.GONE, fenetre.saisie.getCompConteneur().getVisibility());
		assertEquals(View.VISIBLE, fenetre.bouton.getCompConteneur().getVisibility());

		fenetre.bouton.clonerChamp("BTN_OK_2", -50, 30);
		// The clone is found by its name in lower case, so child lookup does not depend on case.
		WDChamp clone = (WDChamp) fenetre.getFils("btn_ok_2");
		assertEquals(-50, clone._getX());
		assertEquals(30, clone._getY());
		assertSame(clone.getCompConteneur(), clone.getCompPrincipal().getParent());
		clone.getCompPrincipal().performClick();
		// The clone runs the template's click code but reports its own name, and the input is
		// still empty in this test, hence nothing after the colon.
		assertEquals("BTN_OK_2:", fenetre.trace);

		WDImage autre = (WDImage) fenetre.getFils("IMG_Vide");
		assertNull(((android.widget.ImageView) autre.getCompPrincipal()).getDrawable());
		autre.setValeur(fenetre.image);
		assertNotNull(((android.widget.ImageView) autre.getCompPrincipal()).getDrawable());
		// Copying from another image field brings both the picture and the value string, with the
		// case the source field was given.
		assertEquals("C:\\Images\\Nord.png", autre.getValeur().getString());
	}

	// The internal-window field creates its window inside itself; globals and local procedures are reached by name
	@Test
	public void internalWindowFieldHostsItsWindow() {
		FI fi = ((Projet) WDProjet.getInstance()).FI_Bulle;
		assertSame(fi.getCompConteneur(), fi.nom.getCompConteneur().getParent());
		assertSame(fenetre.champFI.getCompPrincipal(), fi.getCompConteneur().getParent());
		// The label is attached to the internal window, yet its mother window is the host window
		// that holds the field.
		assertSame(fenetre, fi.nom.getFenetreMere());
		// Shows that init() ran when the internal window was created.
		assertEquals("init", fi.nom.getValeur().getString());

		fenetre.champFI.appelerProcedureFenetreInterne("fWD_initialise", new WDObjet[] {new WDChaine("Lyon")});
		assertEquals("Lyon", fi.nom.getValeur().getString());
		assertEquals("Lyon", fenetre.champFI.getVariableFenetreInterne("gsNom").getString());
		// The name passed to initExecProcLocale cannot be used to call the procedure; only the
		// method's own name can.
		assertThrows(WDException.class, () -> fenetre.champFI.appelerProcedureFenetreInterne("Initialise", new WDObjet[] {new WDChaine("x")}));
		assertThrows(WDException.class, () -> fenetre.champFI.getVariableFenetreInterne("vWD_gsNom"));
	}

	/**
	 * Internal window hosted by the FI_Info field: it creates a label, adds it under "LIB_Nom",
	 * registers the global gsNom and sets the label in init().
	 */
	public static class FI extends WDFenetreInterne {
		WDLibelle nom;
		WDObjet gsNom;

		@Override
		protected void creerChamps() {
			nom = new WDLibelle();
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			setNom("FI_Bulle");
			nom.setFenetreInterne(this);
			ajouter("LIB_Nom", nom);
		}

		@Override
		public void declarerGlobale(WDObjet[] params) {
			// Registered under "gsNom", the exact name getVariableFenetreInterne accepts.
			gsNom = new WDChaine();
			ajouterVariableGlobale("gsNom", gsNom);
		}

		@Override
		public void init() {
			nom.setValeur(new WDChaine("init"));
		}

		public void fWD_initialise(WDObjet valeur) {
			initExecProcLocale("Initialise");
			// The finally block pairs finExecProcLocale with initExecProcLocale even when a
			// setValeur throws.
			try {
				gsNom.setValeur(valeur);
				nom.setValeur(valeur);
			} finally {
				finExecProcLocale();
			}
		}
	}

	public static class Lanceur extends WDAbstractLanceur {
		@Override
		public void main() {
			Projet projet = new Projet();
			projet.initialiserProjet("Projet", "", new String[0]);
			// "FEN_Champs" is the name the window was registered under in the Projet constructor.
			projet.lancerProjet("FEN_Champs");
		}
	}

	public static class Projet extends ProjetDeBase {
		// Generated code names it mWD_FI_Bulle: the member prefix that WDPOOUtils.getNomMembreSansPrefixe removes
		// is an emptied hidden value, so only a member named as the internal window is found.
		public FI FI_Bulle = new FI();

		Projet() {
			fenetre = new Fenetre();
			ajouterFenetre("FEN_Champs", fenetre);
			ajouterFenetreInterne("FI_Bulle");
			// The path is registered in upper case while the image field uses mixed case, which
			// the drawable check relies on.
			ajouterFichierAssocie("C:\\IMAGES\\NORD.PNG", R.drawable.nord_17);
		}
	}

	static class Fenetre extends WDFenetre {
		String trace = "";
		Bouton bouton;
		WDLibelle libelle;
		WDImage image;
		WDChampSaisieSimple saisie;
		WDChampFenetreInterne champFI;

		class Bouton extends WDBouton {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				setFenetre(Fenetre.this);
				setNom("BTN_OK");
				setType(4);
				setLibelle("OK");
				setPositionInitiale(10, 20);
				setTailleInitiale(80, 40);
				setNavigable(true);
				setNumTab(2);
				// Plan 0 keeps the button visible after the window switches to plan 2.
				setPlan(0);
				// Calls the overridden activerEcoute, which installs the click listener that
				// performClick triggers.
				activerEcoute();
			}

			@Override
			public void activerEcoute() {
				activerEcouteurClic();
			}

			@Override
			public void clicSurBoutonGauche() {
				// getMoiMeme gives the field being clicked, so a clone writes its own name here.
				trace = WDContexte.getMoiMeme()._getNom() + ":" + saisie.getString();
				saisie.setValeur(new WDChaine(""));
			}
		}

		@Override
		protected void creerChamps() {
			bouton = new Bouton();
			libelle = new WDLibelle();
			image = new WDImage();
			saisie = new WDChampSaisieSimple();
			champFI = new WDChampFenetreInterne();
		}

		@Override
		public void initialiserObjet() {
			setNom("FEN_Champs");
			bouton.initialiserObjet();
			ajouter("BTN_OK", bouton);
			libelle.setNom("LIB_Bonjour");
			libelle.setValeur(new WDChaine("Bonjour"));
			ajouter("LIB_Bonjour", libelle);
			image.setTailleInitiale(30, 30);
			image.setValeurInitiale("C:\\Images\\Nord.png");
			ajouter("IMG_Nord", image);
			// Kept in no field; the tests reach it only through getFils("IMG_Vide"), and it has no
			// value, so it shows no picture.
			final WDImage vide = new WDImage();
			vide.setTailleInitiale(30, 30);
			ajouter("IMG_Vide", vide);
			saisie.setNom("SAI_Ville");
			saisie.setPlan(1);
			saisie.setNavigable(true);
			saisie.setNumTab(1);
			ajouter("SAI_Ville", saisie);
			champFI.setFenetre(this);
			champFI.setNom("FI_Info");
			// Hosts the internal window by the name the project registered with
			// ajouterFenetreInterne.
			champFI.setFenetreInterne("FI_Bulle");
			ajouter("FI_Info", champFI);
		}

		@Override
		public boolean isMaximisee() {
			return true;
		}

		@Override
		public boolean isAvecBarreDeTitre() {
			return false;
		}

		@Override
		public boolean isAvecBarreSysteme() {
			return true;
		}

		@Override
		public boolean isAvecAscenseurAuto() {
			return false;
		}

		public static class Activite extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return fenetre;
			}
		}
	}
}
