package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * Un onglet d'un OngletTabHost : le panneau du volet, son titre et son image.
 */
class TabPage
{
	final ViewGroup panneau;

	/**
	 * Mutable, so that setTabTitle and setTabImage changes survive a rebuild of the tabs.
	 */
	String titre;

	Drawable image = null;

	TabPage(ViewGroup panneauVolet, String titreOnglet)
	{
		panneau = panneauVolet;
		titre = titreOnglet;
	}
}
