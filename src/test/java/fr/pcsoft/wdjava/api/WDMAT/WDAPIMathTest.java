/*
 * Checks the WLanguage math functions through WDAPIMath: trigonometry with angles in degrees,
 * powers, bitwise and, absolute value, integer and decimal parts, rounding rules, and named
 * matrices written cell by cell with 1-based indices. A test project is installed once before the
 * tests because errors are raised within a project. Error cases expect a WDException. Matrices are
 * addressed by name, and each test uses its own names.
 */
package fr.pcsoft.wdjava.api.WDMAT;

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

/** Math, bitwise operations and matrices through the WLanguage math functions. */
public class WDAPIMathTest {

	// Errors are raised within a project
	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	/**
	 * Tolerance for the double comparisons.
	 */
	private static final double EPS = 1e-9;

	@Test
	public void mathAndBitwise() {
		// Angles are in degrees: sin 30° = cos 60° = 0.5.
		assertEquals(0.5, WDAPIMath.sinus(30).getDouble(), EPS);
		assertEquals(0.5, WDAPIMath.cosinus(60).getDouble(), EPS);
		assertEquals(1024, WDAPIMath.puissance(2, 10).getDouble(), EPS);
		// 12 = 1100b and 10 = 1010b, so their and is 1000b = 8.
		assertEquals(8, WDAPIMath.etBinaire(12, 10).getInt());
		assertEquals(3, WDAPIMath.abs(new WDEntier(-3)).getInt());
		assertEquals(12.5, WDAPIMath.abs(new WDReel(-12.5)).getDouble(), EPS);
		assertEquals(0.25, WDAPIMath.partieDecimale(new WDReel(7.25)).getDouble(), EPS);
		assertEquals(3, WDAPIMath.partieEntiere(new WDReel(3.7)).getInt());
		// 2.345 rounded to two decimals gives 2.35.
		assertEquals(2.35, WDAPIMath.arrondi(new WDReel(2.345), 2).getDouble(), EPS);
	}

	// Rounding works on the written decimal value, keeps an integer an integer, and floors/ceils on request
	@Test
	public void roundingRules() {
		// 2.675 and 1.005 are stored as doubles slightly below those values, so getting 2.68 and
		// 1.01 shows rounding works on the written decimal.
		assertEquals(2.68, WDAPIMath.arrondi(new WDReel(2.675), 2).getDouble(), EPS);
		assertEquals(1.01, WDAPIMath.arrondi(new WDReel(1.005), 2).getDouble(), EPS);
		WDObjet entier = WDAPIMath.arrondi(new WDEntier(7));
		assertTrue(entier instanceof WDEntier);
		assertEquals(7, entier.getInt());
		assertEquals(2.9, WDAPIMath.arrondiInferieur(new WDReel(2.99), 1).getDouble(), EPS);
		assertEquals(2.1, WDAPIMath.arrondiSuperieur(new WDReel(2.01), 1).getDouble(), EPS);
		// The integer part of -2.5 is -3, rounding down rather than truncating toward zero.
		assertEquals(-3, WDAPIMath.partieEntiere(new WDReel(-2.5)).getInt());
	}

	@Test
	public void errorsOnNonNumbersAndNegativeDecimals() {
		try {
			WDAPIMath.abs(new WDChaine("abc"));
			fail();
		} catch (WDException e) {
			// expected
		}
		try {
			WDAPIMath.arrondi(new WDReel(1.5), -1);
			fail();
		} catch (WDException e) {
			// expected
		}
	}

