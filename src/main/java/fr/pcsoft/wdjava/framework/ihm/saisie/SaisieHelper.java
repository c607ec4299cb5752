package fr.pcsoft.wdjava.framework.ihm.saisie;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

/**
 * Outils de la saisie dans les champs.
 */
public class SaisieHelper
{
	/**
	 * La saisie du champ qui a le focus est complète : le focus passe au champ suivant.
	 */
	public static void notifierSaisieComplete()
	{
		// Each step may yield null (no activity, no focused view, no next field); nothing moves
		// then.
		Activity activite = ActivityHolder.getActivity();
		View vue = activite != null ? activite.getCurrentFocus() : null;
		View suivante = vue != null ? vue.focusSearch(View.FOCUS_FORWARD) : null;
		if (suivante != null)
			suivante.requestFocus();
	}
}
