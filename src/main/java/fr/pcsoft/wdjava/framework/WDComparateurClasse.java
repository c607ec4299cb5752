package fr.pcsoft.wdjava.framework;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Compare deux instances d'un tableau de classes ou de structures sur une suite de membres,
 * chacun dans son ordre (croissant ou décroissant).
 */
class WDComparateurClasse implements Comparator
{
	/**
	 * These are parallel arrays: ordresCroissants[i] is the direction for membres[i].
	 */
	private Field[] membres;
	private boolean[] ordresCroissants;

	public WDComparateurClasse(Field[] membres, boolean[] ordresCroissants)
	{
		this.membres = membres;
		this.ordresCroissants = ordresCroissants;
	}

	@Override
	public int compare(Object objet1, Object objet2)
	{
		for (int i = 0; i < membres.length; i++)
		{
			// Membre non renseigné dans les critères de tri
			if (membres[i] == null)
				continue;
			try
			{
				WDObjet valeur1 = (WDObjet) membres[i].get(objet1);
				WDObjet valeur2 = (WDObjet) membres[i].get(objet2);
				// The first member that differs decides, with +1 or -1 inverted for a descending
				// member. Equal members pass on to the next one.
				if (!valeur1.opEgal(valeur2))
					return (valeur1.opSup(valeur2) ? 1 : -1) * (ordresCroissants[i] ? 1 : -1);
			}
			catch (IllegalAccessException e)
			{
				// A member that can't be read makes the whole pair compare equal.
				return 0;
			}
		}
		// When all members are equal, or none is set, the pair is equal.
		return 0;
	}
}
