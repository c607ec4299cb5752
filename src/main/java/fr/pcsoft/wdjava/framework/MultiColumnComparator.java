package fr.pcsoft.wdjava.framework;

import java.util.Comparator;

class MultiColumnComparator implements Comparator
{
	private int position = 0;
	private int[] columns;

	public MultiColumnComparator(int[] forcolumns)
	{
		this.columns = forcolumns;
	}

	public int compareFrom(Object forobject1, Object forobject2, int forcolumn, boolean forascendingOrder)
	{
		int result = 0;
		WDObjet objet1 = ((AbstractWDTableau) forobject1).get(forcolumn);
		WDObjet objet2 = ((AbstractWDTableau) forobject2).get(forcolumn);

		if(objet1.opEgal(objet2))
		{
			// Equal on this column: move on to the next column code (negative means descending)
			if(position < columns.length - 1)
			{
				position++;
				int codeColonne = columns[position];
				result = compareFrom(forobject1, forobject2, Math.abs(codeColonne), codeColonne >= 0);
			}
			else
				position = 0;
		}
		else
		{
			position = 0;
			if(objet1.opSup(objet2))
				result = forascendingOrder ? 1 : -1;
			else
				result = forascendingOrder ? -1 : 1;
		}

		return result;
	}

	@Override
	public int compare(Object forobject1, Object forobject2)
	{
		int codeColonne = columns[position];
		return compareFrom(forobject1, forobject2, Math.abs(codeColonne), codeColonne >= 0);
	}
}
