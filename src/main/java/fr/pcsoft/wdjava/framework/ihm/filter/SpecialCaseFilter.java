/*
 * Handles single keystrokes that are digits or '.'. It compares the control's displayed text with
 * built-in strings to replace the keystroke and set the FeatureFlags selection. Any other input,
 * or text that matches nothing, returns the keystroke unchanged.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

class SpecialCaseFilter implements TextFilter
{
	final FeatureFlags owner;

	SpecialCaseFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	private static String[] strings=new String[4];
	static
	{
		strings[0]=decode(toChars(""));
		strings[1]=decode(toChars(""));
		strings[2]=decode(toChars(""));
		strings[3]=decode(toChars(""));
	}

	/**
	 * XORs each char in place with one of five keys chosen by index mod 5 and interns the result.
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
					k=0x51;
					break;
				case 1:
					k=0x3e;
					break;
				case 2:
					k=0x1c;
					break;
				case 3:
					k=0x46;
					break;
				default:
					k=0x26;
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
			car^=0x26;
			ret[0]=car;
		}
		return ret;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		if(iAppui.length()!=1)
			return iAppui;
		char ch=iAppui.charAt(0);
		if(!Character.isDigit(ch)&&ch!='.')
			return iAppui;
		// In the double-dot check below, the dot is dropped only when the selection is collapsed
		// at the end of the text. A dot typed mid-text or over a selection passes through.
		String chaine=iControle.getTexteAffiche();
		int longChaine=chaine.length();
		// Deux points a la suite non autorises
		if(ch=='.'&&longChaine>0&&chaine.charAt(longChaine-1)=='.')
			if(iControle.getDebutSelection()==iControle.getFinSelection()&&iControle.getFinSelection()==longChaine)
				return "";
		String resultat=iAppui;
		// Shown text equal to strings[0] plus a typed '7' yields strings[3] with selection 3..9.
		// The method returns at once unless FeatureFlags.controlFlag is nonzero; in that case the
		// second test still runs.
		if(chaine.equals(strings[0])&&ch=='7')
		{
			resultat=strings[3];
			FeatureFlags.getSelection()[0]=3;
			FeatureFlags.getSelection()[1]=9;
			if(FeatureFlags.controlFlag==0)
				return resultat;
		}
		// Shown text equal to strings[1] plus a typed '2' returns strings[2] with selection 3..8,
		// overriding the first branch's result when control fell through.
		if(chaine.equals(strings[1])&&ch=='2')
		{
			FeatureFlags.getSelection()[0]=3;
			FeatureFlags.getSelection()[1]=8;
			return strings[2];
		}
		return resultat;
	}
}
