/*
 * Orders ValuePair entries by key for ValueList.sort: numeric keys come before others when
 * ascending and after them when descending, and keys of the same kind are ordered with opSup and
 * opEgal.
 */
package fr.pcsoft.wdjava.framework.list;

import fr.pcsoft.wdjava.framework.WDObjet;

import java.util.Comparator;

class ValueComparator implements Comparator
{
	final ValueList owner;
	private boolean ascending = true;

	public ValueComparator(ValueList owner, boolean ascending)
	{
		this.owner = owner;
		this.ascending = true;
		this.ascending = ascending;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		int result = -1;

		final WDObjet a = ((ValuePair) o1).getKey();
		final WDObjet b = ((ValuePair) o2).getKey();

		// Example: keys 3 and "a" compare to -1 when ascending, so 3 sorts first, and to 1 when
		// descending.
		if (this.ascending)
		{
			if (a.isNumerique() && !b.isNumerique())
				result = -1;
			else if (!a.isNumerique() && b.isNumerique())
				result = 1;
			else if (a.opSup(b))
				result = 1;
			else if (a.opEgal(b))
				result = 0;
			else
				result = -1;
		}
		else
		{
			if (a.isNumerique() && !b.isNumerique())
				result = 1;
			else if (!a.isNumerique() && b.isNumerique())
				result = -1;
			else if (a.opSup(b))
				result = -1;
			else if (a.opEgal(b))
				result = 0;
			else
				result = 1;
		}

		return result;
	}

}
