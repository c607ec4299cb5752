/*
 * Orders rows by a list of column codes, breaking ties column by column; a code's absolute value
 * is the column index and a negative code means descending.
 */
package fr.pcsoft.wdjava.framework;

import java.util.Comparator;

class MultiColumnComparator implements Comparator
{
	/**
	 * Index into columns of the column in use; it advances during one comparison and is back at 0
	 * when compare returns, so one instance cannot serve two comparisons at once.
	 */
	private int position = 0;
	private int[] columns;

	public MultiColumnComparator(int[] colonnes)
	{
		this.columns = colonnes;
	}

	public int compareFrom(Object ligne1, Object ligne2, int colonne, boolean croissant)
	{
		int result = 0;
		WDObjet objet1 = ((AbstractWDTableau) ligne1).get(colonne);
		WDObjet objet2 = ((AbstractWDTableau) ligne2).get(colonne);

		if(objet1.opEgal(objet2))
		{
			// Equal on this column: move on to the next column code (negative means descending)
			if(position < columns.length - 1)
			{
				position++;
				int codeColonne = columns[position];
				// Example with columns {1, -3}: rows equal in column 1 are compared on column 3
				// descending, so the row greater there gets -1; column 0 can only be ascending
				// since -0 equals 0.
				result = compareFrom(ligne1, ligne2, Math.abs(codeColonne), codeColonne >= 0);
			}
			else
				position = 0;
		}
		else
		{
			position = 0;
			if(objet1.opSup(objet2))
				result = croissant ? 1 : -1;
			else
				result = croissant ? -1 : 1;
		}

		return result;
	}

	@Override
	public int compare(Object ligne1, Object ligne2)
	{
		int codeColonne = columns[position];
		return compareFrom(ligne1, ligne2, Math.abs(codeColonne), codeColonne >= 0);
	}
}
