package fr.pcsoft.wdjava.holiday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.framework.WDDate;

import org.junit.Test;

/** Public-holiday rules: fixed and full dates, the parts of a date, Easter. */
public class HolidayCheckerTest {

	@Test
	public void fixedAndFullDateRules() {
		// The rules belong to the class, not to an instance, so they are cleared before and after
		// to keep them out of other tests.
		HolidayChecker.clearRules();
		// Four digits give a month and day that match every year. Eight digits match one date
		// only, so 2025-11-11 below is not a holiday.
		HolidayChecker.addRule("0501");
		HolidayChecker.addRule("20241111");
		assertTrue(HolidayChecker.isHoliday(new WDDate("20250501"), false));
		assertTrue(HolidayChecker.isHoliday(new WDDate("20241111"), false));
		assertFalse(HolidayChecker.isHoliday(new WDDate("20251111"), false));
		assertFalse(HolidayChecker.isHoliday(new WDDate("20250502"), false));
		HolidayChecker.clearRules();
	}

	@Test
	public void datePartsAndEaster() {
		// 2024-05-12 is the second Sunday of May
		DateInfo info = new DateInfo(new WDDate("20240512"));
		assertEquals(7, info.getDayOfWeek());
		// The Sundays of May 2024 fall on the 5th and the 12th, so the 12th is in week 2, and
		// Sunday counts as day 7.
		assertEquals(2, info.getWeekOfMonth());
		assertArrayEquals(new short[] { 2024, 3, 31 }, CalendarUtils.computeEaster(2024));
		assertArrayEquals(new short[] { 2025, 4, 20 }, CalendarUtils.computeEaster(2025));
		assertArrayEquals(new short[] { 2000, 4, 23 }, CalendarUtils.computeEaster(2000));
		assertNull(CalendarUtils.computeEaster(1500));
	}

	// addRule cannot build these two (their codes and pattern are emptied hidden values): the rules alone
	@Test
	public void easterOffsetAndPartialRules() {
		// Easter 2024 is on March 31
		assertTrue(new EasterOffsetRule("", 4).matches(new DateInfo(new WDDate("20240329"))));
		// Easter 2024 is March 31. March 29 is two days before it, April 1 one day after, May 9
		// thirty-nine days after and May 20 fifty days after.
		assertTrue(new EasterOffsetRule("", 2).matches(new DateInfo(new WDDate("20240401"))));
		assertTrue(new EasterOffsetRule("", 1).matches(new DateInfo(new WDDate("20240509"))));
		assertTrue(new EasterOffsetRule("", 3).matches(new DateInfo(new WDDate("20240520"))));
		// Easter 2025 is April 20, so April 1, 2025 is not one day after Easter that year.
		assertFalse(new EasterOffsetRule("", 2).matches(new DateInfo(new WDDate("20250401"))));
		// second Sunday of May
		assertTrue(new PartialDateRule("05-2-7").matches(new DateInfo(new WDDate("20240512"))));
		assertFalse(new PartialDateRule("05-2-7").matches(new DateInfo(new WDDate("20240505"))));
	}
}
