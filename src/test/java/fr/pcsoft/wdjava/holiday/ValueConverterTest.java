/*
 * Checks conversion helpers on fixed inputs, including what they return for unreadable text, plus
 * the checksum helpers. The test project is installed once for the whole class, before any test
 * runs.
 */
package fr.pcsoft.wdjava.holiday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

/** Conversions of dates, numbers and strings. */
public class ValueConverterTest {

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void conversions() {
		// The leading space is skipped, the exponent applies (-12.5 × 10 = -125) and the trailing
		// text is ignored; the integer parse below likewise keeps the sign and drops the letters.
		assertEquals(-125.0, ValueConverter.parseDouble(" -12.5e1 km"), 0);
		assertEquals(42, ValueConverter.parseInteger("+42abc"));
		assertEquals("20240131", ValueConverter.toWDDate(new WDChaine("20240131"), false, false).getString());
		GregorianCalendar jour = new GregorianCalendar();
		// Turning the date into a day number and back must give the same year and day.
		jour.setTime(ValueConverter.dayNumberToDate(ValueConverter.dayOfYear(2024, 1, 31)));
		assertEquals(2024, jour.get(Calendar.YEAR));
		assertEquals(31, jour.get(Calendar.DAY_OF_MONTH));
		// Bytes come low byte first: 0x12345678 gives 78 56 34 12, and 1.5, whose IEEE 754 bits
		// are 0x3FF8000000000000, gives six zero bytes then F8 3F.
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, ValueConverter.intToBytes(0x12345678));
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, (byte) 0xF8, 0x3F }, ValueConverter.doubleToBytes(1.5));
	}

	@Test
	public void errorPaths() {
		// Empty, non-numeric and blank text give 0 rather than an exception.
		assertEquals(0.0, ValueConverter.parseDouble(""), 0);
		assertEquals(0, ValueConverter.parseInteger("abc"));
		assertEquals(0, ValueConverter.parseLong("  "));
		try {
			// With its second flag set, this call throws a WDException for month 13.
			ValueConverter.toWDDate(new WDChaine("20241301"), true, false);
			fail("WDException attendue");
		} catch (WDException e) {
			// date invalide
		}
	}

	@Test
	public void crcCheckValues() {
		byte[] check = "123456789".getBytes();
		// The nine-digit string is checked against fixed expected sums, and the 16-bit sum of no
		// bytes is 0.
		assertEquals(0xBB3D, ChecksumUtil.crc16(check));
		assertEquals(0xCBF43926, ChecksumUtil.crc32(check));
		assertEquals(0, ChecksumUtil.crc16(new byte[0]));
	}

	// Each part of a date-time fills its own fields: the time part gives the hour, the date part the date
	@Test
	public void dateTimePartsFillTheirOwnFields() {
		// From an all-zero date-time, the digits "29" give year 2 and hour 9, while the month and
		// minute stay 0.
		WDDateHeure dh = ValueConverter.fillDateTime("29", new WDDateHeure("00000000000000"));
		assertEquals(2, dh.getAnnee().getInt());
		assertEquals(0, dh.getMois().getInt());
		assertEquals(9, dh.getTHeure().getInt());
		assertEquals(0, dh.getMinute().getInt());
	}

	// The seconds and hundredths come from the seconds field, not from the hour
	@Test
	public void timeSecondsComeFromTheirField() {
		assertEquals("010203000", ValueConverter.fillTime("1234", new WDHeure("000000000")).getString());
	}
}
