package fr.pcsoft.wdjava.framework.ihm.menu;

import android.view.ContextMenu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;

import java.util.ArrayList;

/**
 * Menu contextuel d'une fenêtre, ouvert par un appui long sur un champ auquel il est associé.
 */
public class WDMenuContextuel extends WDObjetAPCode implements MenuOwner
{
	/**
	 * Options in insertion order; an option added twice appears twice in the Android menu.
	 */
	private final ArrayList options = new ArrayList();

	private WDAbstractFenetre fenetre = null;

	@Override
	public boolean isMenuContextuel()
	{
		return true;
	}

	public void ajouterMenu(WDOptionMenu option)
	{
		options.add(option);
	}

	public java.util.List getOptions()
	{
		return options;
	}

	@Override
	protected void setFenetre(WDAbstractFenetre fenetreMenu)
	{
		fenetre = fenetreMenu;
	}

	@Override
	public WDAbstractFenetre getFenetreMere()
	{
		return fenetre;
	}

	/**
	 * Ajoute au menu Android les options visibles, dans l'ordre de leur numéro ; choisir une option
	 * exécute son code de sélection.
	 */
	public void remplirMenu(ContextMenu menu)
	{
		// The item id is the option's position in this list, counting hidden options too, so an id
		// always matches the same list entry.
		for (int i = 0; i < options.size(); i++)
		{
			final WDOptionMenu option = (WDOptionMenu) options.get(i);
			if (!option.getVisible().getBoolean())
				continue;
			// The option's number is the Android order key, so options sort by number, not by
			// insertion.
			final MenuItem item = menu.add(0, i, option.getNumero(), option.getLibelle().getString());
			// Only state 0 leaves the item enabled; any other state greys it out.
			item.setEnabled(option.getEtat().getInt() == 0);
			item.setCheckable(option.isCochee());
			item.setChecked(option.isCochee());
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem itemChoisi)
				{
					option.selectionner();
					// Returning true marks the click as handled.
					return true;
				}
			});
		}
	}

	/**
	 * Les options ont le style du menu Android.
	 */
	public void setStyleOptionRepos(int couleur, int couleurFond, FontStyle police)
	{
	}

	/**
	 * Empty like the rest state: options keep the Android menu style.
	 */
	public void setStyleOptionSurvol(int couleur, int couleurFond, FontStyle police)
	{
	}
}
