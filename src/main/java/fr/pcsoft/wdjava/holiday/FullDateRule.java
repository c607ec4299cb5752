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
		return p_refResult.getYear()==DateUtils.toInt(label.substring(0,4)) && p_refResult.getMonth()==DateUtils.toInt(label.substring(4,6)) && p_refResult.getDay()==DateUtils.toInt(label.substring(6,8));
	}
}
