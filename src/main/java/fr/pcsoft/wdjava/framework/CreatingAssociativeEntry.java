/*
 * An associative-array entry that writes by appending: every resolveValue() call builds a fresh
 * element of the table's element type and links it under the key, so two assignments through one
 * entry link two separate elements. Reading through getDelegate() is refused with an error, and
 * the empty and occurrence queries look the key up in the table.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

class CreatingAssociativeEntry extends AbstractAssociativeEntry
{
	private static String messageKey = decode(toKeyChars(""));

	/**
	 * Same table as the inherited field; the lookups and inserts in this class go through this
	 * reference.
	 */
	final WDTableauAssociatif table2;

	public CreatingAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, double cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table2 = tableauAssociatifPapa;
	}

	public CreatingAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, int cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table2 = tableauAssociatifPapa;
	}

	public CreatingAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, long cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table2 = tableauAssociatifPapa;
	}

	public CreatingAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, WDObjet cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table2 = tableauAssociatifPapa;
	}

	public CreatingAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, String cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table2 = tableauAssociatifPapa;
	}

	public CreatingAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, boolean cle, int intIndiceOld)
	{
		super(tableauAssociatifPapa, cle, intIndiceOld);
		table2 = tableauAssociatifPapa;
	}

	private static char[] toKeyChars(String val)
	{
		char[] chars = val.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 7;
		return chars;
	}

	// XOR-decodes an obfuscated string with a five-value key
	private static String decode(char[] val)
	{
		int i = val.length;
		for(int i0 = 0; i > i0; i0++)
		{
			char i1 = val[i0];
			int i2;
			switch(i0 % 5)
			{
			case 0:
				i2 = 28;
				break;
			case 1:
				i2 = 125;
				break;
			case 2:
				i2 = 91;
				break;
			case 3:
				i2 = 101;
				break;
			default:
				i2 = 7;
			}
			val[i0] = (char) (i1 ^ i2);
		}
		return new String(val).intern();
	}

	@Override
	public WDObjet getDelegate()
	{
		// Signals the error and returns null, so a caller reading through this entry gets no
		// element.
		WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messageKey));
		return null;
	}

	@Override
	protected WDObjet resolveValue()
	{
		// No lookup is done first; the element is built from the table's type code, element
		// constructor and dynamicElements setting, then linked with the stored key and index
		// before being returned for the write.
		WDObjet objet = ElementFactory.create(WDTableauAssociatif.getInitialSize(table2), table2.elementConstructor, table2.dynamicElements);
		WDTableauAssociatif.linkEntree(table2, new WDTableauAssociatif.Entree(value, objet, index));
		return objet;
	}

	@Override
	protected boolean isEmpty()
	{
		// True when the table holds no element for this key and index, for example before the
		// first write.
		return WDTableauAssociatif.findValue(table2, value, index) == null;
	}

	@Override
	protected int countOccurrences()
	{
		// Unlike the lazy entry, which can only report 0 or 1, the count comes from the table's
		// countValues over the stored key and index.
		return WDTableauAssociatif.countValues(table2, value, index);
	}
}
