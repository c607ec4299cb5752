/*
 * Key/value holder for ValueList entries. clear nulls both fields for releaseAll, after which the
 * getters return null and toString throws NullPointerException.
 */
package fr.pcsoft.wdjava.framework.list;

import fr.pcsoft.wdjava.framework.WDObjet;

class ValuePair
{
	private WDObjet		key;

	private WDObjet		value;

	final ValueList		owner;

	public ValuePair(ValueList owner, WDObjet p_key, WDObjet p_value)
	{
		this.owner = owner;
		this.key = p_key;
		this.value = p_value;
	}

	public void clear()
	{
		this.key = null;
		this.value = null;
	}

	public WDObjet getKey()
	{
		return this.key;
	}

	public WDObjet getValue()
	{
		return this.value;
	}

	@Override
	public String toString()
	{
		return this.key.getString() + " " + this.value.getString();
	}

}
