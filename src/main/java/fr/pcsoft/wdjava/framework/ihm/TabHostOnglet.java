/*
 * OngletTabHost subclass that keeps the WDOnglet field it displays; all tab handling is inherited.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;

/**
 * Vue onglet d'un champ onglet.
 */
class TabHostOnglet extends OngletTabHost
{
	final WDOnglet onglet;

	TabHostOnglet(WDOnglet champOnglet, Context contexte)
	{
		super(contexte);
		onglet = champOnglet;
	}
}
