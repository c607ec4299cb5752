package fr.pcsoft.wdjava.framework.ihm;

import java.util.Iterator;

/**
 * Objet qui contient des objets à p-code (fenêtre, super-champ, onglet...).
 */
public interface ChampParent
{
	/**
	 * Recherche un fils par son nom, en descendant dans les sous-objets.
	 */
	ObjetAPCode getFils(String nom, int type);

	/**
	 * Recherche un fils direct par son nom.
	 */
	ObjetAPCode getFilsDirect(String nom);

	/**
	 * Itérateur sur les fils directs.
	 */
	Iterator getLstFils();
}
