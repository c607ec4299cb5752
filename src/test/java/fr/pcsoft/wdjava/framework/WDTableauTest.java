/*
 * Checks the array classes against the language's array rules: sorting in one and two dimensions,
 * dichotomic search, range checks on indexes, reset after release, associative arrays with and
 * without duplicates, and fixed arrays. The entiers helper builds a one-dimensional integer array
 * from a series, and contenu renders any array as text with ';' between rows and ',' between
 * cells. assertErreur passes only when its action throws WDException. The project is installed
 * once for the class so that errors can be raised.
 */
package fr.pcsoft.wdjava.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the arrays: sort order, search in sorted arrays, index errors, duplicate keys, fixed arrays. */
public class WDTableauTest {

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	private static WDTableauSimple entiers(int... valeurs) {
		// Starts with one dimension of size 0; assigning the series then fills it, as contenu
		// shows.
		WDTableauSimple tab = new WDTableauSimple(1, new int[] { 0 }, 0, 8);
		WDObjet[] serie = new WDObjet[valeurs.length];
		for (int i = 0; i < valeurs.length; i++)
			serie[i] = new WDEntier(valeurs[i]);
		tab.setValeur(new WDSerie(serie));
		return tab;
	}

	private static String contenu(AbstractWDTableau tab) {
		StringBuffer sb = new StringBuffer();
		// The row separator comes first, then the cell separator, so a 3x2 array reads
		// "1,5;2,3;2,1".
		tab.versChaine(sb, ";", ",");
		return sb.toString();
	}

	private static void assertErreur(Runnable action) {
		try {
			action.run();
			// fail throws AssertionError, not WDException, so the catch below does not swallow it.
			fail("WDException attendue");
		} catch (WDException e) {
			// attendue
		}
	}

	@Test
	public void sortOrder() {
		WDTableauSimple tab = entiers(3, 1, 2);
		// false sorts in descending order, true in ascending order.
		tab.trier(false);
		assertEquals("3,2,1", contenu(tab));
		tab.trier(true);
		assertEquals("1,2,3", contenu(tab));

		// Two dimensions: by one column, then on several columns (a negative number sorts descending)
		WDTableauSimple lignes = new WDTableauSimple(2, new int[] { 3, 2 }, 0, 8);
		int[][] valeurs = { { 2, 1 }, { 1, 5 }, { 2, 3 } };
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 2; j++)
				lignes.get(i + 1).get(j + 1).setValeur(valeurs[i][j]);
		// Descending on column 2: the values 1, 5 and 3 give the rows {1,5}, {2,3}, {2,1}.
		lignes.trierColonne(2, false);
		assertEquals("1,5;2,3;2,1", contenu(lignes));
		// Ascending on column 1, then descending on column 2: the two rows starting with 2 keep 3
		// before 1, so the order is unchanged.
		lignes.trierColonnes(new int[] { 1, -2 });
		assertEquals("1,5;2,3;2,1", contenu(lignes));
		// Descending on column 1, then ascending on column 2: the rows starting with 2 come first,
		// 1 before 3, then {1,5}.
		lignes.trierColonnes(new int[] { -1, 2 });
		assertEquals("2,1;2,3;1,5", contenu(lignes));
	}

	@Test
	public void searchInSortedArrays() {
		WDTableauSimple tab = entiers(1, 3, 5, 7, 9);
		// Results are 1-based positions: 1 is first and 7 is fourth, and a missing value gives -1.
		assertEquals(1, tab.rechercheDichotomique(tab.getTableau(), new WDEntier(1), -1));
		assertEquals(4, tab.rechercheDichotomique(tab.getTableau(), new WDEntier(7), -1));
		assertEquals(-1, tab.rechercheDichotomique(tab.getTableau(), new WDEntier(4), -1));
		// A dichotomic search in an unsorted array is an error
		WDTableauSimple desordre = entiers(9, 1, 5);
		assertErreur(() -> desordre.rechercheDichotomique(desordre.getTableau(), new WDEntier(5), -1));
	}

	@Test
	public void indexOutOfRange() {
		WDTableauSimple tab = entiers(1, 2, 3);
		// Valid indexes run from 1 to 3, so both 0 and 4 throw.
		assertErreur(() -> tab.get(4));
		assertErreur(() -> tab.get(0));
		assertErreur(() -> tab.supprimerElement(5));
		// Inserting at 6 in three elements fails, while inserting at 1 puts the value first and
		// shifts the rest.
		assertErreur(() -> tab.insererElement(new WDEntier(4), 6));
		tab.insererElement(new WDEntier(0), 1);
		assertEquals("0,1,2,3", contenu(tab));
	}

	@Test
	public void resetOfReleasedArrayIsNoOp() {
		WDTableauSimple tab = entiers(1, 2);
		// After release, razVariable must not throw, and the array reads as empty.
		tab.release();
		tab.razVariable();
		assertEquals(0, tab.getNbElement());
	}

	@Test
	public void duplicateKeys() {
		// Without duplicates: a second insertion of a key is an error, a missing key reads as the default value
		WDTableauAssociatif simple = new WDTableauAssociatif(0, null, 19);
		simple.insererElement(new WDChaine("a"), new WDChaine("k"));
		assertErreur(() -> simple.insererElement(new WDChaine("b"), new WDChaine("k")));
		// A missing key reads as an empty string and is not added: the count stays 1, also in a
		// clone.
		assertEquals("", simple.get("absente").getString());
		assertEquals(1, simple.getNbElementTotal());
		assertEquals(1, ((WDTableauAssociatif) simple.getClone()).getNbElementTotal());

		// With duplicates (0x40000000): each insertion adds an entry, read by occurrence
		WDTableauAssociatif doublons = new WDTableauAssociatif(0x40000000, null, 19);
		doublons.insererElement(new WDChaine("a"), new WDChaine("k"));
		doublons.insererElement(new WDChaine("b"), new WDChaine("k"));
		assertTrue(doublons.isAvecDoublons());
		assertEquals(2, doublons.getNbElementTotal());
		// Reading the key without an occurrence number gives an element whose occurrence count is
		// 2.
		assertEquals(2, doublons.get(new WDChaine("k")).getOccurrence().getInt());
		// Occurrences are numbered from 1 in insertion order: the second is b, and a third does
		// not exist.
		assertEquals("b", doublons.get("k", 2).getString());
		assertErreur(() -> doublons.get("k", 3));
		// Deleting by key removes every occurrence, so the count drops from 2 to 0.
		doublons.supprimerElement(new WDChaine("k"));
		assertEquals(0, doublons.getNbElementTotal());
	}

	@Test
	public void fixedArrays() {
		// One dimension of three elements, with indexes 1 to 3.
		WDTableauFixe fixe = new WDTableauFixe(1, new int[] { 3 }, 0, 8);
		assertTrue(fixe.isTableauFixe());
		assertFalse(fixe.estDynamique());
		fixe.get(2).setValeur(7);
		assertEquals(7, fixe.getXiemeElement(2).getInt());
		// Neither adding nor resizing may change the size of a fixed array.
		assertErreur(() -> fixe.ajouterElement(new WDEntier(1)));
		assertErreur(() -> fixe.redimensionner(new int[] { 5 }, 0));
		// A fixed array is not copied into a dynamic one
		WDTableauSimple dynamique = entiers(1);
		assertErreur(() -> dynamique.copierTableau(fixe));
	}
}
