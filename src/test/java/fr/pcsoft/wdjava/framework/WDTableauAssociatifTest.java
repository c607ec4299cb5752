/*
 * Checks that getDerniereEntree finds the last entry of a key, both for a key inserted twice and
 * for forty distinct keys in one array. The key's hash is computed from the array's own options
 * and key type before each lookup.
 */
package fr.pcsoft.wdjava.framework;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.framework.hash.HashUtil;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Associative arrays read by key. */
public class WDTableauAssociatifTest {

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	/**
	 * Builds the hash with the array's options and key type, the same inputs the array has, then
	 * returns the value of the entry found as a string.
	 */
	private static String derniere(WDTableauAssociatif tab, String cle) {
		WDChaine k = new WDChaine(cle);
		int hash = HashUtil.hashObject(k, tab.getOptionsTableauAssoc(), true, tab.getTypeCleTableau());
		return tab.getDerniereEntree(k, hash).getValeur().getString();
	}

	// A reverse traversal for a key starts at its last occurrence, wherever the key sits in its bucket
	@Test
	public void lastEntryOfAKey() {
		// With 0x40000000 both entries under k are kept, and the last one inserted is b.
		WDTableauAssociatif doublons = new WDTableauAssociatif(0x40000000, null, 19);
		doublons.insererElement(new WDChaine("a"), new WDChaine("k"));
		doublons.insererElement(new WDChaine("b"), new WDChaine("k"));
		assertEquals("b", derniere(doublons, "k"));

		// Forty distinct keys, each of which must lead back to its own value.
		WDTableauAssociatif tab = new WDTableauAssociatif(0, null, 19);
		for (int i = 0; i < 40; i++)
			tab.insererElement(new WDChaine("v" + i), new WDChaine("k" + i));
		for (int i = 0; i < 40; i++)
			assertEquals("v" + i, derniere(tab, "k" + i));
	}
}
