package fr.pcsoft.wdjava.framework;

import java.util.Comparator;

class ObjetComparator implements Comparator
{
	private boolean ascending = true;

	public ObjetComparator(boolean forsAscendantsVal)
	{
		ascending = forsAscendantsVal;
	}

	@Override
	public int compare(Object forobject1, Object forobject2)
	{
		int result = 0;
		WDObjet objetInt1 = (WDObjet) forobject1;
		WDObjet objetInt2 = (WDObjet) forobject2;

		if(objetInt1.opEgal(objetInt2))
			result = 0;
		else if(objetInt1.opSup(objetInt2))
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
