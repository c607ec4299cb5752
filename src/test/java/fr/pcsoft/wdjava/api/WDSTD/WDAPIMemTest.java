/*
 * Tests the named memory lists: creation, adding, walking, searching, sorting, positioning,
 * modifying and deleting, plus the unnamed default list and the error raised for an unknown name.
 * Each test first creates its own list through memCree, except defaultMemory. The helper parcourir
 * walks a list with memPremier and memSuivant and joins the values with commas, so most assertions
 * compare list order as one string.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Named memory lists (Mem*), held by framework.list.NamedLists. */
public class WDAPIMemTest {

	// Errors are raised within a project
	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	/**
	 * Reads the first value unchecked, so it suits only lists with at least one cell. memSuivant
	 * is called before memEnDehors is tested, so the value read past the end is dropped. For b→2,
	 * a→1, c→3 the reads give 2, 1, 3, then a fourth read sets memEnDehors and the loop returns
	 * "2,1,3".
	 */
	private static String parcourir(String nom) {
		StringBuilder sb = new StringBuilder(WDAPIMem.memPremier(nom).getString());
		while (true) {
			String valeur = WDAPIMem.memSuivant(nom).getString();
			if (WDAPIMem.memEnDehors(nom).getBoolean())
				return sb.toString();
			sb.append(',').append(valeur);
		}
	}

	@Test
	public void namedMemoryList() {
		WDAPIMem.memCree("Villes");
		WDAPIMem.memAjoute("villes", new WDChaine("b"), new WDEntier(2));
		WDAPIMem.memAjoute("VILLES", new WDChaine("a"), new WDEntier(1));
		WDAPIMem.memAjoute("Villes", new WDChaine("c"), new WDEntier(3));
		assertEquals(3, WDAPIMem.memOccurrence("Villes").getInt());
		// Without a sort, values come back in insertion order, not key order.
		assertEquals("2,1,3", parcourir("Villes"));

		// Key "a" was added second, so the search returns its value 1, sets the found flag and
		// makes cell 2 current, which memValCle then reads.
		assertEquals(1, WDAPIMem.memRecherche("Villes", new WDChaine("a")).getInt());
		assertTrue(WDAPIMem.memTrouve("Villes").getBoolean());
		assertEquals(2, WDAPIMem.memEnCours("Villes").getInt());
		assertEquals("a", WDAPIMem.memValCle("Villes").getString());

		// Without an option the sort is ascending on keys: a, b, c gives the values 1, 2, 3.
		WDAPIMem.memTrie("Villes");
		assertEquals("1,2,3", parcourir("Villes"));
		// Position 1 is the first cell after sorting (key a, value 1).
		WDAPIMem.memSupprime("Villes", 1);
		assertEquals("2,3", parcourir("Villes"));
		WDAPIMem.memSupprimeTout("Villes");
		// memSupprimeTout removes the list itself, not only its cells.
		assertFalse(WDAPIMem.memExiste("Villes").getBoolean());
	}

	@Test
	public void searchRules() {
		WDAPIMem.memCree("Cles");
		WDAPIMem.memAjoute("Cles", new WDEntier(1), new WDChaine("un"));
		WDAPIMem.memAjoute("Cles", new WDChaine("1"), new WDChaine("texte"));
		// Numbers match across numeric types; otherwise the key must have the same type
		assertEquals("un", WDAPIMem.memRecherche("Cles", new WDReel(1.0)).getString());
		assertEquals("texte", WDAPIMem.memRecherche("Cles", new WDChaine("1")).getString());
		assertEquals("", WDAPIMem.memRecherche("Cles", new WDChaine("2")).getString());
		assertFalse(WDAPIMem.memTrouve("Cles").getBoolean());
		// A non-strict search looks for a value and gives its position
		assertEquals(2, WDAPIMem.memRecherche("Cles", new WDChaine("texte"), false).getInt());
		assertEquals(-1, WDAPIMem.memRecherche("Cles", new WDChaine("deux"), false).getInt());
	}

	@Test
	public void sortAndPositionRules() {
		WDAPIMem.memCree("Tri");
		WDAPIMem.memAjoute("Tri", new WDChaine("b"), new WDEntier(1));
		WDAPIMem.memAjoute("Tri", new WDEntier(9), new WDEntier(2));
		WDAPIMem.memAjoute("Tri", new WDChaine("a"), new WDEntier(3));
		// Numeric keys come before the others, and after them in descending order
		WDAPIMem.memTrie("Tri", true);
		// Ascending order: the numeric key 9 (value 2) comes first, then "a" (3) and "b" (1).
		assertEquals("2,3,1", parcourir("Tri"));
		WDAPIMem.memTrie("Tri", false);
		// Descending order reverses this: "b", "a", then 9.
		assertEquals("1,3,2", parcourir("Tri"));
		// memPositionne moves the current cell, memRecupere does not; out of range gives "" and memEnDehors
		assertEquals(3, WDAPIMem.memPositionne("Tri", 2).getInt());
		assertEquals(2, WDAPIMem.memRecupere("Tri", 3).getInt());
		assertEquals(2, WDAPIMem.memEnCours("Tri").getInt());
		assertEquals("", WDAPIMem.memRecupere("Tri", 4).getString());
		assertTrue(WDAPIMem.memEnDehors("Tri").getBoolean());
		// Replaces both key and value of cell 1 (b→1 becomes z→5) without sorting again.
		// memPremier then makes that cell current for memValCle.
		WDAPIMem.memModifie("Tri", new WDChaine("z"), new WDEntier(5), 1);
		assertEquals(5, WDAPIMem.memPremier("Tri").getInt());
		assertEquals("z", WDAPIMem.memValCle("Tri").getString());
	}

	@Test
	public void defaultMemory() {
		// Without a name the calls use the current memory, made on first use
		WDAPIMem.memAjoute(new WDChaine("k"), new WDEntier(4));
		assertEquals(4, WDAPIMem.memPremier().getInt());
		assertEquals("k", WDAPIMem.memValCle().getString());
	}

	@Test
	public void unknownListIsAnError() {
		try {
			WDAPIMem.memPremier("Inconnue");
			fail("WDException attendue");
		} catch (WDException e) {
			// attendue
		}
		assertFalse(WDAPIMem.memExiste("Inconnue").getBoolean());
	}
}
