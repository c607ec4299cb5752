/*
 * Represents one keyed slot of a WDTableauAssociatif as a value holder. Each constructor turns the
 * given key into an object of the table's key type and stores it with an index. Every write or
 * arithmetic operator is then forwarded to resolveValue(), which subclasses implement to find or
 * create the element stored under that key. The empty and occurrence queries go through isEmpty()
 * and countOccurrences() the same way, while the type code and type name come from the owning
 * table.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.TypeNames;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.objet.AbstractValueHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

abstract class AbstractAssociativeEntry extends AbstractValueHolder
{
	private static String messageFormat = decode(toKeyChars(""));

	/**
	 * Owning table, used for the key type, the type code and the type name in the bad-property
	 * message.
	 */
	final WDTableauAssociatif table;
	/**
	 * Holds the key, already converted to the table's key type, and not the element stored under
	 * it; release() sets it to null.
	 */
	protected WDObjet value = null;
	/**
	 * Passed unchanged to the table lookups and to each new Entree alongside the key.
	 */
	protected int index = 0;

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, double cle, int intIndiceOld)
	{
		// Primitive keys are always converted: an empty object of the table's key type is created
		// and the key is assigned into it, so an int key 3 in a table with another key type is
		// stored as that type's conversion of 3.
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(cle);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, int cle, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(cle);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, long cle, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(cle);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, WDObjet cle, int intIndiceOld)
	{
		value = cle;
		int typeCle = WDTableauAssociatif.getKeyType(tableauAssociatifPapa);
		// The type is read through getValeur(), so a key object that wraps a value of the right
		// type counts as matching; a matching key is cloned so that later changes to the caller's
		// object cannot alter the stored key.
		if(cle.getValeur().getTypeVar() == typeCle)
		{
			value = cle.getClone();
			// When forceKeyConversion is set, the clone is discarded and the key goes through the
			// same create-and-assign conversion as a mismatched key.
			if(WDOperationResultat.forceKeyConversion)
			{
				value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
				value.setValeur(cle);
			}
		}
		else
		{
			value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
			value.setValeur(cle);
		}
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, String cle, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(cle);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, boolean cle, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(cle);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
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
				i2 = 19;
				break;
			case 1:
				i2 = 70;
				break;
			case 2:
				i2 = 106;
				break;
			case 3:
				i2 = 84;
				break;
			default:
				i2 = 66;
			}
			val[i0] = (char) (i1 ^ i2);
		}
		return new String(val).intern();
	}

	private static char[] toKeyChars(String val)
	{
		char[] chars = val.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 66;
		return chars;
	}

	/**
	 * Returns the element that writes act on; each setValeur, opInc, opDec and opMoinsUnaire call
	 * fetches it again instead of caching it.
	 */
	protected abstract WDObjet resolveValue();

	protected abstract boolean isEmpty();

	protected abstract int countOccurrences();

	@Override
	public String getMessageMauvaisePropriete(String propriete)
	{
		// The message names the owning table's type, not this entry's.
		return WDMSG.formatMessage(messageFormat, propriete, table.getNomType());
	}

	@Override
	public String getNomType()
	{
		// The type code comes from WDTableauAssociatif.getInitialSize, the same value getTypeVar
		// returns, so the name and the code always agree.
		return TypeNames.getNomType(WDTableauAssociatif.getInitialSize(table));
	}

	@Override
	public WDEntier getOccurrence()
	{
		return new WDEntier(countOccurrences());
	}

	@Override
	public int getTypeVar()
	{
		return WDTableauAssociatif.getInitialSize(table);
	}

	@Override
	public WDBooleen getVide()
	{
		return new WDBooleen(isEmpty());
	}

	@Override
	public WDOperationResultat opDec()
	{
		return resolveValue().opDec();
	}

	@Override
	public WDOperationResultat opInc()
	{
		return resolveValue().opInc();
	}

	@Override
	public WDOperationResultat opMoinsUnaire()
	{
		return resolveValue().opMoinsUnaire();
	}

	/**
	 * Left empty, so resetting an entry does not touch the table.
	 */
	@Override
	public void razVariable()
	{
	}

	@Override
	public void release()
	{
		value = null;
	}

	@Override
	public void setValeur(double dVal)
	{
		resolveValue().setValeur(dVal);
	}

	@Override
	public void setValeur(int iVal)
	{
		resolveValue().setValeur(iVal);
	}

	@Override
	public void setValeur(long lVal)
	{
		resolveValue().setValeur(lVal);
	}

	@Override
	public void setValeur(WDObjet objet)
	{
		resolveValue().setValeur(objet);
	}

	@Override
	public void setValeur(String sVal)
	{
		resolveValue().setValeur(sVal);
	}

	@Override
	public void setValeur(boolean bVal)
	{
		resolveValue().setValeur(bVal);
	}
}
