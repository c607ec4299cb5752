/*
 * Lower-cases the typed text with String.toLowerCase in the default locale; null input comes back
 * null.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.ihm.TextControl;

class LowerCaseFilter implements TextFilter
{
	final FeatureFlags owner;

	LowerCaseFilter(FeatureFlags featureFlags)
	{
		owner = featureFlags;
	}

	@Override
	public String filter(String iAppui,int iPosition,TextControl iControle)
	{
		return iAppui != null ? iAppui.toLowerCase() : iAppui;
	}
}
