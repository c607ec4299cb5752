/*
 * Combo bound to a file through a ScrollerFichierEnMemoire. Reads and writes past the records
 * displayed so far first call chargerTout on the scroller. Its value is read from the scroller's
 * current element.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierEnMemoire;

public class WDComboFichierEnMemoire extends AbstractComboFichier
{
	@Override
	protected ScrollerFichier creerScroller()
	{
		return new ScrollerFichierEnMemoire(this);
	}

	@Override
	public WDObjet get(int nPos)
	{
		// With 50 records displayed, get(51) calls chargerTout first while get(50) does not.
		if (nPos > getNbEnregAffiche())
		{
			((ScrollerFichierEnMemoire) getScrollerFichier()).chargerTout();
		}
		return super.get(nPos);
	}

	@Override
	public boolean isAccesDirect()
	{
		return false;
	}

	@Override
	public boolean isSelectionSurValeurMemorisee()
	{
		// A non-null getChampSuivant on the scroller also switches selection to the stored value.
		return super.isSelectionSurValeurMemorisee() || getScrollerFichier().getChampSuivant() != null;
	}

	// /////////////////////////////////////////////////
	// Gestion des propriétés spécifiques au combo
	// /////////////////////////////////////////////////
	@Override
	public WDEntier getTypeRemplissage()
	{
		return new WDEntier(2);
	}

	@Override
	public WDObjet getValeur()
	{
		return getScrollerFichier().getValeurElementCourant();
	}

	@Override
	public void setValeur(WDObjet wdObjet)
	{
		// With a getChampSuivant field set, chargerTout runs and the value goes straight to the
		// superclass unless arretTraitement is set.
		if (getScrollerFichier().getChampSuivant() != null)
		{
			((ScrollerFichierEnMemoire) getScrollerFichier()).chargerTout();
			if (!AbstractZoneRepeteeFichier.arretTraitement)
			{
				super.setValeur(wdObjet);
				return;
			}
		}
		// Otherwise the value is taken as an index, and chargerTout runs only when it exceeds the
		// displayed count.
		if (wdObjet.getInt() > getNbEnregAffiche())
		{
			((ScrollerFichierEnMemoire) getScrollerFichier()).chargerTout();
		}
		super.setValeur(wdObjet);

	}

}
