package fr.pcsoft.wdjava.framework.indirection;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDParamException;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;

/**
 * Indirection : objet retrouvé par son nom pendant l'exécution.
 */
public class WDIndirection {

	/**
	 * Nature cherchée : champ ou fenêtre.
	 */
	private static final int CHAMP = 4;

	/**
	 * Recherche un champ ou une fenêtre par son nom.
	 * 
	 * @return Le champ ou la fenêtre, <code>null</code> s'il n'existe pas.
	 * @see #get2(String, int)
	 */
	public static WDChamp get(String nom, int type) {
		// Objects found that are not WDChamp give null.
		final WDObjet objet = get2(nom, type);
		return (objet instanceof WDChamp) ? (WDChamp) objet : null;
	}

	/**
	 * Recherche un objet par son nom dans le contexte en cours (fils et frères de l'objet en cours, champs de la
	 * fenêtre en cours, fenêtres ouvertes).
	 * 
	 * @param nom Nom de l'objet, "" pour l'objet en cours.
	 * @param type Nature de l'objet (4 : champ, fenêtre ou autre objet d'une fenêtre ; les rubriques, 6, sont cherchées
	 *            par la couche HF).
	 * @return L'objet trouvé, <code>null</code> s'il n'existe pas.
	 */
	public static WDObjet get2(String nom, int type) {
		// Only kind 4 is searched here; any other kind gives null.
		if (type != CHAMP) {
			return null;
		}
		try {
			return WDObjetFinder.getInstance().getChampByName(nom, IndirectionResolver.ANY_TYPE);
		} catch (WDParamException e) {
			return null;
		}
	}
}
