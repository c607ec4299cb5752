/*
 * Listens to a direct-access repeated zone's ListView. When the first visible row differs from the
 * model's decalage, it passes both the new first row and the old decalage to the file scroller's
 * changeSelection, then stores the new row as decalage. Notifications are held back during the
 * move and sent once afterwards.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.widget.AbsListView;

import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierAccesDirect;

class ScrollListenerZoneRepeteeFichier implements AbsListView.OnScrollListener
{
	final ModeleZoneRepeteeFichierAccesDirect modele;
	final WDZoneRepeteeFichierAccesDirect zoneRepetee;

	ScrollListenerZoneRepeteeFichier(ModeleZoneRepeteeFichierAccesDirect pModele,
			WDZoneRepeteeFichierAccesDirect pZoneRepetee)
	{
		modele = pModele;
		zoneRepetee = pZoneRepetee;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		if (firstVisibleItem != ModeleZoneRepeteeFichierAccesDirect.getDecalage(modele))
		{
			ModeleZoneRepeteeFichierAccesDirect.setScrollEnCours(modele, true);
			
			boolean notifyChanged = false;
			try
			{
				// The cast throws ClassCastException if the zone's scrollerFichier is any other
				// scroller type.
				ScrollerFichierAccesDirect scroller = (ScrollerFichierAccesDirect)modele.zoneRepetee.scrollerFichier;
				
				// Seulement si le scroller est actif
				if(scroller.isNotifyEnabled())
				{
					
					scroller.changeSelection(firstVisibleItem, ModeleZoneRepeteeFichierAccesDirect.getDecalage(modele));
				}
				// Set even when notification is disabled, so the offset still follows the view.
				notifyChanged = true;
				ModeleZoneRepeteeFichierAccesDirect.setDecalage(modele, firstVisibleItem);
			} finally
			{
				// Runs on success or failure; the flag is reset before notifying so the model does
				// not drop the refresh.
				ModeleZoneRepeteeFichierAccesDirect.setScrollEnCours(modele, false);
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
