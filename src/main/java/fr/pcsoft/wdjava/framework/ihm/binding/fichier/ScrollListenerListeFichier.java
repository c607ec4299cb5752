/*
 * Scroll listener that keeps a direct-access list's model in step with its view. When the first
 * visible row changes, it asks the file scroller to move from the old offset to the new one,
 * records the new offset and refreshes the adapter once.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.widget.AbsListView;

import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierAccesDirect;

class ScrollListenerListeFichier
		implements AbsListView.OnScrollListener
{
	final ModeleListeFichierAccesDirect modele;
	final WDListeFichierAccesDirect liste;

	ScrollListenerListeFichier(ModeleListeFichierAccesDirect pModele,
			WDListeFichierAccesDirect pListe)
	{
		modele = pModele;
		liste = pListe;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		// Repeated callbacks for the same first row do nothing.
		if (firstVisibleItem != ModeleListeFichierAccesDirect.getDecalage(modele))
		{
			// Blocks the model's own notifyDataSetChanged while changeSelection runs.
			ModeleListeFichierAccesDirect.setScrollEnCours(modele, true);
			
			boolean notifyChanged = false;
			try
			{
				ScrollerFichierAccesDirect scroller = (ScrollerFichierAccesDirect)modele.liste.scroller;
				// Seulement si le scroller est actif
				if(scroller.isNotifyEnabled())
				{
					scroller.changeSelection(firstVisibleItem, ModeleListeFichierAccesDirect.getDecalage(modele));
				}
				// If changeSelection throws, this is never reached, so decalage keeps its old
				// value and no refresh happens.
				notifyChanged = true;
				ModeleListeFichierAccesDirect.setDecalage(modele, firstVisibleItem);
			} finally
			{
				// Cleared before notifying, otherwise the model would swallow this refresh.
				ModeleListeFichierAccesDirect.setScrollEnCours(modele, false);
				if (notifyChanged)
					modele.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// RAS
	}
}
