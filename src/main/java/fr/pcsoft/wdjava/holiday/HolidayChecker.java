/*
 * Keeps one static set of holiday rules and answers whether a date matches any of them. addRule
 * chooses among four rule kinds from the text's length, and isHoliday wraps a valid date in
 * DateInfo and tests it against the set. Easter-relative rules read a five-row month/day table
 * that computeHolidays derives from Easter Sunday and caches for the last year computed. addRule,
 * clearRules and matchesDate synchronize on the class, so the Easter table is built while
 * matchesDate holds that lock.
 */
package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

public class HolidayChecker
{
	/**
	 * Row layout of cachedDates, each row holding [month, day]: 0 Easter Sunday, 1 Ascension, 2
	 * Easter Monday, 3 Pentecost Monday, 4 Good Friday.
	 */
	private static final int rowBase = 0;
	private static final int rowAscension = rowBase + 1;
	private static final int rowEasterMonday = rowAscension + 1;
	private static final int rowPentecostMonday = rowEasterMonday + 1;
	private static final int rowGoodFriday = rowPentecostMonday + 1;
	private static String[] holidayNames;
	private static HashSet<DateRule> rules=null;

	/**
	 * -1 means no year has been computed yet. The year is stored as a short, and the table holds
	 * the dates for that year only.
	 */
	private static short cachedYear=-1;
	private static short cachedDates[][] = null;
	
	public synchronized static void clearRules()
	{
		if (rules!=null)
			rules.clear();
	}
	
	/**
	 * Offsets are applied cumulatively to one calendar: -2 gives Good Friday, +3 gives Easter
	 * Monday (Easter +1), +38 gives Ascension (Easter +39), and +11 gives Pentecost Monday (Easter
	 * +50). The whole computation is skipped when the year matches cachedYear.
	 */
	private final static void computeHolidays(int p_iYear)
	{
		if (p_iYear!=cachedYear)
		{
			short[] easterSunday = CalendarUtils.computeEaster(p_iYear);
			if (easterSunday == null)
			{
				// Without an Easter date the table is cleared, so Easter rules answer false.
				cachedDates = null;
				return;
			}

			// The 5x2 array is allocated once and overwritten in place for later years.
			if (cachedDates == null)
			{
				int[] dim = new int[] { 5, 2 };
				cachedDates = (short[][]) Array.newInstance(short.class, dim);
			}
			cachedDates[rowBase][0] = easterSunday[1];
			cachedDates[rowBase][1] = easterSunday[2];

			GregorianCalendar localcal = new GregorianCalendar();
			// Easter's month is converted to Calendar numbering before set, and each result is
			// converted back with fromCalendarMonth.
			localcal.set(p_iYear, CalendarUtils.toCalendarMonth(easterSunday[1]), easterSunday[2]);
			localcal.add(Calendar.DAY_OF_YEAR, -2);
			cachedDates[rowGoodFriday][0] = (short) CalendarUtils.fromCalendarMonth(localcal.get(Calendar.MONTH));
			cachedDates[rowGoodFriday][1] = (short) localcal.get(Calendar.DAY_OF_MONTH);

			localcal.add(Calendar.DAY_OF_YEAR, +3);
			cachedDates[rowEasterMonday][0] = (short) CalendarUtils.fromCalendarMonth(localcal.get(Calendar.MONTH));
			cachedDates[rowEasterMonday][1] = (short) localcal.get(Calendar.DAY_OF_MONTH);

			localcal.add(Calendar.DAY_OF_YEAR, +38);
			cachedDates[rowAscension][0] = (short) CalendarUtils.fromCalendarMonth(localcal.get(Calendar.MONTH));
			cachedDates[rowAscension][1] = (short) localcal.get(Calendar.DAY_OF_MONTH);

			localcal.add(Calendar.DAY_OF_YEAR, +11);
			cachedDates[rowPentecostMonday][0] = (short) CalendarUtils.fromCalendarMonth(localcal.get(Calendar.MONTH));
			cachedDates[rowPentecostMonday][1] = (short) localcal.get(Calendar.DAY_OF_MONTH);
			
			cachedYear = (short) p_iYear;
		}
	}
	
