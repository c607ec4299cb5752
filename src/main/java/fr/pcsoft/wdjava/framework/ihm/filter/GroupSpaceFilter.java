/*
 * Inserts a space before every third character of the typed text, so "1234567" becomes "123 456
 * 7". A nonzero FeatureFlags.controlFlag stops the loop after one character.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

class GroupSpaceFilter implements TextFilter
{
	final FeatureFlags owner;

	GroupSpaceFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		int compteur=0;
		int nbLigne=iAppui.length();
		StringBuffer buffRes=new StringBuffer(nbLigne+2);
		int j=0;
		while(j<nbLigne)
		{
			char caractere=iAppui.charAt(j);
			if(compteur>0&&(compteur%3)==0)
				buffRes.append(' ');
			buffRes.append(caractere);
			compteur++;
			j++;
			if(FeatureFlags.controlFlag!=0)
				break;
		}
		return buffRes.toString();
	}
}
