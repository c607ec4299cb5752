package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Dessine un élément d'une liste ou d'un combo : son libellé dans une vue texte.
 */
public abstract class RendererListeBase
{
	protected final WDListeEtCombo liste;
	protected final Context context;

	protected RendererListeBase(WDListeEtCombo liste, Context context)
	{
		this.liste = liste;
		this.context = context;
	}

	/**
	 * Vue de l'élément ; la vue recyclée est réutilisée si c'en est une du renderer.
	 */
	public View getVue(Object item, View vueRecyclee, ViewGroup parent)
	{
		// A recycled view that is not a TextView is discarded and a new one is created.
		TextView vue = vueRecyclee instanceof TextView ? (TextView) vueRecyclee : new TextView(context);
		// A null item shows an empty text. For a WDItem, toString is its label.
		vue.setText(item != null ? item.toString() : "");
		return vue;
	}
}
