/*
 * Moves focus forward or backward through the navigable fields of the project's focused window,
 * and gives focus to a single Android view. The field moves do nothing when no window has focus or
 * when it returns no next or previous field.
 */
package fr.pcsoft.wdjava.framework.ihm.navigation;

import android.view.View;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

public class FocusNavigator
{
	// Compteur incrémenté lors de la navigation vers le champ précédent
	public static int navCount = 0;
	
	// Focus vers le prochain champ
	public static void focusNext()
	{
		WDFenetre fenetre = (WDFenetre)WDProjet.getInstance().getFenetreFocus();
		if( fenetre != null )
		{
			WDChamp champ = fenetre.getChampNavigableSuivant();
			if( champ != null )
			{
				champ.prendreFocus();
			}
		}
	}

	public static void focusView( View view )
	{
		// Views that are not focusable are left alone.
		if( view.isFocusable() )
		{
			// Touch-mode focusability is switched on only around requestFocus and switched back in
			// finally, so the view's setting survives even if requestFocus throws.
			boolean intouchmode = view.isFocusableInTouchMode();
			try
			{
				if( !intouchmode )
				{
					view.setFocusableInTouchMode(true);
				}
				view.requestFocus();
			}
			finally
			{
				if( !intouchmode )
				{
					view.setFocusableInTouchMode(false);
				}
			}
		}
	}
	
	// Focus vers le champ précédent
	public static void focusPrevious()
	{
		int ii = navCount;
		WDFenetre fenetre = (WDFenetre)WDProjet.getInstance().getFenetreFocus();
		if( fenetre != null )
		{
			WDChamp champ = fenetre.getChampNavigablePrecedent();
			if( champ != null )
			{
				champ.prendreFocus();
			}
		}
		if( WDObjet.toggleFlag )
		{
			navCount = ii + 1;
		}
	}
}
