/*
 * Tests the string functions: building, extraction by separator, replacement, search, comparison,
 * accent removal and conversion to a number. The option values of the class comment can be
 * combined, as 6 (accents and case ignored) shows. Positions and field indexes start at 1, and 0
 * means not found.
 */
package fr.pcsoft.wdjava.api.WDVM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.IWDConstante;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * String functions. Options: 1 = from the end, 2 = ignore accents, 4 = ignore case.
 */
public class WDAPIChaineTest {

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	private static WDChaine ch(String s) {
		return new WDChaine(s);
	}

	@Test
	public void stringFunctions() {
		// the app's calls: ChaîneConstruit("%1 destinations loaded") and ExtraitChaîne(name, 1, "_", 1)
		assertEquals("12 destinations loaded", WDAPIChaine.chaineConstruit(ch("%1 destinations loaded"), new String[] { "12" }).getString());
		// The last argument 1 counts from the end, so the first field from the end is "5".
		assertEquals("5", WDAPIChaine.extraitChaine(ch("IMG_DESTINATION_5"), 1, ch("_"), 1).getString());
		assertEquals("a-b", WDAPIChaine.remplace(ch("a_b"), ch("_"), ch("-")).getString());
		// "ca" begins at the third character.
		assertEquals(3, WDAPIChaine.position(ch("abcabc"), ch("ca")).getInt());
		assertEquals("Eleve a l'ecole", WDAPIChaine.sansAccent(ch("Élève à l'école")).getString());
		// Leading spaces, the sign and the exponent are read, and reading stops at the text after
		// the number: -12.5e1 = -125.
		assertEquals(-125.0, WDAPIChaine.val(ch(" -12.5e1 km")).getDouble(), 0);
	}

	@Test
	public void accentAndCaseInsensitiveCompare() {
		// 6 = 2 + 4: accents and case ignored, so the strings are equal.
		assertEquals(0, WDAPIChaine.chaineCompare(ch("Élan"), ch("elan"), 6).getInt());
		// With case alone ignored, É still differs from e and sorts after it.
		assertEquals(1, WDAPIChaine.chaineCompare(ch("Élan"), ch("elan"), 4).getInt());
		// Without options, 'E' sorts before 'e'.
		assertEquals(-1, WDAPIChaine.chaineCompare(ch("Elan"), ch("elan")).getInt());
		// Both "Été" and "ete" match "ETE" when accents and case are ignored.
		assertEquals(2, WDAPIChaine.chaineOccurrence(ch("Été, ete"), ch("ETE"), 6).getInt());
		// M/m, a, i/ï and s match, and o ≠ end of string, giving 4.
		assertEquals(4, WDAPIChaine.tailleCommune(ch("Maison"), ch("maïs"), 6).getInt());
	}

	@Test
	public void replacementOptions() {
		// The default is case-sensitive, so only the lowercase "hello" is replaced.
		assertEquals("Hello bye", WDAPIChaine.remplace(ch("Hello hello"), ch("hello"), ch("bye")).getString());
		assertEquals("bye bye", WDAPIChaine.remplace(ch("Hello hello"), ch("hello"), ch("bye"), 4).getString());
		assertEquals("x x", WDAPIChaine.remplace(ch("été ete"), ch("ete"), ch("x"), 2).getString());
		// an empty searched string replaces nothing (and does not loop)
		assertEquals("abc", WDAPIChaine.remplace(ch("abc"), ch(""), ch("x")).getString());
	}

	@Test
	public void searchFromTheEndAndFromAStart() {
		// The search starts at 3, so the "bc" at 2 is skipped and the one at 5 is found.
		assertEquals(5, WDAPIChaine.position(ch("abcabc"), ch("bc"), 3).getInt());
		// Searching back from position 4 skips the "bc" at 5 and finds the one at 2.
		assertEquals(2, WDAPIChaine.position(ch("abcabc"), ch("bc"), 4, 1).getInt());
		assertEquals(0, WDAPIChaine.position(ch("abc"), ch("x")).getInt());
		// The third "-" of "a-b-c-d" is character 6.
		assertEquals(6, WDAPIChaine.positionOccurrence(ch("a-b-c-d"), ch("-"), 3).getInt());
		// "a-b" has only one "-", so the second occurrence gives 0.
		assertEquals(0, WDAPIChaine.positionOccurrence(ch("a-b"), ch("-"), 2).getInt());
	}

	@Test
	public void extractionBySeparatorAndIndex() {
		assertEquals("IMG", WDAPIChaine.extraitChaine(ch("IMG_DESTINATION_5"), 1, ch("_")).getString());
		// An empty field between two separators gives "" and is still counted.
		assertEquals("", WDAPIChaine.extraitChaine(ch("a;;c"), 2, ch(";")).getString());
		// Without a separator, the fields are split on tabs.
		assertEquals("c", WDAPIChaine.extraitChaine(ch("a\tb\tc"), 3).getString());
		// Past the last field the result is EOF, which tells it apart from an empty field.
		assertEquals(IWDConstante.EOF, WDAPIChaine.extraitChaine(ch("a;b"), 3, ch(";")).getString());
		try {
			// Field indexes start at 1, so 0 raises.
			WDAPIChaine.extraitChaine(ch("a;b"), 0, ch(";"));
			fail("WDException attendue");
		} catch (WDException e) {
			// rang 0 : erreur
		}
	}

	@Test
	public void outOfRangeLengths() {
		// A length beyond the string returns the whole string.
		assertEquals("abc", WDAPIChaine.gauche(ch("abc"), 10).getString());
		assertEquals("bc", WDAPIChaine.droite(ch("abc"), 2).getString());
		// A start past the end returns "".
		assertEquals("", WDAPIChaine.milieu(ch("abc"), 10, 2).getString());
		assertEquals("ab   ", WDAPIChaine.complete(ch("ab"), 5).getString());
		assertEquals("ab", WDAPIChaine.complete(ch("abcd"), 2).getString());
	}
}
