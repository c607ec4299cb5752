/*
 * Substitutes with strings[1] and then strings[0] through TextUtils2.substitute, then trims
 * leading and trailing whitespace from the result. Both strings are decoded once at class load.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class TrimFilter implements TextFilter
{
	final FeatureFlags owner;

	TrimFilter(FeatureFlags featureFlags)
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
	 * Each char is XORed in place with a key chosen by index mod 5, and the interned string is
	 * returned.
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
					k=0x65;
					break;
				case 1:
					k=0x2c;
					break;
				case 2:
					k=0x79;
					break;
				case 3:
					k=0x2d;
					break;
				default:
					k=0x1c;
					break;
			}
			car=(char)(car^k);
			iC[j]=car;
		}
		return new String(iC).intern();
	}

	private static char[] toChars(String iS)
	{
		char[] ret=iS.toCharArray();
		if(ret.length == 1)
		{
			char car=ret[0];
			car^=0x1c;
			ret[0]=car;
		}
		return ret;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		// The substitution runs before trim, so whitespace that the substitution produces at
		// either end is also removed.
		String res=TextUtils2.substitute(iAppui,strings[1],strings[0]);
		return res.trim();
	}
}
