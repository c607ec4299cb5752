package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.framework.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Parties d'une date utiles aux règles de jours fériés.
 */
public class DateInfo
{
	private final int year;
	private final short month;
	private final short day;

	public DateInfo(WDDate p_dtDate)
	{
		year = p_dtDate.getAnnee().getInt();
		month = (short) p_dtDate.getMois().getInt();
		day = (short) p_dtDate.getJour().getInt();
	}

	public int getYear()
	{
		return year;
	}

	public short getMonth()
	{
		return month;
	}

	public short getDay()
	{
		return day;
	}

	/**
	 * @return le jour de la semaine, de 1 (lundi) à 7 (dimanche).
	 */
	public int getDayOfWeek()
	{
		int jour = new GregorianCalendar(year, CalendarUtils.toCalendarMonth(month), day).get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2, so Monday maps to 1 and Sunday to 7.
		return jour == Calendar.SUNDAY ? 7 : jour - 1;
	}

	/**
	 * @return le rang de ce jour de la semaine dans le mois (1 pour le premier lundi, 2 pour le deuxième...).
	 */
	public int getWeekOfMonth()
	{
		// Days 1 to 7 give 1, days 8 to 14 give 2, and day 15 gives 3.
		return (day - 1) / 7 + 1;
	}
}
