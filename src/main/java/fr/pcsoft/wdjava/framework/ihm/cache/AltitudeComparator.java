/*
 * Orders weak references to fields by ascending altitude, returning -1, 0 or 1 so the lower field
 * sorts first.
 */
package fr.pcsoft.wdjava.framework.ihm.cache;

import fr.pcsoft.wdjava.framework.ihm.WDChamp;

import java.lang.ref.WeakReference;
import java.util.Comparator;

/**
 * Comparateur des éléments d'un volet par altitude.
 */
class AltitudeComparator implements Comparator{
	final ChildCache	owner;

	AltitudeComparator(final ChildCache p_parent) {
		owner = p_parent;
	}
	public int compare(Object p_objet1, Object p_objet2) {
		int n,valeur1,valeur2;
		WDChamp champ1,champ2;
		// Both references are dereferenced before use, so each field must still be reachable while
		// a sort runs.
		champ1 = (WDChamp) ((WeakReference) p_objet1).get();
		champ2 = (WDChamp) ((WeakReference) p_objet2).get();
		valeur1 = champ1._getAltitude();
		valeur2 = champ2._getAltitude();
		n = (valeur1 > valeur2?1:(valeur1 < valeur2?-1:0));
		return n;
	}
}
