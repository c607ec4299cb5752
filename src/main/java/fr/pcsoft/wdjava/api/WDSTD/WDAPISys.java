package fr.pcsoft.wdjava.api.WDSTD;

import android.util.DisplayMetrics;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

/**
 * Informations sur le système : résolution de l'écran.
 */
public class WDAPISys
{
	/**
	 * Largeur de l'écran en pixels.
	 */
	public static WDEntier sysXRes()
	{
		return new WDEntier(getMetriques().widthPixels);
	}

	/**
	 * Hauteur de l'écran en pixels.
	 */
	public static WDEntier sysYRes()
	{
		return new WDEntier(getMetriques().heightPixels);
	}

	private static DisplayMetrics getMetriques()
	{
		// The metrics are read on every call from the current activity, never cached, so a current
		// activity is required.
		return ActivityHolder.getCurrentActivity().getResources().getDisplayMetrics();
	}
}
