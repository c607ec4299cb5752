/*
 * Appends a check value when a single digit is typed into a control already showing seven
 * characters. TextUtils2.checksum runs over those eight characters, and the shared FeatureFlags
 * selection is set to 8..9.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class ChecksumFilter implements TextFilter
{
	final FeatureFlags owner;

	ChecksumFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		String resultat=iAppui;
		int nbCar;
		String chaine;
		if(iAppui.length()!=1)
			return resultat;
		char car=iAppui.charAt(0);
		if(!Character.isDigit(car))
			return resultat;
		chaine=iControle.getTexteAffiche();
		nbCar=chaine.length();
		// For example, with "1234567" shown, typing "8" returns "8" followed by
		// checksum("12345678").
		if(nbCar==7&&car>'/'&&car<':')
		{
			resultat+=TextUtils2.checksum(chaine+iAppui);
			FeatureFlags.getSelection()[0]=8;
			FeatureFlags.getSelection()[1]=9;
		}
		return resultat;
	}
}
