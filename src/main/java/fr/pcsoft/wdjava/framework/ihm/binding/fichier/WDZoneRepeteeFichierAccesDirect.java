/*
 * Repeated zone bound to a file in direct access: a ScrollerFichierAccesDirect navigates the
 * records while ModeleZoneRepeteeFichierAccesDirect holds the loaded window. Searches, position,
 * current, displayed and stored values all go through the scroller. Assigning a value either hands
 * it to the scroller's modifierValeur or moves the scroller to a one-based index via
 * setValeur(int).
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.WDOperationResultat;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.reference.Reference;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierAccesDirect;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;

public class WDZoneRepeteeFichierAccesDirect extends AbstractZoneRepeteeFichier
{

	/**
	 * Lets the model install its scroll listener on the zone's ListView.
	 */
	static ListView getVueZoneRepetee(WDZoneRepeteeFichierAccesDirect zoneRepetee)
	{
		return zoneRepetee.listView;
	}

	@Override
	protected boolean _modifierItem(WDAbstractZoneRepetee.WDItemZR item, int pos)
	{
		return false;
	}

	@Override
	protected int _insererItem(WDAbstractZoneRepetee.WDItemZR item, int pos, boolean add)
	{
		return -1;
	}

	@Override
	protected ArrayAdapter creerModeleInterne()
	{
		return new ModeleZoneRepeteeFichierAccesDirect(this, ActivityHolder.getContexte(), 0);
	}

	@Override
	protected ScrollerFichier creerScroller()
	{
		return new ScrollerFichierAccesDirect(this);
	}

	@Override
	public int chercherElementSurAttribut(WDAttributZR attribut,
			String valeur, boolean anywhere, int mode)
	{
		int nPos = -1;
		// Only attributes with a file link can be searched; others give -1 without touching the
		// scroller.
		Reference liaisonFichier = attribut.getLiaisonFichier();
		if (liaisonFichier != null)
		{
			// The link's column is passed to ajouterLigne along with the search text, the anywhere
			// flag and the mode.
			nPos = getScrollerFichier()
					.ajouterLigne(liaisonFichier.getColumn(), valeur, anywhere, mode);
		}
		return nPos;
	}

	@Override
	public boolean isAccesDirect()
	{
		return true;
	}

	@Override
	public int getNbEnregAffiche()
	{
		// Counts the items loaded in the model's adapter, reached through
		// modeleDonnees.getAdapter().
		return ((ModeleZoneRepeteeFichierAccesDirect) modeleDonnees
				.getAdapter()).getNombreElements();
	}

	@Override
	public WDEntier getTypeRemplissage()
	{
		return new WDEntier(1);
	}

	@Override
	public int getPosition()
	{
		// Adds one to the scroller's first visible record, so 0 is reported as 1.
		return getScrollerFichier()
				.getPremierEnregVisible() + 1;
	}

	@Override
	public void setPosition(int nPos)
			throws WDException
	{
		((ScrollerFichierAccesDirect) getScrollerFichier()).goToIndex(nPos);
	}

	@Override
	public void setValeur(WDObjet va)
	{
		// With a getChampSuivant field, the value goes to modifierValeur and the call ends there
		// unless arretTraitement is set.
		if (getScrollerFichier().getChampSuivant() != null)
		{
			getScrollerFichier()
					.modifierValeur(va);
			if (!arretTraitement)
			{
				return;
			}
		}
		// Otherwise the value is read as an integer position and handled by the one-based setter.
		setValeur(va.getInt());
	}

	@Override
	public void setValeur(int nPos)
	{
		// arretTraitement is read once on entry, so a change during moveTo does not alter which
		// path is taken.
		boolean pActif = arretTraitement;
		// Converts the one-based position to a zero-based index: 5 becomes 4, and moveTo goes
		// there before the bounds check.
		nPos = nPos - 1;
		enModification = true;
		try
		{
			getScrollerFichier().moveTo(nPos, true, false);
			if (nPos >= 0 && nPos < getNbElement())
			{
				// For 5 with at least 5 elements, positionCourante becomes 5; an out-of-range
				// index, such as 0 giving -1, falls through to -1.
				positionCourante = nPos + 1;
				if (!pActif)
				{
					return;
				}
				WDObjet.indicateurGlobal = !WDObjet.indicateurGlobal;
			}
			positionCourante = -1;
		} finally
		{
			// Reset in finally so the early return also clears it.
			enModification = false;
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return ((ScrollerFichierAccesDirect) getScrollerFichier()).getValeurElementCourant();
	}

	@Override
	public WDOperationResultat getValeurAffichee()
	{
		return new WDChaine(((ScrollerFichierAccesDirect) getScrollerFichier())
				.getDisplayedValue());
	}

	@Override
	public WDChaine getValeurMemorisee()
	{
		return new WDChaine(((ScrollerFichierAccesDirect) getScrollerFichier())
				.getStoredValue());
	}
}
