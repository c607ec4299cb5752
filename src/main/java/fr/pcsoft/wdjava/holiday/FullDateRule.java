/*
 * Matches one exact date: characters 0-3 are parsed as the year, 4-5 as the month and 6-7 as the
 * day, and each is compared.
 */
package fr.pcsoft.wdjava.holiday;

final class FullDateRule extends DateRule
{
	FullDateRule(String p_strRule)
	{
		super(p_strRule);
	}

	@Override
	public boolean matches(DateInfo p_refResult)
	{
		return p_refResult.getYear()==ValueConverter.parseInteger(label.substring(0,4)) && p_refResult.getMonth()==ValueConverter.parseInteger(label.substring(4,6)) && p_refResult.getDay()==ValueConverter.parseInteger(label.substring(6,8));
	}
}
