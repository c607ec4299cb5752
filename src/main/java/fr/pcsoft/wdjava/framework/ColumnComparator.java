package fr.pcsoft.wdjava.framework;

import java.util.Comparator;

class ColumnComparator implements Comparator
{
	private boolean ascending = true;
	private int column = 0;

	public ColumnComparator(int forcolumn, boolean forascendingOrder)
	{
		this.column = forcolumn;
		this.ascending = forascendingOrder;
	}

	@Override
	public int compare(Object forobject1, Object forobject2)
	{
		WDObjet objet1 = ((AbstractWDTableau) forobject1).get(column);
		WDObjet objet2 = ((AbstractWDTableau) forobject2).get(column);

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
