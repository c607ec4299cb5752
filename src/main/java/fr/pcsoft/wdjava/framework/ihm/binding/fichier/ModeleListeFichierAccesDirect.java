/*
 * Adapter for a direct-access file list that holds only a window of loaded items while reporting
 * the list's full element count. Its scroll listener moves the window by updating decalage, the
 * index of the first visible row. While it does so, it sets scrollEnCours so that change
 * notifications are held back until the window has moved.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe;
import fr.pcsoft.wdjava.framework.ihm.WDListeEtCombo;

class ModeleListeFichierAccesDirect extends WDListeEtCombo.ModeleListeEtComboMemoire
{
	final WDListeFichierAccesDirect liste;

	/**
	 * Index of the view's first visible row at the last handled scroll; view positions are shifted
	 * by it to reach loaded items.
	 */
	private int decalage = 0;
	private boolean scrollEnCours = false;

	public ModeleListeFichierAccesDirect(WDListeFichierAccesDirect pListe, Context context,
			int textViewResourceId)
	{
		super(pListe, context, textViewResourceId);
		boolean arret = AbstractZoneRepeteeFichier.arretTraitement;
		liste = pListe;

		// Écouteur de scroll qui répercute le défilement de la vue sur le scroller du fichier.
		((ListView) WDListeFichierAccesDirect.getVueListe(pListe)).setOnScrollListener(new ScrollListenerListeFichier(this, pListe));
		if (WDObjet.indicateurGlobal)
		{
			AbstractZoneRepeteeFichier.arretTraitement = !arret;
		}
	}

	static int getDecalage(ModeleListeFichierAccesDirect modele)
	{
		return modele.decalage;
	}

	static int setDecalage(ModeleListeFichierAccesDirect modele, int decalage)
	{
		modele.decalage = decalage;
		return decalage;
	}

	static boolean setScrollEnCours(ModeleListeFichierAccesDirect modele, boolean scrollEnCours)
	{
		modele.scrollEnCours = scrollEnCours;
		return scrollEnCours;
	}

	@Override
	public int getCount()
	{
		// Reports the list's full element count, which can differ from the loaded items counted by
		// getNombreElements.
		return liste.getNbElement();
	}

	public WDAbstractChampListe.WDItem getItemChamp(int indice)
	{
		// Indices outside the loaded items yield null rather than an exception.
		return indice >= 0 && indice < super.getCount() ? (WDAbstractChampListe.WDItem) super.getItem(indice)
				: null;
	}

	@Override
	public Object getItem(int position)
	{
		return getItemChamp(position);
	}

	public int getNombreElements()
	{
		return super.getCount();
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Suppressed while a scroll is being handled; the listener notifies once after the window
		// moves.
		if (!scrollEnCours)
		{
			super.notifyDataSetChanged();
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// With decalage 40, view position 42 maps to loaded item 2.
		return super.getDropDownView(position - decalage, convertView, parent);
	}
}
