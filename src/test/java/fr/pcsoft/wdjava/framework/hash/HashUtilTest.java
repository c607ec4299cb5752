package fr.pcsoft.wdjava.framework.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDTableauAssociatif;

import org.junit.Test;

/** Hash codes of the keys of associative arrays: keys the array takes as equal hash alike. */
public class HashUtilTest {

	@Test
	public void keysFoundWhateverTheirForm() {
		// Option 4 of the array ignores case, option 2 accents: the key is found through a string or an object
		WDTableauAssociatif tab = new WDTableauAssociatif(4 | 2, null, 19, 0, 8);
		tab.get("Été").setValeur(1);
		assertEquals(1, tab.get("ete").getInt());
		assertEquals(1, tab.get(new WDChaine("ÉTÉ")).getInt());
		// Three spellings of the key still make a single element.
		assertEquals(1, tab.getNbElementTotal());

		// Integer keys of type 4 and date-time keys
		WDTableauAssociatif entiers = new WDTableauAssociatif(0, null, 4, 0, 8);
		entiers.insererElement(new WDEntier(10), new WDEntier(7));
		assertEquals(10, entiers.get(new WDEntier(7)).getInt());
		// An integer key is found from a WDEntier or from a plain int.
		assertEquals(10, entiers.get(7).getInt());
		WDTableauAssociatif dates = new WDTableauAssociatif(0, null, 26, 0, 8);
		dates.insererElement(new WDEntier(3), new WDDateHeure("20240102123000000"));
		// A date-time key is found from its string.
		assertEquals(3, dates.get("20240102123000000").getInt());
	}

	@Test
	public void equalKeysHashAlike() {
		int cle = HashUtil.hashString("ABC", 4, true);
		// With option 4, "abc" and "aBc" hash like "ABC".
		assertEquals(cle, HashUtil.hashObject(new WDChaine("abc"), 4, true, 19));
		assertEquals(cle, HashUtil.hashObject(new WDChaine("aBc"), 4, true, 19));
		// Without option 4, case changes the hash.
		assertNotEquals(HashUtil.hashString("ABC", 0, true), HashUtil.hashObject(new WDChaine("abc"), 0, true, 19));
		// Option 2 makes "été" hash like "ete".
		assertEquals(HashUtil.hashString("ete", 2, true), HashUtil.hashString("été", 2, true));

		// Distinct objects with the same number, as the array's own int and long key paths hash them
		assertEquals(HashUtil.hashInt(7, true), HashUtil.hashObject(new WDEntier(7), 0, true, 4));
		assertEquals(HashUtil.hashLong(7L, true), HashUtil.hashObject(new WDEntier8(7L), 0, true, 14));
		assertEquals(HashUtil.hashLong(7L, true), HashUtil.hashObject(new WDEntier8(7L), 0, true, 5));
		// Date-times hash on the date and the time, as a string key does
		assertEquals(HashUtil.hashString("20240102123000000", 0, true),
				HashUtil.hashObject(new WDDateHeure("20240102123000000"), 0, true, 26));
		// A null key hashes to 0.
		assertEquals(0, HashUtil.hashObject(null, 4, true, 19));
	}
}
