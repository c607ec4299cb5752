package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Renderer des lignes d'une liste : chaque ligne a la hauteur de ligne de la liste.
 */
class ListeRenderer extends RendererListeBase
{
	ListeRenderer(WDListe liste, Context context)
	{
		super(liste, context);
	}

	@Override
	public View getVue(Object item, View vueRecyclee, ViewGroup parent)
	{
		// Views are recycled, so the height is set again on every call. It is a minimum, so taller
		// content can exceed it.
		View vue = super.getVue(item, vueRecyclee, parent);
		vue.setMinimumHeight(liste._getHauteurLigne());
		return vue;
	}
}
