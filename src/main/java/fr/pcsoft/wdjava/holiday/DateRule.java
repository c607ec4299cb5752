/*
 * Base for holiday rules: keeps the rule text, whose equality and hash let a HashSet hold one rule
 * per distinct text.
 */
package fr.pcsoft.wdjava.holiday;

abstract class DateRule
{
	protected String label="";
	public DateRule(String p_strRule)
	{
		label = p_strRule;
	}
	
	public abstract boolean matches(DateInfo p_refResult);

	@Override
	public boolean equals(Object p_objOther)
	{
		return p_objOther instanceof DateRule ? ((DateRule)p_objOther).label.equals(label) : super.equals(p_objOther);
	}

	@Override
	public int hashCode()
	{
		return label.hashCode();
	}
}