	/**
	 * Rule text is classified by length. Length 2 must equal one of five decoded names, each of
	 * which selects an Easter row. Length 6 must match the decoded pattern. Length 8 is a full
	 * date and length 4 is month and day. Any other length, or an unrecognized value, adds
	 * nothing, and duplicate texts collapse to one entry through DateRule equality.
	 */
	public synchronized static final void addRule(String p_strRule)
	{
		if (rules==null)
			rules = new HashSet<DateRule>();

		DateRule item = null;
		switch (p_strRule.length())
		{
		case 2:
			int row = -1;
			if (p_strRule.equals(holidayNames[5]))
				row = rowBase;
			else if (p_strRule.equals(holidayNames[3]))
				row = rowEasterMonday;
			else if (p_strRule.equals(holidayNames[4]))
				row = rowAscension;
			else if (p_strRule.equals(holidayNames[0]))
				row = rowPentecostMonday;
			else if (p_strRule.equals(holidayNames[1]))
				row = rowGoodFriday;
			if (row >= 0)
				item = new EasterOffsetRule(p_strRule, row);
			break;
		case 6:// MM, then single digits at positions 3 and 5
			if (!p_strRule.matches(holidayNames[2]))
				break;
			item = new PartialDateRule(p_strRule);
			break;
		case 8:// AAAAMMJJ
			item = new FullDateRule(p_strRule);
			break;
		case 4:// MMJJ
			item = new FixedDateRule(p_strRule);
			break;
		}
		
		if (item!=null)
			rules.add(item);
	}
	
	/**
	 * Returns on the first rule that matches; the set's iteration order does not affect the
	 * boolean result.
	 */
	public synchronized static boolean matchesDate(DateInfo p_refResult)
	{
		if (rules!=null)
		{
			for (DateRule rule: rules)
				if (rule.matches(p_refResult))
					return true;
		}
		return false;
	}

	public static boolean isHoliday(WDDate p_dtDate, boolean p_bRaiseError)
	{
		// The optional error applies only when no rule was ever added. After clearRules the set is
		// empty but not null, so the result is simply false.
		if (rules==null)
		{
			if (p_bRaiseError)
				ExceptionRaiser.raise(WDMSG.getFormattedMessage(holidayNames[6]));
			return false;
		}
		// An invalid date is rejected before any rule is evaluated.
		if (!p_dtDate.estValide()) return false;
		DateInfo check = new DateInfo(p_dtDate);
		return matchesDate(check);
	}

	/**
	 * Not synchronized itself; it is reached from EasterOffsetRule.matches, which runs under the
	 * matchesDate lock.
	 */
	static void ensureDates(int p_iYear)
	{
		computeHolidays(p_iYear);
	}

	static short[][] getCachedDates()
	{
		return cachedDates;
	}
	
    static
    {
        // Decoded texts: the Easter rule names compared in addRule, the length-6 pattern at index
        // 2, and the message shown by isHoliday at index 6.
        holidayNames =
            new String[]
                    {
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                        decrypt(toKeyChars("")).intern(),
                    };
    }

	// Decodes a string by XOR with a rotating five-value key
	private static String decrypt(char[] encrypted)
	{
		// In-place decoding with keys 5, 8, 75, 24 and 70 for positions modulo 5; for example,
		// position 7 uses 75.
		for (int i = 0, n = encrypted.length; n > i; i++)
		{
			char aChar = encrypted[i];
			switch (i % 5)
			{
			case 0:
				aChar = (char) ((int) aChar ^ 5);
				break;
			case 1:
				aChar = (char) ((int) aChar ^ 8);
				break;
			case 2:
				aChar = (char) ((int) aChar ^ 75);
				break;
			case 3:
				aChar = (char) ((int) aChar ^ 24);
				break;
			default:
				aChar = (char) ((int) aChar ^ 70);
				break;
			}
			encrypted[i] = aChar;
		}
		return (new String(encrypted)).intern();
	}

	private static char[] toKeyChars(String string)
	{
	  // Only a one-character input is altered, by XOR with 'F' (70, the same as the position-4
	  // key), before decrypt also applies its position-0 key.
	  char[] keyChars = string.toCharArray();
	  // 0x46
	  if (keyChars.length == 1)
		  keyChars[0] ^= 'F';
	  return keyChars;
	}
}
