/*
 * Runs WDParcoursFactory's for-each loops the way generated code does: testParcours until it
 * returns false, then finParcours. On each turn the loop writes the element, its position or key,
 * and the turn counter into the variables passed in. The tests print those variables for each turn
 * and compare the text. They cover arrays, associative arrays, substrings, occurrences and list
 * rows, both forward and backward. They also cover copies, key filters, the loop kept on the
 * context, and the errors raised.
 */
package fr.pcsoft.wdjava.framework.pourtout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import fr.pcsoft.wdjava.api.WDVM.WDAPITableau;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.WDSerie;
import fr.pcsoft.wdjava.framework.WDTableauAssociatif;
import fr.pcsoft.wdjava.framework.WDTableauSimple;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** For-each loops over arrays and strings (option 2 = from the start, option 1 = on a copy). */
public class WDParcoursFactoryTest {

	// Errors are raised within a project
	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	/**
	 * Shared loop variables: the element value, its position, the turn counter (from 1), and the
	 * text for substrings or keys.
	 */
	private final WDEntier valeur = new WDEntier();
	private final WDEntier position = new WDEntier();
	private final WDEntier tour = new WDEntier();
	private final WDChaine texte = new WDChaine();

	private static WDTableauSimple entiers(int... valeurs) {
		// A one-dimensional array filled from a series: entiers(10, 20, 30) holds 10, 20, 30 at
		// positions 1 to 3.
		WDTableauSimple tab = new WDTableauSimple(1, new int[] { 0 }, 0, 8);
		WDObjet[] serie = new WDObjet[valeurs.length];
		for (int i = 0; i < valeurs.length; i++)
			serie[i] = new WDEntier(valeurs[i]);
		tab.setValeur(new WDSerie(serie));
		return tab;
	}

	// Runs the loop as the generated code does and lists "value@position#turn" for each turn
	private String parcourir(IWDParcours parcours, WDObjet variable, WDObjet pos) {
		StringBuilder sb = new StringBuilder();
		try {
			while (parcours.testParcours())
				sb.append(variable.getString()).append('@').append(pos.getString()).append('#').append(tour.getString()).append(' ');
		} finally {
			// Placed in finally so the loop is closed even when a turn throws.
			parcours.finParcours();
		}
		// trim drops the trailing space, and a loop with no turn gives "".
		return sb.toString().trim();
	}

	private String sousChaines(String chaine, String separateur, int options) {
		// texte gets each substring and position its 1-based start.
		return parcourir(WDParcoursFactory.pourTouteSousChaine(texte, position, tour, chaine, separateur, options), texte, position);
	}

	private static void assertErreur(Runnable action) {
		try {
			action.run();
			fail("WDException attendue");
		} catch (WDException e) {
			// attendue
		}
	}

	@Test
	public void forEachLoops() {
		WDTableauSimple tab = entiers(10, 20, 30);
		assertEquals("10@1#1 20@2#2 30@3#3", parcourir(WDParcoursFactory.pourToutTableau(tab, valeur, position, tour, null, 2), valeur, position));
		// Option 0 walks from the end, but the turn counter still starts at 1.
		assertEquals("30@3#1 20@2#2 10@1#3", parcourir(WDParcoursFactory.pourToutTableau(tab, valeur, position, tour, null, 0), valeur, position));

		WDTableauAssociatif assoc = new WDTableauAssociatif(0, null, 19, 0, 8);
		assoc.get("b").setValeur(2);
		assoc.get("a").setValeur(1);
		assoc.get("c").setValeur(3);
		// The entries come back in insertion order b, a, c, with each key in texte.
		assertEquals("2@b#1 1@a#2 3@c#3", parcourir(WDParcoursFactory.pourToutTableau(assoc, valeur, texte, tour, null, 2), valeur, texte));

		// In "a;bb;c" the fields start at 1, 3 and 6.
		assertEquals("a@1#1 bb@3#2 c@6#3", sousChaines("a;bb;c", ";", 2));
		assertEquals("c@6#1 bb@3#2 a@1#3", sousChaines("a;bb;c", ";", 0));

		// Occurrences: the loop variable gets each position found (search option 4 ignores case)
		assertEquals("2@2#1 5@5#2", parcourir(WDParcoursFactory.pourTouteOccurrence(position, tour, "ab", "xAbyab", 2, 4), position, position));
		// Without option 4 case counts, so "Ab" at 2 is skipped.
		assertEquals("5@5#1", parcourir(WDParcoursFactory.pourTouteOccurrence(position, tour, "ab", "xAbyab", 2), position, position));
	}

