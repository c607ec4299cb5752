/*
 * A digit typed after seven or after twelve shown characters gets TextUtils2.checksum of the shown
 * text plus that digit appended. The FeatureFlags selection then moves past the check value.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class MultiChecksumFilter implements TextFilter
{
	final FeatureFlags owner;

	MultiChecksumFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		int nbCar;
		String resultat=iAppui;
		String chaine;
		if(iAppui.length()!=1)
			return resultat;
		char car=iAppui.charAt(0);
		if(!Character.isDigit(car))
			return resultat;
		chaine=iControle.getTexteAffiche();
		{
			nbCar=chaine.length();
			if(nbCar==7&&car>'/'&&car<':')
			{
				resultat+=TextUtils2.checksum(chaine+iAppui);
				FeatureFlags.getSelection()[0]=8;
				FeatureFlags.getSelection()[1]=9;
			}
			// Only one branch can match a given length, so resultat is still the lone digit here.
			// For example, 12 shown chars give a checksum over 13 and a selection of 13..14.
			if(nbCar==12&&car>'/'&&car<':')
			{
				resultat+=TextUtils2.checksum(chaine+resultat);
				FeatureFlags.getSelection()[0]=13;
				FeatureFlags.getSelection()[1]=14;
			}
		}
		return resultat;
	}
}
