/*
 * Rewrites typed text through TextUtils2.replace, passing cipherStrings[0] then cipherStrings[1];
 * both strings are built once at class load by toChars then decode, and the event type and control
 * go unused.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class SuffixFormatter implements TextFilter
{
	private static String[] cipherStrings = {
		decode(toChars("")),
		decode(toChars(""))
	};
	
	final FeatureFlags	owner;

	SuffixFormatter(FeatureFlags featureFlags)
	{
		this.owner = featureFlags;
	}

	/**
	 * XORs each char in place with a key picked by its index modulo 5, so the keys repeat every
	 * five chars, then returns the interned string.
	 */
	private static String decode(char[] iStr)
	{
		int iCmp = iStr.length;
		for (int i = 0; iCmp > i; i++)
		{
			char a = iStr[i];
			char b;
			switch (i % 5)
			{
				case 0:
					b = '4';
					break;
				case 1:
					b = 'S';
					break;
				case 2:
					b = 'I';
					break;
				case 3:
					b = 'a';
					break;
				default:
					b = 'K';
					break;
			}
			iStr[i] = (char)(a ^ b);
		}

		return new String(iStr).intern();
	}

	private static char[] toChars(String s)
	{
		char[] c = s.toCharArray();
		if (c.length == 1)
		{
			c[0]^='K';
		}
		return c;
	}

	@Override
	public String filter(String iText, int iTypeEvent, TextControl tc)
	{
		return TextUtils2.replace(iText, cipherStrings[0], cipherStrings[1]);
	}
}
