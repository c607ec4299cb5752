/*
 * Checks the arithmetic, conversion and comparison rules of typed values. Mixing an integer with a
 * real gives a real, and integer results that overflow widen to 8 bytes instead of wrapping.
 * Modulo by a real keeps the fractional remainder, and a string compared with a number compares as
 * text. The project is installed once for the class.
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

/** Typed values and their operators. */
public class WDValeurTest {

	// Errors are raised within a project
	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void operatorsAndConversions() {
		WDEntier quantite = new WDEntier(7);
		WDOperationResultat total = quantite.opPlus(new WDReel(2.5));
		assertTrue(total.isReel());
		// 7 + 2.5 = 9.5, written with a dot.
		assertEquals("9.5", total.getString());
		// 7 × 3 = 21, turned into text when added to the string.
		assertEquals("Total : 21", new WDChaine("Total : ").opPlus(quantite.opMult(new WDEntier(3))).getString());
		// The leading space is skipped and reading stops at the first non-digit, giving 42.
		assertEquals(42, new WDChaine(" 42 km").getInt());
		// An optional part is not repeated at the junction
		assertEquals("a/b", new WDChaine("a/").opPlus(new WDChaineOptionnelle("/")).opPlus("b").getString());
	}

	@Test
	public void integerOperatorsWidenTo8Bytes() {
		WDEntier max = new WDEntier(Integer.MAX_VALUE);
		// 2147483647 + 1 = 2147483648, which a Java int would wrap to -2147483648.
		assertEquals(2147483648L, max.opPlus(1).getLong());
		assertEquals(4294967294L, max.opMult(2).getLong());
		assertEquals(-2147483649L, new WDEntier(Integer.MIN_VALUE).opMoins(1).getLong());
		// An 8-byte integer stays 8 bytes when negated
		assertEquals(-5000000000L, new WDEntier8(5000000000L).opMoinsUnaire().getLong());
	}

	@Test
	public void moduloByARealKeepsTheFraction() {
		assertEquals(0, new WDEntier(5).opMod(new WDReel(2.5)).getDouble(), 0);
		// 7 mod 2.5 is 7 − 2 × 2.5 = 2.
		assertEquals(2, new WDEntier(7).opMod(new WDReel(2.5)).getDouble(), 0);
		assertEquals(0, new WDEntier(7).opMod(new WDReel(0.5)).getDouble(), 0);
		// 8 mod 2.5 is 8 − 3 × 2.5 = 0.5.
		assertEquals(0.5, new WDEntier8(8L).opMod(new WDReel(2.5)).getDouble(), 0);
		assertEquals(1, new WDEntier(7).opMod(3).getInt());
	}

	@Test
	public void stringAndNumberCompareAsStrings() {
		assertTrue(new WDEntier(10).opEgal(new WDChaine("10")));
		assertTrue(new WDChaine("10").opEgal(new WDEntier(10)));
		// As text, "10.0" differs from "10", so the two are not equal even though the numbers are.
		assertFalse(new WDChaine("10.0").opEgal(new WDEntier(10)));
		// "9" sorts after "10" as a string, on either side
		assertFalse(new WDChaine("9").opInf(new WDEntier(10)));
		assertFalse(new WDEntier(9).opInf(new WDChaine("10")));
		// Two numbers compare as numbers
		assertTrue(new WDReel(2.0).opEgal(new WDEntier(2)));
		assertTrue(new WDReel(9).opInf(new WDEntier(10)));
		try {
			new WDChaine("a").opMoins(new WDEntier(1));
			fail("WDException attendue");
		} catch (WDException e) {
			// attendue
		}
	}
}
