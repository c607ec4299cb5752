/*
 * Keeps one shared cache of the menu options whose menu parent is a given MenuParent, taken from
 * that parent's mother window and held by weak references in iteration order. getInstance rebuilds
 * the cache only when asked for a different parent, clearing the old one first, and getItem then
 * reads entries by 1-based index.
 */
package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.menu.MenuParent;
import fr.pcsoft.wdjava.framework.ihm.menu.WDOptionMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class MenuItemCache {
	/**
	 * Instance unique.
	 */
	private static MenuItemCache instance = null;
	/**
	 * Récupère une instance du cache à jour des éléments du menu.
	 */
	public static final synchronized MenuItemCache getInstance (final MenuParent p_menuParent){
		// Parents are compared by identity, so asking again for the same parent reuses the list
		// built earlier, even if its options have changed since.
		if (instance == null || instance.menuOwner != p_menuParent){
			// On libère l'ancienne instance
			if (instance != null){
				instance.clear();
			}
			instance = new MenuItemCache(p_menuParent);
		}
		return instance;
	}
	
	private MenuParent menuOwner = null;
	private ArrayList entries = null;

	private MenuItemCache(final MenuParent p_menuParent) {
		menuOwner = p_menuParent;
		entries = new ArrayList();
		Iterator iterateur = ((WDFenetre)((ObjetAPCode)p_menuParent).getFenetreMere()).getIterateurOptionMenu();
		if (iterateur != null){
			while (iterateur.hasNext()){
				final WDOptionMenu o = (WDOptionMenu) iterateur.next();
				if (o.getMenuParent() == menuOwner){
					entries.add(new WeakReference(o));
				}
			}
		}
	}
	
	/**
	 * Permet d'accéder à un item par son index (1-based).
	 */
	public synchronized WDOptionMenu getItem (final int p_index) throws IndexOutOfBoundsException{
		if (entries != null){
			// Index 1 reads the first entry, while 0 or an index past size() throws
			// IndexOutOfBoundsException. An option that has been collected gives null.
			WeakReference ref = (WeakReference) entries.get(p_index -1);
			if (ref != null){
				return (WDOptionMenu) ref.get();
			}
		}
		return null;
	}
	/**
	 * Nettoyage du cache de champs.
	 */
	public void clear (){
		menuOwner = null;
		if (entries !=null){
			WeakReference ref;
			for (Iterator iterateur = entries.iterator();iterateur.hasNext(); ){
				ref = (WeakReference) iterateur.next();
				if (ref != null){
					ref.clear();
				}
			}
			entries.clear();
		}
		// Once this runs, size() returns 0 and getItem returns null for any index.
		entries = null;
	}
	
	public int size(){
		return entries != null?entries.size():0;
	}

}
