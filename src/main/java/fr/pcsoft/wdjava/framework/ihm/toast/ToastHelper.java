/*
 * Shows a toast by handing a ToastMessage to ChampUtils.runOnUiThread; enabled, when true, makes
 * ToastMessage center the toast on both axes.
 */
package fr.pcsoft.wdjava.framework.ihm.toast;

import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;

public class ToastHelper {
	public static boolean enabled;

	public final static void show(String p_sTexte,int p_nDuree,int p_nPositionVerticale,int p_nPositionHorizontale){
		ChampUtils.runOnUiThread(new ToastMessage(p_sTexte, p_nDuree, p_nPositionVerticale, p_nPositionHorizontale));
	}
}
