package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Le chargement d'une page du champ HTML avance la barre de progression de sa fenêtre.
 */
class WebChromeClientHTML extends WebChromeClient
{
	final WDChampHTML champ;

	WebChromeClientHTML(WDChampHTML champ)
	{
		this.champ = champ;
	}

	@Override
	public void onProgressChanged(WebView vue, int progression)
	{
		// With no window or no activity, progress is ignored.
		final Activity activite = champ.fenetreChamp == null ? null : champ.fenetreChamp.getActivite();
		// WebView reports 0 to 100, and Activity.setProgress expects 0 to 10000; for example 50
		// becomes 5000.
		if (activite != null)
			activite.setProgress(progression * 100);
	}
}
