package fr.pcsoft.wdjava.framework.ihm.zr;

import fr.pcsoft.wdjava.framework.WDObjet;

import java.util.Comparator;

/**
 * Modèle des données d'une zone répétée : la liste de ses lignes, tenue par l'adaptateur Android que
 * la vue de la zone affiche.
 */
public abstract class ZRModel
{
	public abstract Object getItemAt(int position);

	public abstract void addItem(Object item);

	public abstract void insertItem(Object item, int position);

	/**
	 * Remplace la ligne à la position donnée ; sans notification, la vue n'est pas rafraîchie.
	 */
	public abstract void replaceItem(Object item, int position, boolean notifyDataSetChanged);

	public abstract void removeItemAt(int position);

	public abstract void sortItems(Comparator comparateur);

	public abstract int getItemCount();

	/**
	 * Adaptateur Android affiché par la vue de la zone.
	 */
	public abstract Object getAdapter();

	public abstract void clearAll();

	/**
	 * Supprime toutes les lignes : chacune est libérée.
	 */
	public void clearItems()
	{
		// The count is read once, before the loop. Only WDObjet rows are released; other rows are
		// left as they are.
		for (int i = 0, n = getItemCount(); i < n; i++)
		{
			Object item = getItemAt(i);
			if (item instanceof WDObjet)
			{
				((WDObjet) item).release();
			}
		}
	}
}
