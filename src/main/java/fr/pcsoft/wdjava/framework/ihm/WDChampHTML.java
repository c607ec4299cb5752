/*
 * Wraps an Android WebView as a form control whose value is a page to show. The constructor puts
 * the WebView inside the container view, turns off JavaScript, script-opened windows and plugins,
 * and routes page and browser callbacks back to this control. setValeur loads a string either as
 * inline HTML data or as a URL, and getValeur reads back the current URL or the page title.
 * setValeurInitiale stores the string and then loads it, and release destroys the WebView.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.nio.charset.Charset;

public class WDChampHTML extends ChampAbstrait
{
	/**
	 * Six strings, each built once when the class loads; getValeur uses index 0, setValeur uses
	 * indexes 1 to 4 and getNomType uses index 5.
	 */
	private static String[] chaines = { decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")), decodeString(toKeyChars("")) };
	
	private WebView	webView				= null;
	private String valeurInitiale = "";

	@Override
	protected void appliquerCouleur(int couleurTexte)
	{
		// On ne fait rien
	}

	@Override
	protected void appliquerCouleurFond(int couleur)
	{
		// The colour goes on the container view, not the WebView, and is converted by ColorUtils
		// before Android receives it.
		getCompConteneur().setBackgroundColor(ColorUtils.toSwappedArgbInt(couleur));
	}

	@Override
	protected void appliquerCouleurFondTransparent()
	{
		getCompConteneur().setBackgroundDrawable(null);
	}
	@Override
	protected void appliquerTransparent()
	{
		// On ne fait rien
	}
	public WDChampHTML()
	{
		webView = new WebView(ActivityHolder.getActiviteCourante());
		((ViewGroup) getCompConteneur()).addView(webView);

	    WebSettings webSettings = webView.getSettings();
	    
	    // These three defaults make getSecuriteHTML return true until setSecuriteHTML(false) is
	    // called.
	    webSettings.setJavaScriptEnabled(false);
	    	    
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
	    webSettings.setPluginsEnabled(false);

		webView.setWebViewClient(new WebViewClientHTML(this));
		webView.setWebChromeClient(new WebChromeClientHTML(this));
	}

	@Override
	protected boolean isChampFocusable()
	{
		return true;
	}

	@Override
	protected void setFenetre(WDAbstractFenetre fenetre)
	{
		super.setFenetre(fenetre);

		// La barre de progression suit la présence de la barre de titre
		((WDFenetre) fenetre).getActivite().setProgressBarVisibility(((WDFenetre) fenetreChamp).isAvecBarreDeTitre());
	}

	@Override
	public void appuiSurBoutonGauche()
	{
		super.appuiSurBoutonGauche();
		// Focus is taken only when the state is 0 and the WebView can take focus but doesn't hold
		// it yet, so repeated taps don't refocus it.
		if (_getEtat() == 0 && webView.isFocusable() && !webView.hasFocus())
			prendreFocus();
	}

	@Override
	public View getCompPrincipal()
	{
		return webView;
	}

	@Override
	public String getNomType()
	{
		return WDMSG.getMessage(chaines[5]);
	}

	@Override
	public WDBooleen getSecuriteHTML()
	{
		WebSettings parametres = webView.getSettings();
		// This is true only when all three options are off; if any one is turned back on, it is
		// false.
		boolean securite = !parametres.getPluginsEnabled() && !parametres.getJavaScriptCanOpenWindowsAutomatically() && !parametres.getJavaScriptEnabled();
		return new WDBooleen(securite);
	}

	@Override
	public WDObjet getValeur()
	{
		String url = webView.getUrl();
		// A URL beginning with chaines[0] is reported by its page title instead; a null URL skips
		// the test and gives a WDChaine built from null.
		if (url != null && url.startsWith(chaines[0]))
		{
			return new WDChaine(webView.getTitle());
		}
		return new WDChaine(url);
	}
	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(valeurInitiale);
	}
	/**
	 * Code 0 goes back, 1 goes forward and 3 reloads; any other code does nothing. If
	 * controleFlux, read before the switch, is non-zero, going back also reloads, and going
	 * forward steps back again and reloads.
	 */
	public void naviguer(int typeNavigation)
	{
		int controleFlux = ObjetAPCode.controleFlux;
		switch (typeNavigation)
		{
			case 0 :
				webView.goBack();
				if (controleFlux != 0)
					webView.reload();
			break;
			case 3 :
				webView.reload();
			break;
			case 1 :
				webView.goForward();
				if (controleFlux != 0)
				{
					webView.goBack();
					webView.reload();
				}
			break;
		}
	}

	@Override
	public void release()
	{
		super.release();

		// The null check lets release run twice without failing.
		if (webView != null)
		{
			webView.destroy();
			webView = null;
		}
		valeurInitiale = null;
	}
	@Override
	public void setSecuriteHTML(boolean actif)
	{
		WebSettings parametres = webView.getSettings();
		// One flag drives all three settings: true turns them all off, false turns them all on.
		parametres.setJavaScriptEnabled(!actif);
		parametres.setJavaScriptCanOpenWindowsAutomatically(!actif);
		parametres.setPluginsEnabled(!actif);
	}

	@Override
	public void setValeur(WDObjet objet)
	{
		setValeur(objet.getString());
	}

	@Override
	public void setValeur(String val)
	{
		// Null or empty input falls back to chaines[1], so some content is always loaded.
		if (val == null || val.equals(""))
			val = chaines[1];
		// A string shorter than six characters skips this test. Otherwise its first six characters
		// are upper-cased and compared with chaines[2], so a match in any letter case is loaded as
		// data with MIME type chaines[4] and the default charset.
		if (val.length() >= 6 && (val.substring(0, 6).toUpperCase().equals(chaines[2])))
		{
			webView.loadDataWithBaseURL("", val, chaines[4], Charset.defaultCharset().name(),null);
			// When controleFlux is zero, the inline load is the end; otherwise the same string
			// also goes through the URL path below.
			if (ObjetAPCode.controleFlux == 0)
				return;
		}
		// La chaine qu'on nous donne n'est elle pas une URL valide ?
		if (!URLUtil.isValidUrl(val))
			val = chaines[3] + val;

		webView.loadUrl(val);
	}
	@Override
	public void setValeurInitiale(WDObjet objet) {
		setValeurInitiale(objet.getString());
	}
	@Override
	public void setValeurInitiale(String val) {
		valeurInitiale = val;
		setValeur(val);
	}
	/**
	 * Each character is XORed with one of five values, picked by its index modulo 5, and the
	 * result is interned.
	 */
	private static String decodeString(char[] chars) {
		final int sizeChain = chars.length;
		
		for (int caract=0; sizeChain>caract; ++caract) {
			switch (caract%5) {
				case 0 : chars[caract]^=16;
					break;
				case 1 : chars[caract]^=10;
					break;
				case 2 : chars[caract]^=68;
					break;
				case 3 : chars[caract]^=29;
					break;
				default: chars[caract]^=17;
			}
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String str) {
		char keyChars[] = str.toCharArray();
		// A single character gets one extra XOR before decodeString runs.
		if (keyChars.length == 1)
			keyChars[0]^=17;
		return keyChars;
	}
}
