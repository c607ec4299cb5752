/*
 * Hands non-null typed text to TextUtils2.replace with "&" and "1" as arguments; a null input
 * skips the call and is returned as is.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class AmpersandFilter implements TextFilter
{
	final FeatureFlags owner;

	AmpersandFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		return iAppui != null ? TextUtils2.replace(iAppui,"&","1") : iAppui;
	}
}
