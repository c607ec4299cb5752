/*
 * An associative-array entry that reads without inserting and inserts only on the first write.
 * getDelegate() falls back to the table's default value when the key is absent, while
 * resolveValue() creates and links an element only if none exists, so repeated writes through the
 * entry reuse one element.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.objet.ElementFactory;

class LazyAssociativeEntry extends AbstractAssociativeEntry
{
	final WDTableauAssociatif table3;

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, double cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, int cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, long cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, WDObjet cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, String cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, boolean cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	@Override
	public WDObjet getDelegate()
	{
		// A missing key yields the table's default value and leaves the table unchanged, so
		// reading an absent key never adds it.
		WDObjet element = WDTableauAssociatif.findValue(table3, value, index);
		if(element == null)
			element = WDTableauAssociatif.getDefaultValue(table3);
		return element;
	}

	@Override
	protected WDObjet resolveValue()
	{
		WDObjet element = WDTableauAssociatif.findValue(table3, value, index);
		// Creation happens only here, on the first write or operator; later calls find the linked
		// element and reuse it.
		if(element == null)
		{
			element = ElementFactory.create(WDTableauAssociatif.getInitialSize(table3), table3.elementConstructor, table3.dynamicElements);
			WDTableauAssociatif.linkEntree(table3, new WDTableauAssociatif.Entree(value, element, index));
		}
		return element;
	}

	@Override
	protected boolean isEmpty()
	{
		return WDTableauAssociatif.findValue(table3, value, index) == null;
	}

	@Override
	protected int countOccurrences()
	{
		// Gives 1 when the key has an element and 0 otherwise, since this entry links at most one
		// element.
		return WDTableauAssociatif.findValue(table3, value, index) != null ? 1 : 0;
	}
}