	/**
	 * Creates the matrix, then converts the 0-based loop indices to the 1-based indices matEcrit
	 * takes.
	 */
	private static void write(String name, double[][] values) {
		WDAPIMath.matCree(name);
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values[i].length; j++) {
				WDAPIMath.matEcrit(name, values[i][j], i + 1, j + 1);
			}
		}
	}

	@Test
	public void matrices() {
		write("A", new double[][] { { 1, 2 }, { 3, 4 } });
		// 1 * 4 - 2 * 3 = -2.
		assertEquals(-2, WDAPIMath.matDeterminant("A").getDouble(), EPS);
		assertTrue(WDAPIMath.matInverse("A", "B").getBoolean());
		// The inverse is [[4, -2], [-3, 1]] / -2 = [[-2, 1], [1.5, -0.5]].
		assertEquals(-2, WDAPIMath.matLit("B", 1, 1).getDouble(), EPS);
		assertEquals(1.5, WDAPIMath.matLit("B", 2, 1).getDouble(), EPS);
		// A times its inverse is the identity.
		assertTrue(WDAPIMath.matMultiplie("A", "B", "C").getBoolean());
		assertEquals(1, WDAPIMath.matLit("C", 1, 1).getDouble(), EPS);
		assertEquals(0, WDAPIMath.matLit("C", 1, 2).getDouble(), EPS);
		assertEquals(1, WDAPIMath.matLit("C", 2, 2).getDouble(), EPS);
	}

	// Above 2x2 the determinant goes through the LU decomposition; a product takes the right matrix's width
	@Test
	public void determinantAndRectangularProduct() {
		write("D3", new double[][] { { 2, 0, 1 }, { 1, 3, 2 }, { 1, 1, 2 } });
		// Expanding along the first row: 2 * (3 * 2 - 2 * 1) + 1 * (1 * 1 - 3 * 1) = 8 - 2 = 6.
		assertEquals(6, WDAPIMath.matDeterminant("D3").getDouble(), EPS);
		write("L", new double[][] { { 1, 2, 3 }, { 4, 5, 6 } });
		write("R", new double[][] { { 1, 0 }, { 0, 1 }, { 1, 1 } });
		// 2x3 times 3x2 gives 2x2: P(1,1) = 1 + 0 + 3 = 4 and P(2,2) = 0 + 5 + 6 = 11.
		assertTrue(WDAPIMath.matMultiplie("L", "R", "P").getBoolean());
		assertEquals(2, WDAPIMath.matNbLigne("P").getInt());
		assertEquals(2, WDAPIMath.matNbColonne("P").getInt());
		assertEquals(4, WDAPIMath.matLit("P", 1, 1).getDouble(), EPS);
		assertEquals(11, WDAPIMath.matLit("P", 2, 2).getDouble(), EPS);
	}

	@Test
	public void matrixErrors() {
		write("M2", new double[][] { { 1, 2 }, { 3, 4 } });
		write("M3", new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } });
		try {
			// The 2 columns of M2 do not match the 3 rows of M3.
			WDAPIMath.matMultiplie("M2", "M3", "X");
			fail();
		} catch (WDException e) {
			// expected: incompatible dimensions
		}
		// The determinant is 1 * 4 - 2 * 2 = 0, so the inverse fails and the target matrix is not
		// created.
		write("S", new double[][] { { 1, 2 }, { 2, 4 } });
		assertFalse(WDAPIMath.matInverse("S", "SI").getBoolean());
		assertFalse(WDAPIMath.matExiste("SI").getBoolean());
	}

	// A copy of a new matrix has an empty buffer, filled or written into; a filled matrix keeps its buffer at its new size
	@Test
	public void fillCopyOfEmptyMatrix() {
		WDAPIMath.matCree("V");
		assertTrue(WDAPIMath.matCopie("V", "W").getBoolean());
		// Fills W with the value 5 over 2 rows and 3 columns.
		assertTrue(WDAPIMath.matRemplit("W", 5, 2, 3).getBoolean());
		assertEquals(3, WDAPIMath.matNbColonne("W").getInt());
		assertEquals(5, WDAPIMath.matLit("W", 2, 3).getDouble(), EPS);
		// Refilling resizes W to 1x1.
		assertTrue(WDAPIMath.matRemplit("W", 1, 1, 1).getBoolean());
		assertEquals(1, WDAPIMath.matNbLigne("W").getInt());
		assertEquals(1, WDAPIMath.matNbColonne("W").getInt());
		assertTrue(WDAPIMath.matCopie("V", "Z").getBoolean());
		// A copy of an empty matrix accepts writes that give it its size.
		WDAPIMath.matEcrit("Z", 4, 2, 2);
		assertEquals(4, WDAPIMath.matLit("Z", 2, 2).getDouble(), EPS);
	}

	// A 2x3 matrix transposes into a 3x2 matrix: row i of the source is column i of the result
	@Test
	public void transposeRectangular() {
		write("T", new double[][] { { 1, 2, 3 }, { 4, 5, 6 } });
		assertTrue(WDAPIMath.matTranspose("T", "TT").getBoolean());
		assertEquals(3, WDAPIMath.matNbLigne("TT").getInt());
		assertEquals(2, WDAPIMath.matNbColonne("TT").getInt());
		// TT(3,2) = T(2,3) = 6, TT(1,2) = T(2,1) = 4 and TT(2,1) = T(1,2) = 2.
		assertEquals(6, WDAPIMath.matLit("TT", 3, 2).getDouble(), EPS);
		assertEquals(4, WDAPIMath.matLit("TT", 1, 2).getDouble(), EPS);
		assertEquals(2, WDAPIMath.matLit("TT", 2, 1).getDouble(), EPS);
	}
}
