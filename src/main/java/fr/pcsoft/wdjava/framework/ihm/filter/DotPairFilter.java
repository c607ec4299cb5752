/*
 * Reduces the typed text to its digits, grouped in pairs from the right and joined by dots. For
 * example, "12345" becomes "1.23.45" and "ab" becomes "". A nonzero FeatureFlags.controlFlag cuts
 * either loop short.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

class DotPairFilter implements TextFilter
{
	final FeatureFlags owner;

	DotPairFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		String resultat=iAppui;
		// This check is needed because the do-while reads charAt(0) before testing the length.
		if(iAppui.equals(""))
			return resultat;
		StringBuffer buffRes=new StringBuffer();
		int nbLigne=iAppui.length();
		int j=0;
		int nbChiffres;
		StringBuffer chaineChiffres=new StringBuffer();
		do
		{
			char caractere=iAppui.charAt(j);
			if(Character.isDigit(caractere))
				chaineChiffres.append(caractere);
			j++;
		}while(j<nbLigne&&FeatureFlags.controlFlag==0);
		nbChiffres=chaineChiffres.length();
		// An odd count puts the first digit alone in front, so the pair loop always sees an even
		// remainder and charAt(j+1) stays in range.
		if((nbChiffres%2)!=0)
		{
			buffRes.append(chaineChiffres.charAt(0));
			if(nbChiffres>1)
				buffRes.append('.');
			j=1;
		}
		else
			j=0;
		while(j<nbChiffres)
		{
			buffRes.append(chaineChiffres.charAt(j));
			buffRes.append(chaineChiffres.charAt(j+1));
			if((j+2)<nbChiffres)
				buffRes.append('.');
			j+=2;
			if(FeatureFlags.controlFlag!=0)
				break;
		}
		resultat=buffRes.toString();
		return resultat;
	}
}
