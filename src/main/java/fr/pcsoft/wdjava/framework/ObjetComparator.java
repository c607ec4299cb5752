/*
 * Orders WDObjet values directly through their opEgal and opSup operators: equal values give 0,
 * and a greater value gives 1 when ascending and -1 when descending.
 */
package fr.pcsoft.wdjava.framework;

import java.util.Comparator;

class ObjetComparator implements Comparator
{
	private boolean ascending = true;

	public ObjetComparator(boolean croissant)
	{
		ascending = croissant;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		int result = 0;
		WDObjet objet1 = (WDObjet) o1;
		WDObjet objet2 = (WDObjet) o2;

		if(objet1.opEgal(objet2))
			result = 0;
		else if(objet1.opSup(objet2))
		{
			if(ascending)
				result = 1;
			else
				result = -1;
		}
		else if(ascending)
			result = -1;
		else
			result = 1;

		return result;
	}
}
