/*
 * Runs the typed text through TextUtils2.normalize and upper-cases the result in the default
 * locale; null input skips both calls.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.holiday.TextUtils2;

class NormalizeFilter implements TextFilter
{
	final FeatureFlags owner;

	NormalizeFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		return iAppui != null ? TextUtils2.normalize(iAppui).toUpperCase() : iAppui;
	}
}
