/*
 * Matches a date against row rowIndex of HolidayChecker's Easter-based table, first computing that
 * table for the date's year; gives false when no table exists.
 */
package fr.pcsoft.wdjava.holiday;

final class EasterOffsetRule extends DateRule
{
	final int rowIndex;
	
	EasterOffsetRule(String p_strRule, int p_iRowIndex)
	{
		super(p_strRule);
		this.rowIndex=p_iRowIndex;
	}

	@Override
	public boolean matches(DateInfo p_refResult)
	{
		HolidayChecker.ensureDates(p_refResult.getYear());
		if (HolidayChecker.getCachedDates()!=null)
		{
			return p_refResult.getMonth() == HolidayChecker.getCachedDates()[rowIndex][0] && p_refResult.getDay() == HolidayChecker.getCachedDates()[rowIndex][1];
		}
		else
			return false;
	}
}
