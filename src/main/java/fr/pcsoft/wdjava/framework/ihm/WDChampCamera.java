package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

/**
 * Champ caméra : affiche la prévisualisation de la caméra de l'appareil.
 */
public class WDChampCamera extends WDChamp
{
	/**
	 * Created with the field, so getCompPrincipal always returns this same preview view.
	 */
	protected final WDVideo vue = new WDVideo(getContexteAndroid());

	@Override
	public View getCompPrincipal()
	{
		return vue;
	}

	@Override
	public boolean isChampCamera()
	{
		return true;
	}
}
