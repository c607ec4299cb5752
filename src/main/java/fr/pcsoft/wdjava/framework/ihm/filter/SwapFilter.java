/*
 * Applies TextUtils2.substitute to the keystroke, passing strings[0] and then strings[1]. The pair
 * is produced once by the static block, via toChars and decode.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class SwapFilter implements TextFilter
{
	final FeatureFlags owner;

	SwapFilter(FeatureFlags featureFlags)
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
	 * Cycles through five keys by index mod 5, XORing each char in place, and interns the
	 * resulting string.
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
					k=0x0a;
					break;
				case 1:
					k=0x3f;
					break;
				case 2:
					k=0x1f;
					break;
				case 3:
					k=0x59;
					break;
				default:
					k=0x29;
					break;
			}
			car=(char)(car^k);
			iC[j]=car;
		}
		return new String(iC).intern();
	}

	/**
	 * When given exactly one char, XORs it with the index-4 key; longer or empty input is returned
	 * as is.
	 */
	private static char[] toChars(String iS)
	{
		char[] ret=iS.toCharArray();
		if(ret.length == 1)
		{
			char car=ret[0];
			car^=0x29;
			ret[0]=car;
		}
		return ret;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		return TextUtils2.substitute(iAppui,strings[0],strings[1]);
	}
}
