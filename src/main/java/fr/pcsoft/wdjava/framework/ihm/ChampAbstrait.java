package fr.pcsoft.wdjava.framework.ihm;

import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;

/**
 * Champ dont la classe place elle-même ses vues dans le conteneur du champ (getCompConteneur()).
 */
public abstract class ChampAbstrait extends WDChamp
{
	/**
	 * Fenêtre du champ.
	 */
	protected WDFenetre fenetreChamp = null;

	/**
	 * Left empty because the subclass places its own views in getCompConteneur().
	 */
	@Override
	protected void installerComposants(ViewGroup vueConteneur)
	{
	}

	@Override
	protected void setFenetre(WDAbstractFenetre fenetre)
	{
		super.setFenetre(fenetre);
		// fenetre must be a WDFenetre, or the cast throws after super.setFenetre has already run.
		fenetreChamp = (WDFenetre) fenetre;
	}

	protected boolean isChampFocusable()
	{
		return true;
	}

	/**
	 * Appui (bouton gauche) sur le champ ; redéfini par les champs qui y réagissent.
	 */
	public void appuiSurBoutonGauche()
	{
	}

	public void repeindreChamp()
	{
		// Only the main view is marked for redraw; the label is not.
		getCompPrincipal().invalidate();
	}

	public WDBooleen getSecuriteHTML()
	{
		// The error is reported and null is returned, so callers must expect null.
		WDAPIJava.signalerErreur(getMessageMauvaisePropriete("SecuriteHTML"));
		return null;
	}

	public void setSecuriteHTML(boolean securite)
	{
		WDAPIJava.signalerErreur(getMessageMauvaisePropriete("SecuriteHTML"));
	}
}
