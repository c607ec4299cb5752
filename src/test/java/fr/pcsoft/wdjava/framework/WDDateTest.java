/*
 * Tests the string forms of dates, times, date-times and durations, their read-back, and the
 * validity checks for leap days, month lengths, too-short strings and hour 24.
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

/** Parsing and validation rules of the date and time values. */
public class WDDateTest {

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void dateStringRoundTripAndValidity() {
		WDDate date = new WDDate("20240229");
		assertEquals("20240229", date.getString());
		assertEquals(2024, date.getAnnee().getInt());
		assertEquals(2, date.getMois().getInt());
		assertTrue(date.estValide());
		// Characters after AAAAMMJJ are ignored; a date copies another value through its date string
		assertEquals("20240229", new WDDate(new WDDateHeure("20240229123000000")).getString());
		// opSup compares by date: 1 March comes after 29 February.
		assertTrue(new WDDate("20240301").opSup(date));

		assertFalse(new WDDate("20230229").estValide());
		assertFalse(new WDDate("20241301").estValide());
		// April has only 30 days.
		assertFalse(new WDDate("20240431").estValide());
		// Four characters are not a complete date, so it is invalid.
		assertFalse(new WDDate("2024").estValide());
		try {
			// verifDate raises on month and day 00 instead of returning a flag.
			new WDDate("20240000").verifDate(false);
			fail("WDException attendue");
		} catch (WDException e) {
			// attendue
		}
	}

	@Test
	public void timeDateTimeAndDurationStrings() {
		WDHeure heure = new WDHeure("1230455");
		// A short string is padded with zeros to nine digits: 12:30:45.5 becomes 500 ms,
		// "123045500".
		assertEquals("123045500", heure.getString());
		assertTrue(heure.estValide());
		assertFalse(new WDHeure("246000000").estValide());

		WDDateHeure dateHeure = new WDDateHeure("20240229235959999");
		assertEquals("20240229235959999", dateHeure.getString());
		assertTrue(dateHeure.estValide());
		assertFalse(new WDDateHeure("20240229240000000").estValide());

		WDDuree duree = new WDDuree(1, 2, 3, 4, 5, -1);
		// The -1 gives the leading minus, followed by 1, 02, 03, 04 and 005 from the other
		// arguments.
		assertEquals("-1020304005", duree.getString());
		// Reading the string back gives the same millisecond count.
		assertEquals(duree._getMilliSeconde(), new WDDuree(new WDChaine("-1020304005")).getDuree());
	}
}
