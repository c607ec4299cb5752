/*
 * List bound to a file in direct access: a ScrollerFichierAccesDirect moves through records while
 * ModeleListeFichierAccesDirect shows only the loaded window. Position, value, displayed and
 * stored values are all read from the scroller. Setting the value moves the scroller to the given
 * one-based index.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.WDOperationResultat;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierAccesDirect;

public class WDListeFichierAccesDirect extends AbstractListeFichier
{

	/**
	 * Package-level accessor so the model can attach its scroll listener to the list's view.
	 */
	static AdapterView getVueListe(WDListeFichierAccesDirect liste)
	{
		return liste.vueListe;
	}

	@Override
	protected ArrayAdapter creerModele()
	{
		return new ModeleListeFichierAccesDirect(this, ActivityHolder.getContexte(), 0);
	}

	@Override
	protected ScrollerFichier creerScroller()
	{
		return new ScrollerFichierAccesDirect(this);
	}

	@Override
	public int chercherElement(String valeur, boolean anywhere, int mode)
	{
		// Searching goes through the scroller's ajouterLigne with a null column, and its result is
		// returned as the found index.
		return getScrollerFichier().ajouterLigne(null, valeur, anywhere, mode);
	}

	@Override
	public void modifierElement(String valeur, int mode)
			throws WDException
	{
	}

	@Override
	public boolean isAccesDirect()
	{
		return true;
	}

	@Override
	public int getNbEnregAffiche()
	{
		// Counts only the items held in the model, read through its getNombreElements.
		return ((ModeleListeFichierAccesDirect) modele).getNombreElements();
	}

	@Override
	public WDEntier getTypeRemplissage()
	{
		return new WDEntier(1);
	}

	@Override
	public int getPosition()
	{
		// Adds one to the scroller's first visible record, so 0 gives position 1.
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

	@Override
	public void setValeur(WDObjet va)
	{
		boolean pActif = AbstractZoneRepeteeFichier.arretTraitement;
		// enModification stays true for the whole call, and the finally block resets it even on
		// the early returns.
		enModification = true;
		try
		{
			// With a getChampSuivant field set, the value is handed to modifierValeur and, unless
			// arretTraitement was set on entry, nothing else happens.
			if (getScrollerFichier().getChampSuivant() != null)
			{
				getScrollerFichier()
						.modifierValeur(va);
				if (!pActif)
				{
					return;
				}
			}
			// The value is a one-based index: 3 becomes nPos 2, the scroller moves there and, if 2
			// is below getNbElement, positionCourante becomes 3.
			int nPos = va.getInt() - 1;
			getScrollerFichier()
					.moveTo(nPos, true, false);
			if (nPos >= 0 && nPos < getNbElement())
			{
				positionCourante = nPos + 1;
				if (!pActif)
				{
					return;
				}
			}
			positionCourante = -1;
		} finally
		{
			enModification = false;
		}
	}

}
