/*
 * Matches any year's date whose month equals the rule's first two digits and whose day equals the
 * next two; for example, 1225 matches month 12, day 25.
 */
package fr.pcsoft.wdjava.holiday;

final class FixedDateRule extends DateRule
{
	FixedDateRule(String p_strRule)
	{
		super(p_strRule);
	}

	@Override
	public boolean matches(DateInfo p_refResult)
	{
		return p_refResult.getMonth()==ValueConverter.parseInteger(label.substring(0,2)) && p_refResult.getDay()==ValueConverter.parseInteger(label.substring(2,4));
	}
}
