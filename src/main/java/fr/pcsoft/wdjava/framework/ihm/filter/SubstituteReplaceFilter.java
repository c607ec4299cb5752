/*
 * Applies TextUtils2.substitute to the typed text, passing strings[1] and then strings[0]. Both
 * are set up once in the static block.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class SubstituteReplaceFilter implements TextFilter
{
	final FeatureFlags owner;

	SubstituteReplaceFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	private static String[] strings=new String[2];
	static
	{
		strings[0]=decode(toChars(""));
		strings[1]=decode(toChars(""));
	}

	/**
	 * Walks the array, XORs each char with the key for its index mod 5, stores it back and returns
	 * the interned string.
	 */
	private static String decode(char[] iC)
	{
		int iLen=iC.length;
		for(int j=0;iLen>j;j++)
		{
			char car=iC[j];
			int k=0;
			switch(j%5)
			{
				case 0:
					k=0x71;
					break;
				case 1:
					k=0x14;
					break;
				case 2:
					k=0x1a;
					break;
				case 3:
					k=0x43;
					break;
				default:
					k=0x62;
					break;
			}
			car=(char)(car^k);
			iC[j]=car;
		}
		return new String(iC).intern();
	}

	/**
	 * A one-char string is pre-XORed with the index-4 key before decode runs.
	 */
	private static char[] toChars(String iS)
	{
		char[] ret=iS.toCharArray();
		if(ret.length == 1)
		{
			char car=ret[0];
			car^=0x62;
			ret[0]=car;
		}
		return ret;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		return TextUtils2.substitute(iAppui,strings[1],strings[0]);
	}
}
