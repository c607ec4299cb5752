package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.TypeNames;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.objet.AbstractValueHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

abstract class AbstractAssociativeEntry extends AbstractValueHolder
{
	private static String messageFormat = decode(toKeyChars(""));

	final WDTableauAssociatif table;
	protected WDObjet value = null;
	protected int index = 0;

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, double double1, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur((double) double1);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, int forint, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(forint);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, long forlong, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(forlong);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, WDObjet forvarObjet, int intIndiceOld)
	{
		value = forvarObjet;
		int typeCle = WDTableauAssociatif.getKeyType(tableauAssociatifPapa);
		if(forvarObjet.getValeur().getTypeVar() == typeCle)
		{
			value = forvarObjet.getClone();
			if(WDOperationResultat.forceKeyConversion)
			{
				value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
				value.setValeur(forvarObjet);
			}
		}
		else
		{
			value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
			value.setValeur(forvarObjet);
		}
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, String forvalue, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(forvalue);
		index = intIndiceOld;
		table = tableauAssociatifPapa;
	}

	public AbstractAssociativeEntry(WDTableauAssociatif tableauAssociatifPapa, boolean forFlag, int intIndiceOld)
	{
		value = ElementFactory.create(WDTableauAssociatif.getKeyType(tableauAssociatifPapa));
		value.setValeur(forFlag);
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

	protected abstract WDObjet resolveValue();

	protected abstract boolean isEmpty();

	protected abstract int countOccurrences();

	@Override
	public String getMessageMauvaisePropriete(String as)
	{
		return WDMSG.formatMessage(messageFormat, as, table.getNomType());
	}

	@Override
	public String getNomType()
	{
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
	public void setValeur(double double1)
	{
		resolveValue().setValeur(double1);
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
	public void setValeur(boolean refFlag)
	{
		resolveValue().setValeur(refFlag);
	}
}
