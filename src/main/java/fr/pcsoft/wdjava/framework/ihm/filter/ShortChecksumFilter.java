/*
 * When exactly one digit is typed into a control already showing seven characters, appends
 * TextUtils2.checksum of those eight characters. It also sets the shared FeatureFlags selection to
 * 8..9; any other input is returned unchanged.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class ShortChecksumFilter implements TextFilter
{
	final FeatureFlags owner;

	ShortChecksumFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		String resultat=iAppui;
		String chaine;
		if(iAppui.length()!=1)
			return resultat;
		char car=iAppui.charAt(0);
		if(!Character.isDigit(car))
			return resultat;
		chaine=iControle.getTexteAffiche();
		if(chaine.length()==7&&car>'/'&&car<':')
		{
			resultat+=TextUtils2.checksum(chaine+iAppui);
			FeatureFlags.getSelection()[0]=8;
			FeatureFlags.getSelection()[1]=9;
		}
		return resultat;
	}
}
