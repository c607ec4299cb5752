/*
 * Fills a fixed-layout template from typed input. setSource turns a mask into a template where
 * each '#' or 'U' slot becomes '_' and a quote makes the next char literal. replaceRange then
 * writes input into those slots from a start slot, checking each char with applyMask. setSource
 * must run before replaceRange, replaceAll or getResult give useful output, and clear nulls both
 * strings. A nonzero FeatureFlags.controlFlag cuts both loops short after one step.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import java.util.Arrays;

public class InputMask
{
	/**
	 * Must stay sorted so that Arrays.binarySearch finds both entries.
	 */
	private char[]	maskChars		= {'#', 'U'};
	private char	escapeChar	= '\'';
	private String	source			= "";
	private String	result			= "";
	private int			cursorPos		= 0;

	private char applyMask(char ip, char ion)
	{
		switch (ion)
		{
			case '#':
				if (Character.isDigit(ip))
				{
					return ip;
				}
				break;
			case 'U':
				if (Character.isLetter(ip))
				{
					return Character.toUpperCase(ip);
				}
				break;
		}
		// marker for a character rejected by the mask
		return 0x04;
	}

	public void clear()
	{
		source = null;
		result = null;
	}

	/**
	 * pMax starts as the slot limit, kept in pEnd, then counts input chars used; extraChar counts
	 * skipped quotes, so pCur - extraChar maps a source index to its template index. E.g. source
	 * "'A##", template "A__", pStart 1, text "5", pEnd 3 gives "A5_" and cursorPos 2.
	 */
	public void replaceRange(int pStart, int pMax, String iText)
	{
	    int pEnd = pMax;
		int pCur;
		int pLen = source.length();

		int extraChar = 0;
		StringBuffer s = new StringBuffer(result);

		pMax = 0;
		for (pCur = 0; pLen > pCur; pCur++)
		{
			char mc = source.charAt(pCur);
			if (Arrays.binarySearch(maskChars, mc) > -1 || mc == escapeChar)
			{
				if (mc == escapeChar)
				{
					extraChar++;
					// the character following the escape is a literal
					pCur++;
				}
				if (mc != escapeChar || FeatureFlags.controlFlag != 0)
				{
					if (pStart <= pCur - extraChar)
					{
						if (pMax < iText.length())
						{
							char c;
							// A rejected char aborts without storing result or cursorPos.
							if ((c = applyMask(iText.charAt(pMax), mc)) == 0x04)
								return;
							s.setCharAt(pCur - extraChar, c);
							pMax++;
							if (FeatureFlags.controlFlag!=0)
								return;
						}
						else
						{
							if (pMax >= pEnd)
								break;
							s.setCharAt(pCur - extraChar, '_');
							pMax++;
						}
					}
				}
			}
			if (FeatureFlags.controlFlag!=0)
				break;
		}

		cursorPos = Math.min(pLen, iText.length() + pStart);

		result = s.toString();
	}

	public void setSource(String text)
	{
		int i;
		int iCmp;
		char c;

		source = text;
		iCmp = text.length();
		StringBuffer buffer = new StringBuffer(text.length());
		for (i = 0; i < iCmp; i++)
		{
			c = text.charAt(i);
			if (Arrays.binarySearch(maskChars, c)>-1)
			{
				buffer.append('_');
			}
			else if (c=='\'')
			{
				// the character following a quote is copied literally
				if (++i<iCmp)
				{
					buffer.append(text.charAt(i));
					if (FeatureFlags.controlFlag != 0)
					{
						buffer.append(c);
						buffer.append('_');
					}
				}
			}
			else
			{
				buffer.append(c);
				if (FeatureFlags.controlFlag != 0)
					buffer.append('_');
			}
			if (FeatureFlags.controlFlag != 0)
				break;
		}
		result = buffer.toString();
	}

	public String getResult()
	{
		return result;
	}

	public void replaceAll(String to)
	{
		replaceRange(0, result.length(), to);
	}


	public int getCursorPos()
	{
		return cursorPos;
	}

    
}
