package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;

import java.util.Iterator;

/**
 * Couche de saisie d'une zone répétée : les clones des champs saisissables, posés sur la ligne
 * touchée avec les valeurs de cette ligne.
 */
class LayoutChampsZR extends WDLayout
{
	/**
	 * Its fields map supplies the fields whose clones are refreshed.
	 */
	final WDZoneRepetee zoneRepetee;

	/**
	 * Ligne (à partir de 0) sur laquelle la couche est posée, -1 si aucune.
	 */
	private int indice = -1;

	LayoutChampsZR(WDZoneRepetee zoneRepetee, Context context)
	{
		super(context);
		this.zoneRepetee = zoneRepetee;
	}

	int getIndice()
	{
		return indice;
	}

	/**
	 * Pose la couche sur la ligne touchée et donne le focus au clone du champ touché.
	 */
	void handleTouch(int position, View vueLigne, WDChamp champ)
	{
		// An Android view can have only one parent, so the layer is removed from the previous row
		// before being added to this one.
		if (getParent() != vueLigne)
		{
			if (getParent() != null)
			{
				((ViewGroup) getParent()).removeView(this);
			}
			((ViewGroup) vueLigne).addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// The row index must be set before refresh, which reads values from that row.
		indice = position;
		refresh();
		if (champ.getCloneZR() != null)
		{
			// Fields without a clone get no focus.
			champ.getCloneZR().getCompPrincipal().requestFocus();
		}
	}

	/**
	 * Les clones prennent les valeurs de la ligne où la couche est posée ; sans ligne ils sont
	 * cachés.
	 */
	void refresh()
	{
		// With no row (indice -1), every clone is hidden.
		Object item = indice >= 0 ? zoneRepetee.getElement(indice) : null;
		for (Iterator i = zoneRepetee.champs.values().iterator(); i.hasNext();)
		{
			WDChamp champ = (WDChamp) i.next();
			WDChamp clone = champ.getCloneZR();
			if (clone == null)
			{
				continue;
			}
			WDAttribut attribut = champ.getPremierAttribut();
			// Only fields whose first attribute is a WDAttributZR take a value from the row. The
			// others, and null values, keep the clone's previous value.
			if (item != null && attribut instanceof WDAttributZR)
			{
				// The row element is assumed to be a WDItemZR.
				WDObjet valeur = ((WDAbstractZoneRepetee.WDItemZR) item).getValeurAttribut(((WDAttributZR) attribut).getIndiceAttribut());
				if (valeur != null)
				{
					clone.setValeur(valeur);
				}
			}
			clone.appliquerVisibilite(item != null);
		}
	}

	void release()
	{
		removeAllViews();
		// A later refresh will hide the clones until handleTouch places the layer again.
		indice = -1;
	}
}
