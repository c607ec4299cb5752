/*
 * Exposes a named variable of a WDDino as a value holder. Reads and writes become method calls on
 * the dino, each named by a fixed prefix followed by the variable name. Reset and release do
 * nothing here.
 */
package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.objet.AbstractValueHolder;

class DinoVariable extends AbstractValueHolder
{
	/**
	 * Index 0 is the prefix of the read method name and index 1 the prefix of the write method
	 * name.
	 */
	private final static String[] prefixesMethodes = {
			xorDecode(toCharArray("")),
			xorDecode(toCharArray(""))};

	/**
	 * XORs each char with one of five keys, chosen by its position modulo 5, then interns the
	 * result.
	 */
	@SuppressWarnings({"cast", "CastCanBeRemovedNarrowingVariableType"})
	private static String xorDecode(char[] chars)
	{
		int len = chars.length;
		for (int i = 0; len > i; i++)
		{
			char c = chars[i];
			int xorKey;
			switch (i % 5)
			{
				case 0:
					xorKey = (int)84;
					break;
				case 1:
					xorKey = (int)85;
					break;
				case 2:
					xorKey = (int)84;
					break;
				case 3:
					xorKey = (int)126;
					break;
				default:
					xorKey = (int)50;
					break;
			}
			chars[i] = (char)((int)c ^ xorKey);
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			char c = chars[0];
			c ^= 0x32;
			chars[0] = c;
		}
		return chars;
	}

	final WDDino dino;
	final String nomVariable;

	DinoVariable(WDDino dino, String nomVariable)
	{
		this.dino = dino;
		this.nomVariable = nomVariable;
	}
	@Override
	public WDObjet getDelegate()
	{
		// Each read invokes the method again, so no value is kept in this holder.
		return dino.wdInvoquerMethode(prefixesMethodes[0] + nomVariable, null);
	}
	@Override
	public void razVariable()
	{
	}
	@Override
	public void release()
	{
	}
	@Override
	public void setValeur(WDObjet nouvelleValeur)
	{
		dino.wdInvoquerMethode(prefixesMethodes[1] + nomVariable, new WDObjet[]{nouvelleValeur});
	}
}
