/*
 * Tests number formatting with width, alignment, hexadecimal and rounding, the numeric test on
 * strings, and min and max over mixed values. A format with an unknown letter must raise a
 * WDException.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Number formatting, numeric test, min and max. */
public class WDAPINumTest {

	// Errors are raised within a project
	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void formatTestMinMax() {
		// The width 5 pads on the left with spaces, so "42" gets three leading spaces.
		assertEquals("   42", WDAPINum.numeriqueVersChaine(new WDEntier(42), "5d").getString());
		assertTrue(WDAPINum.estNumerique(new WDChaine("12.5")).getBoolean());
		assertFalse(WDAPINum.estNumerique(new WDChaine("abc")).getBoolean());
		WDObjet[] valeurs = { new WDEntier(3), new WDReel(1.5), new WDEntier(7) };
		// The comparison is numeric across WDEntier and WDReel, so 1.5 is below 3. A delta of 0
		// requires an exact match.
		assertEquals(1.5, WDAPINum.min(valeurs).getDouble(), 0);
		assertEquals(7, WDAPINum.max(valeurs).getInt());
	}

	// Alignment, hexadecimal and rounding of 'd'; a non-number is returned as it is; strings compare as text
	@Test
	public void formatsAndTextComparison() {
		// The minus sign moves the padding to the right.
		assertEquals("42   ", WDAPINum.numeriqueVersChaine(new WDEntier(42), "-5d").getString());
		assertEquals("ff", WDAPINum.numeriqueVersChaine(new WDEntier(255), "2x").getString());
		assertEquals("FF", WDAPINum.numeriqueVersChaine(new WDEntier(255), "2X").getString());
		// 2.6 is rounded to 3, not truncated to 2.
		assertEquals("3", WDAPINum.numeriqueVersChaine(new WDReel(2.6), "1d").getString());
		assertEquals("abc", WDAPINum.numeriqueVersChaine(new WDChaine("abc"), "5d").getString());
		WDObjet[] mots = { new WDChaine("banane"), new WDChaine("pomme"), new WDChaine("abricot") };
		// Strings are compared as text: "pomme" > "banane" > "abricot".
		assertEquals("pomme", WDAPINum.max(mots).getString());
		assertEquals("abricot", WDAPINum.min(mots).getString());
	}

	@Test
	public void badFormatRaisesError() {
		try {
			// 'q' is not a known format letter.
			WDAPINum.numeriqueVersChaine(new WDEntier(5), "5q");
			fail();
		} catch (WDException e) {
			// expected
		}
	}
}
