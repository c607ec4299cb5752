package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdjava.framework.ihm.WDChamp;

import java.lang.ref.WeakReference;
import java.util.Comparator;

/**
 * Comparateur des éléments d'un volet par OrdreTab.
 */
class TabOrderComparator implements Comparator{
	final ChildCache	owner;

	TabOrderComparator(final ChildCache p_parent) {
		owner = p_parent;
	}
	public int compare(Object p_objet1, Object p_objet2) {
		int n,valeur1,valeur2;
		boolean navigable1,navigable2;
		WDChamp champ1,champ2;
		champ1 = (WDChamp) ((WeakReference) p_objet1).get();
		champ2 = (WDChamp) ((WeakReference) p_objet2).get();
		navigable1 = champ1.estNavigable(true);
		navigable2 = champ2.estNavigable(true);
		if (navigable1 != navigable2){
			// Si l'un des 2 ne peut pas être activé, c'est celui qui va en queue
			n = navigable1?-1:1;
		} else if (!navigable1){
			// Si l'on a 2 éléments qui ne peuvent pas être activés, le critère est
			// l'altitude, tout comme en mode altitude.
			valeur1 = champ1._getAltitude();
			valeur2 = champ2._getAltitude();
			n = (valeur1 > valeur2?1:(valeur1 < valeur2?-1:0));
		} else {
			valeur1 = champ1._getNumTab();
			valeur2 = champ2._getNumTab();
			n =  (valeur1 > valeur2?1:(valeur1 < valeur2?-1:0));
		}
		return n;
	}
}
