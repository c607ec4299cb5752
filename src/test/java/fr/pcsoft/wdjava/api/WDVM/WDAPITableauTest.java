/*
 * Tests the array functions on a simple array (add, sort, search, fill from a string, count,
 * clear) and on an associative array (insert, access by key, delete).
 */
package fr.pcsoft.wdjava.api.WDVM;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDTableauAssociatif;
import fr.pcsoft.wdjava.framework.WDTableauSimple;

import org.junit.Test;

/** Arrays and associative arrays through the WLanguage array functions. */
public class WDAPITableauTest {

	@Test
	public void addSortSearchCountClear() {
		// The array starts empty, as the index 3 returned by the third addition shows.
		WDTableauSimple tab = new WDTableauSimple(1, new int[] { 0 }, 0, 8);
		WDAPITableau.tableauAjoute(tab, new WDEntier(30));
		WDAPITableau.tableauAjoute(tab, new WDEntier(10));
		// tableauAjoute returns the 1-based index of the new element.
		assertEquals(3, WDAPITableau.tableauAjoute(tab, new WDEntier(20)).getInt());
		WDAPITableau.tableauTrie(tab);
		assertEquals("10;20;30", WDAPITableau.tableauVersChaine(tab, ";", "\n").getString());
		// 1: dichotomic search, 2: linear search from the start
		assertEquals(2, WDAPITableau.tableauCherche(tab, 1, new WDObjet[] { new WDEntier(20) }).getInt());
		assertEquals(3, WDAPITableau.tableauCherche(tab, 2, new WDObjet[] { new WDEntier(30) }).getInt());
		// An absent value gives -1.
		assertEquals(-1, WDAPITableau.tableauCherche(tab, 2, new WDObjet[] { new WDEntier(40) }).getInt());

		// The string replaces the earlier content: the three sorted values are gone, leaving 5 and
		// 6. get is 1-based here.
		WDAPITableau.chaineVersTableau(new WDChaine("5;6"), tab, ";", "\t");
		assertEquals(2, WDAPITableau.tableauOccurrence(tab).getInt());
		assertEquals(6, tab.get(2).getInt());
		WDAPITableau.tableauSupprimeTout(tab);
		assertEquals(0, WDAPITableau.tableauOccurrence(tab).getInt());

		WDTableauAssociatif taa = new WDTableauAssociatif(0, null, 19);
		WDAPITableau.tableauInsere(taa, new WDChaine("un"), new WDChaine("one"));
		// Reading a missing key creates its entry, so the count becomes 2.
		taa.get("deux").setValeur("two");
		assertEquals(2, WDAPITableau.tableauOccurrence(taa).getInt());
		assertEquals("two", taa.get("deux").getString());
		// Removes by key, not by position.
		WDAPITableau.tableauSupprime(taa, new WDChaine("un"));
		assertEquals(1, WDAPITableau.tableauOccurrence(taa).getInt());
	}
}
