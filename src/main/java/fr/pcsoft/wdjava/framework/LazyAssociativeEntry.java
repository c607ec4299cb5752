package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.objet.ElementFactory;

class LazyAssociativeEntry extends AbstractAssociativeEntry
{
	final WDTableauAssociatif table3;

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, double double1, int intIndiceOld)
	{
		super(tableauAssociatifPapa, double1, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, int forint, int intIndiceOld)
	{
		super(tableauAssociatifPapa, forint, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, long forlong, int intIndiceOld)
	{
		super(tableauAssociatifPapa, forlong, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, WDObjet forvarObjet, int intIndiceOld)
	{
		super(tableauAssociatifPapa, forvarObjet, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, String forvalue, int intIndiceOld)
	{
		super(tableauAssociatifPapa, forvalue, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	public LazyAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, boolean forFlag, int intIndiceOld)
	{
		super(tableauAssociatifPapa, forFlag, intIndiceOld);
		table3 = tableauAssociatifPapa;
	}

	@Override
	public WDObjet getDelegate()
	{
		WDObjet element = WDTableauAssociatif.findValue(table3, value, index);
		if(element == null)
			element = WDTableauAssociatif.getDefaultValue(table3);
		return element;
	}

	@Override
	protected WDObjet resolveValue()
	{
		WDObjet element = WDTableauAssociatif.findValue(table3, value, index);
		if(element == null)
		{
			element = ElementFactory.create(WDTableauAssociatif.getInitialSize(table3), table3.elementConstructor, table3.dynamicElements);
			WDTableauAssociatif.Entree kie = new WDTableauAssociatif.Entree(value, element, index);
			WDTableauAssociatif.linkEntree(table3, kie);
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
		return WDTableauAssociatif.findValue(table3, value, index) != null ? 1 : 0;
	}
}