	@Test
	public void arrayLoopRules() {
		// An empty array gives no turn
		assertEquals("", parcourir(WDParcoursFactory.pourToutTableau(entiers(), valeur, 2), valeur, valeur));

		// Without option 1 the loop variable is the element itself, with it a copy
		WDTableauSimple tab = entiers(5);
		IWDParcours parcours = WDParcoursFactory.pourToutTableau(tab, new WDEntier(), 2);
		parcours.testParcours();
		parcours.getVariableParcours().setValeur(6);
		// With option 1 the loop variable is a copy, so the 7 is lost, while the 6 went into
		// element 1 itself.
		parcours = WDParcoursFactory.pourToutTableau(tab, new WDEntier(), 2 | 1);
		parcours.testParcours();
		parcours.getVariableParcours().setValeur(7);
		assertEquals(6, tab.get(1).getInt());

		// An associative loop stays stacked on the context until its end; a key given to it keeps only its entries
		WDTableauAssociatif doublons = new WDTableauAssociatif(0x40000000, null, 19, 0, 8);
		doublons.insererElement(new WDEntier(1), new WDChaine("k"));
		doublons.insererElement(new WDEntier(2), new WDChaine("x"));
		doublons.insererElement(new WDEntier(3), new WDChaine("k"));
		// Keys k, x, k with the filter "k" give the first and third entries, counted as turns 1
		// and 2. Once finParcours has run inside parcourir, the context holds no loop.
		parcours = WDParcoursFactory.pourToutTableau(doublons, valeur, texte, tour, new WDChaine("k"), 2);
		assertSame(parcours, WDAppelContexte.getContexte().getLastParcours());
		assertEquals("1@k#1 3@k#2", parcourir(parcours, valeur, texte));
		assertNull(WDAppelContexte.getContexte().getLastParcours());
	}

	// The app's array of destinations (type 37, its generated class is package-private): the loop variable reads
	// the element's members by name
	@Test
	public void classArrayLoopReadsMembersByName() throws Exception {
		Class<?>[] parametres = new Class<?>[10];
		Arrays.fill(parametres, WDObjet.class);
		Constructor<?> destination = Class.forName("com.zalrelix.wm_radar.wdgen.GWDCDestination").getConstructor(parametres);
		WDTableauSimple tab = new WDTableauSimple(1, new int[] { 0 }, 0, 37, "", destination, true);
		// The class is package-private, so its constructor must be made accessible before
		// newInstance.
		destination.setAccessible(true);
		WDAPITableau.tableauAjoute(tab, (WDObjet) destination.newInstance(new WDEntier(12), new WDChaine("Lyon"), new WDChaine(""),
				new WDChaine("France"), new WDReel(45.76), new WDReel(4.83), new WDBooleen(true), new WDBooleen(false), new WDChaine(""),
				new WDBooleen(false)));
		IWDParcours parcours = WDParcoursFactory.pourToutTableau(tab, tab.creerInstanceElement(), null, null, null, 2);
		assertTrue(parcours.testParcours());
		assertEquals("Lyon", parcours.getVariableParcours().get("mWD_m_sNom").getString());
		// Member names are matched whatever their case.
		assertEquals(12, parcours.getVariableParcours().get("MWD_M_NID").getInt());
		// parcourir is not used here, so the loop is ended by hand.
		parcours.finParcours();
	}

	@Test
	public void arrayLoopErrors() {
		assertErreur(() -> WDParcoursFactory.pourToutTableau(new WDChaine("x"), valeur, 2));
		assertErreur(() -> WDParcoursFactory.pourToutTableau(entiers(1), new WDChaine(), 2));
		// Each call raises WDException: a string given as the array, a WDChaine loop variable for
		// an integer array, and a WDEntier key variable for an associative array.
		assertErreur(() -> WDParcoursFactory.pourToutTableau(new WDTableauAssociatif(0, null, 19, 0, 8), valeur, new WDEntier(), 2));
	}

	@Test
	public void subStringEdges() {
		// Nothing in an empty text; empty fields count, at both ends; separators of several characters
		assertEquals("", sousChaines("", ";", 2));
		// "a;;b;" has four fields: a at 1, an empty one at 3, b at 4, and an empty last one at 6
		// after the final separator.
		assertEquals("a@1#1 @3#2 b@4#3 @6#4", sousChaines("a;;b;", ";", 2));
		assertEquals("@6#1 b@4#2 @3#3 a@1#4", sousChaines("a;;b;", ";", 0));
		// With the two-character separator "<>", y starts at 4.
		assertEquals("x@1#1 y@4#2", sousChaines("x<>y", "<>", 2));
	}

	// Selected rows of a list: the counter given to the loop is filled at each turn
	@Test
	public void selectedRowsLoopFillsCounter() {
		WDAbstractChampListe liste = new WDAbstractChampListe() {
			public int _getOccurrence() { return 3; }
			public void setValeur(int indice) { indiceSelection = indice; }
			public int getPosition() { return 1; }
			public void setPosition(int indice) { }
			public View getCompPrincipal() { return null; }
		};
		// Selecting row 2 of three gives one turn, whose variable holds 2.
		liste.setValeur(2);
		assertEquals("2@2#1", parcourir(WDParcoursFactory.pourTouteLigne(liste, valeur, tour, IWDParcours.OPTION_SELECTED), valeur, valeur));
	}
}
