/*
 * Repeated zone bound to a file through a ScrollerFichierEnMemoire, with fill type 2 and no direct
 * access. get and setValeur(int) call chargerTout on the scroller when asked for a position beyond
 * the records displayed.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierEnMemoire;

public class WDZoneRepeteeFichierEnMemoire extends AbstractZoneRepeteeFichier
{

	@Override
	protected ScrollerFichier creerScroller()
	{
		return new ScrollerFichierEnMemoire(this);
	}


	@Override
	public WDObjet get(int nPos)
	{
		// With 20 displayed, get(21) triggers chargerTout, while get(20) reads directly.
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

	// /////////////////////////////////////////////////
	// Gestion des propriétés spécifiques à la zone répétée
	// /////////////////////////////////////////////////
	@Override
	public WDEntier getTypeRemplissage()
	{
		return new WDEntier(2);
	}

	@Override
	public void setValeur(int nPos)
	{
		// Same check for assignment, made before the superclass handles the position.
		if (nPos > getNbEnregAffiche())
		{
			((ScrollerFichierEnMemoire) getScrollerFichier()).chargerTout();
		}
		super.setValeur(nPos);
	}

}
