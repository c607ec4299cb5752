/*
 * Adapter for a direct-access repeated zone that keeps only a window of loaded items while
 * reporting the zone's full element count. The constructor registers a
 * ScrollListenerZoneRepeteeFichier on the zone's ListView. That listener updates decalage on each
 * scroll and sets scrollEnCours to hold back notifications meanwhile.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;

class ModeleZoneRepeteeFichierAccesDirect extends WDZoneRepetee.ModeleDonneesZR
{
	/**
	 * First visible row at the last handled scroll; getView subtracts it from view positions.
	 */
	private int decalage = 0;
	private boolean scrollEnCours = false;
	final WDZoneRepeteeFichierAccesDirect zoneRepetee;

	public ModeleZoneRepeteeFichierAccesDirect(WDZoneRepeteeFichierAccesDirect pZoneRepetee,
			Context context,
			int textViewResourceId)
	{
		super(pZoneRepetee, context, textViewResourceId);

		zoneRepetee = pZoneRepetee;

		WDZoneRepeteeFichierAccesDirect.getVueZoneRepetee(pZoneRepetee).setOnScrollListener(new ScrollListenerZoneRepeteeFichier(this,
				pZoneRepetee));

	}

	static int getDecalage(ModeleZoneRepeteeFichierAccesDirect modele)
	{
		return modele.decalage;
	}

	static int setDecalage(ModeleZoneRepeteeFichierAccesDirect modele, int decalage)
	{
		modele.decalage = decalage;
		return decalage;
	}

	static boolean setScrollEnCours(ModeleZoneRepeteeFichierAccesDirect modele, boolean scrollEnCours)
	{
		modele.scrollEnCours = scrollEnCours;
		return scrollEnCours;
	}

	@Override
	public int getCount()
	{
		// Full element count, not the loaded count that getNombreElements returns.
		return zoneRepetee.getNbElement();
	}

	public WDAbstractZoneRepetee.WDItemZR getItemZR(int indice)
	{
		// Returns null for indices outside the loaded items.
		return indice >= 0 && indice < super.getCount() ? (WDAbstractZoneRepetee.WDItemZR) super.getItem(indice)
				: null;
	}

	@Override
	public Object getItem(int position)
	{
		return getItemZR(position);
	}

	public int getNombreElements()
	{
		return super.getCount();
	}

	@Override
	public void notifyDataSetChanged()
	{
		if (!scrollEnCours)
		{
			super.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// With decalage 10, the row at view position 13 is drawn from loaded item 3.
		return super.getView(position - decalage, convertView, parent);
	}

}
