/*
 * List bound to a file through a ScrollerFichierEnMemoire, reporting fill type 2 and no direct
 * access. Reads and writes whose index exceeds the displayed records call chargerTout on the
 * scroller before delegating.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierEnMemoire;

public class WDListeFichierEnMemoire extends AbstractListeFichier
{
	@Override
	protected ScrollerFichier creerScroller()
	{
		return new ScrollerFichierEnMemoire(this);
	}

	@Override
	public WDObjet get(int nPos)
	{
		// get(11) with 10 records displayed calls chargerTout first; get(10) does not.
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
		// A non-null getChampSuivant also makes selection use the stored value.
		return super.isSelectionSurValeurMemorisee()
				|| getScrollerFichier().getChampSuivant() != null;
	}

	// /////////////////////////////////////////////////
	// Gestion des propriétés spécifiques à la liste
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
		// With a getChampSuivant field, chargerTout always runs, and the superclass takes the
		// value directly unless arretTraitement is set.
		if (getScrollerFichier().getChampSuivant() != null)
		{
			((ScrollerFichierEnMemoire) getScrollerFichier()).chargerTout();
			if (!AbstractZoneRepeteeFichier.arretTraitement)
			{
				super.setValeur(wdObjet);
				return;
			}
		}
		// Else the value is treated as an index, and chargerTout runs only past the displayed
		// count.
		if (wdObjet.getInt() > getNbEnregAffiche())
		{
			((ScrollerFichierEnMemoire) getScrollerFichier()).chargerTout();
		}
		super.setValeur(wdObjet);

	}
}
