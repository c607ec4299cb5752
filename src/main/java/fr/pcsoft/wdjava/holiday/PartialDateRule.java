/*
 * Matches a weekday within a month: characters 0-1 give the month, character 3 the week of the
 * month and character 5 the day of the week.
 */
package fr.pcsoft.wdjava.holiday;

final class PartialDateRule extends DateRule
{
	PartialDateRule(String p_strRule)
	{
		super(p_strRule);
	}

	@Override
	public boolean matches(DateInfo p_refResult)
	{
		return p_refResult.getMonth()==ValueConverter.parseInteger(label.substring(0,2)) && p_refResult.getWeekOfMonth()==ValueConverter.parseInteger(label.substring(3,4)) && p_refResult.getDayOfWeek()==ValueConverter.parseInteger(label.substring(5,6));
	}
}
