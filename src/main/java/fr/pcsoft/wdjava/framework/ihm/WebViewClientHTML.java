package fr.pcsoft.wdjava.framework.ihm;

import android.webkit.WebViewClient;

/**
 * Client du champ HTML : les liens suivis s'ouvrent dans le champ, pas dans le navigateur.
 */
class WebViewClientHTML extends WebViewClient
{
	final WDChampHTML champ;

	/**
	 * No method is overridden: once any WebViewClient is set, the WebView loads followed links
	 * itself.
	 */
	WebViewClientHTML(WDChampHTML champ)
	{
		this.champ = champ;
	}
}
