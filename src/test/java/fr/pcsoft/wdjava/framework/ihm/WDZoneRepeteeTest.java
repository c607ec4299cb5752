/*
 * Tests a looper (repeated zone) control that holds a list of towns, each row with an id attribute
 * and a name attribute bound to a label. Before each test, Lanceur runs and its project builds the
 * window and stores it in the static field. The window's activity is then built from the intent
 * the launcher started. Fenetre.creerChamps creates the looper, and initialiserObjet configures
 * it. ZR.init inserts three rows. The tests read rows through get() with 1-based indices, and
 * through the ListView adapter with 0-based positions.
 */
package fr.pcsoft.wdjava.framework.ihm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fr.pcsoft.wdandroid.WDAbstractLanceur;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.projet.ProjetDeBase;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A looper filled with rows (one value per attribute) shows them; its attributes give each row's values. */
@RunWith(RobolectricTestRunner.class)
public class WDZoneRepeteeTest {

	/**
	 * Projet's constructor assigns a new window here, and Fenetre.Activite.getFenetre returns it.
	 * Lanceur must therefore run before the window's activity is built.
	 */
	static Fenetre fenetre;

	@Before
	public void ouvrir() {
		Robolectric.buildActivity(Lanceur.class).setup();
		// The intent comes from the launcher's start of FEN_Villes. Building the activity from
		// that intent shows the window the project registered.
		Robolectric.buildActivity(Fenetre.Activite.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	@Test
	public void looperShowsItsRowsWithTheirAttributeValues() {
		Fenetre.ZR zr = fenetre.zr;
		ListView vue = (ListView) zr.getCompPrincipal();
		assertEquals(3, zr._getOccurrence());
		assertEquals(3, vue.getAdapter().getCount());
		// get() counts from 1, so row 2 is the second town.
		assertEquals("Lyon", zr.get(2).get("ATT_Nom").getString()); // ZR[2].ATT_Nom
		// Values follow the order in which the attributes were added: ATT_ID, then ATT_Nom. Row 2
		// was inserted with "2" and "Lyon".
		assertEquals("2\tLyon", zr.get(2).getString()); // a row's value: its attribute values, tab-separated

		// A row is drawn with its values in the fields its attributes drive
		View ligne = vue.getAdapter().getView(2, null, vue);
		// The row is measured, laid out and drawn at the looper's width and its 56-pixel line
		// height before the label is read.
		ligne.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
		ligne.layout(0, 0, 320, 56);
		ligne.draw(new Canvas(Bitmap.createBitmap(320, 56, Bitmap.Config.ARGB_8888)));
		// attNom is bound to libNom through setChampAssocie, so drawing row 3 writes its name into
		// the label.
		assertEquals("Montpellier", ((TextView) zr.libNom.getCompPrincipal()).getText().toString());
	}

	// The attribute alone is its value in the selected row; a deleted row leaves once the looper is redisplayed,
	// and the selection stays on its row
	@Test
	public void attributeFollowsTheSelectedRowAndDeletionRenumbers() {
		Fenetre.ZR zr = fenetre.zr;
		ListView vue = (ListView) zr.getCompPrincipal();
		assertEquals("", zr.attNom.getString()); // no row selected
		// Position 2 is 0-based, so this selects the third row: id 3, Montpellier.
		vue.getOnItemLongClickListener().onItemLongClick(vue, null, 2, 0);
		assertEquals("Montpellier", zr.attNom.getString());
		assertEquals(3, zr.attId.getInt());

		// Index 1 is 1-based, so Paris goes. After the redisplay Lyon becomes row 1 and
		// Montpellier becomes row 2.
		zr.supprimerElementA(1);
		WDAPIZoneRepetee.zoneRepeteeAffiche(zr);
		assertEquals(2, zr._getOccurrence());
		assertEquals("Montpellier", zr.attNom.getString());
		assertEquals("Lyon", zr.get(1).get("ATT_Nom").getString());
		// Montpellier's item index drops from 2 to 1, one less than its get() position.
		assertEquals(1, ((WDAbstractZoneRepetee.WDItemZR) zr.get(2)).getIndiceItem()); // rows are renumbered
	}

	public static class Lanceur extends WDAbstractLanceur {
		@Override
		public void main() {
			Projet projet = new Projet();
			projet.initialiserProjet("Projet", "", new String[0]);
			projet.lancerProjet("FEN_Villes");
		}
	}

	/**
	 * The window is registered under the same name that Lanceur passes to lancerProjet.
	 */
	public static class Projet extends ProjetDeBase {
		Projet() {
			fenetre = new Fenetre();
			ajouterFenetre("FEN_Villes", fenetre);
		}
	}

	static class Fenetre extends WDFenetre {
		ZR zr;

		class ZR extends WDZoneRepetee {
			WDAttributZR attId = new WDAttributZR();
			WDAttributZR attNom = new WDAttributZR();
			WDLibelle libNom = new WDLibelle();

			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				setFenetre(Fenetre.this);
				setNom("ZR_Villes");
				setTailleInitiale(320, 376);
				setHauteurLigne(56);
				attId.setNom("ATT_ID");
				ajouterAttributZR(attId);
				attNom.setNom("ATT_Nom");
				// The label is bound so that each drawn row shows its ATT_Nom value in LIB_Nom.
				attNom.setChampAssocie(libNom);
				attNom.setIdPropriete(1);
				ajouterAttributZR(attNom);
				libNom.setNom("LIB_Nom");
				libNom.setTailleInitiale(270, 21);
				ajouterChamp("LIB_Nom", libNom);
				creerAttributAuto();
			}

			// Init code: one row per town, as the code of a looper filled by programming adds them
			@Override
			public void init() {
				String[] villes = {"Paris", "Lyon", "Montpellier"};
				for (int i = 0; i < villes.length; i++) {
					// Values are given in attribute order. Row n gets id n as a string and the nth
					// town, for example row 3 is "3" / Montpellier.
					_insererItem(new WDAbstractZoneRepetee.WDItemZR(this, new WDObjet[] {new WDChaine(String.valueOf(i + 1)), new WDChaine(villes[i])}), -1, true);
				}
			}
		}

		@Override
		protected void creerChamps() {
			// The looper must exist here because the window's initialiserObjet configures it and
			// adds it.
			zr = new ZR();
		}

		@Override
		public void initialiserObjet() {
			setNom("FEN_Villes");
			// The looper is initialised before it is added under the name it gave itself.
			zr.initialiserObjet();
			ajouter("ZR_Villes", zr);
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

		/**
		 * The activity shows whichever window the static field holds when it asks for it.
		 */
		public static class Activite extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return fenetre;
			}
		}
	}
}
