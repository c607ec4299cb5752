/*
 * Builds a TabHost whose vertical column stacks the tab bar above the content frame, and keeps a
 * list of TabPage entries in step with the tabs. Each tab draws its content through a
 * TabContentFactory built on its page's panel. Titles and images are stored in the pages, so the
 * tabs can be rebuilt from them after a removal.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Vue d'un champ onglet : la barre des onglets (de hauteur WDOnglet.HAUTEUR_BARRE_BOUTON) au-dessus du
 * panneau du volet affiché. Un onglet par volet visible, dans l'ordre d'ajout.
 */
public class OngletTabHost extends TabHost
{
	private final ArrayList pages = new ArrayList();

	public OngletTabHost(Context contexte)
	{
		super(contexte);
		LinearLayout colonne = new LinearLayout(contexte);
		colonne.setOrientation(LinearLayout.VERTICAL);
		TabWidget barre = new TabWidget(contexte);
		// TabHost finds its bar and content frame by these framework ids.
		barre.setId(android.R.id.tabs);
		colonne.addView(barre, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WDOnglet.HAUTEUR_BARRE_BOUTON));
		FrameLayout contenu = new FrameLayout(contexte);
		contenu.setId(android.R.id.tabcontent);
		colonne.addView(contenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(colonne, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void ajouterOnglet(ViewGroup panneau, String titre)
	{
		TabPage page = new TabPage(panneau, titre);
		pages.add(page);
		ajouterTab(page);
	}

	private void ajouterTab(TabPage page)
	{
		// The tag is taken from the page object rather than its index.
		addTab(newTabSpec(String.valueOf(page.hashCode())).setIndicator(page.titre).setContent(new fr.pcsoft.wdjava.framework.ihm.TabContentFactory(page, page.panneau)));
		// The image is applied once the tab exists, since setTabImage needs the tab's title view;
		// indexOf finds the page because it is already in the list.
		if (page.image != null)
			setTabImage(pages.indexOf(page), page.image);
	}

	/**
	 * Retire l'onglet d'indice donné : les onglets suivants sont reconstruits, l'onglet affiché reste le même si possible.
	 */
	public void supprimerOnglet(int indice)
	{
		int courant = getCurrentTab();
		pages.remove(indice);
		// All tabs are cleared and re-added from pages, so tab indices match list positions again.
		clearAllTabs();
		for (int i = 0; i < pages.size(); i++)
			ajouterTab((TabPage) pages.get(i));
		// Example: with tab 2 shown and tab 1 removed, tab 1 is shown, which is the same page;
		// removing the shown last tab 3 of 4 gives min(3, 2) = 2.
		if (!pages.isEmpty())
			setCurrentTab(Math.min(courant > indice ? courant - 1 : courant, pages.size() - 1));
	}

	public int getNbOnglets()
	{
		return pages.size();
	}

	public void setTabTitle(int indice, String titre)
	{
		((TabPage) pages.get(indice)).titre = titre;
		TextView vueTitre = getVueTitre(indice);
		if (vueTitre != null)
			vueTitre.setText(titre);
	}

	/**
	 * Image de l'onglet, au-dessus de son titre (null : pas d'image).
	 */
	public void setTabImage(int indice, Drawable image)
	{
		((TabPage) pages.get(indice)).image = image;
		TextView vueTitre = getVueTitre(indice);
		if (vueTitre != null)
			vueTitre.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
	}

	private TextView getVueTitre(int indice)
	{
		// Null when there is no widget or tab view, so the setters then only update the stored
		// page.
		View onglet = getTabWidget() != null ? getTabWidget().getChildTabViewAt(indice) : null;
		return onglet != null ? (TextView) onglet.findViewById(android.R.id.title) : null;
	}
}
