/*
 * Orders rows, each an AbstractWDTableau, by the element in one column using the elements' own
 * opEgal and opSup; equal elements give 0, and croissant false swaps the sign so the greater value
 * sorts first.
 */
package fr.pcsoft.wdjava.framework;

import java.util.Comparator;

class ColumnComparator implements Comparator
{
	private boolean ascending = true;
	private int column = 0;

	public ColumnComparator(int colonne, boolean croissant)
	{
		this.column = colonne;
		this.ascending = croissant;
	}

	@Override
	public int compare(Object ligne1, Object ligne2)
	{
		WDObjet objet1 = ((AbstractWDTableau) ligne1).get(column);
		WDObjet objet2 = ((AbstractWDTableau) ligne2).get(column);

		int result = 0;
		if(!objet1.opEgal(objet2))
		{
			if(objet1.opSup(objet2))
				result = ascending ? 1 : -1;
			else
				result = ascending ? -1 : 1;
		}

		return result;
	}
}
