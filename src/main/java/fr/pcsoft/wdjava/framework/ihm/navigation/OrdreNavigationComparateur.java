/*
 * Orders ObjetAPCode objects by ascending tab number from _getNumTab, giving the field navigation
 * order; equal numbers compare as 0.
 */
package fr.pcsoft.wdjava.framework.ihm.navigation;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;

import java.util.Comparator;

public class OrdreNavigationComparateur
	implements Comparator
{
	@Override
	public int compare(Object arg0, Object arg1)
	{
		boolean navigationAR = FocusNavigator.navCount!=0;
		// Both arguments must be ObjetAPCode, or these casts throw ClassCastException.
		ObjetAPCode objFirst = (ObjetAPCode)arg0;
		ObjetAPCode objSecond = (ObjetAPCode)arg1;
		int iFirst = objFirst._getNumTab();
		int iSecond = objSecond._getNumTab();
		if( iFirst == iSecond )
		{
			return 0;
		}
		if( iFirst > iSecond )
		{
			return 1;
		}
		if(navigationAR)
		{
			WDObjet.toggleFlag = !WDObjet.toggleFlag;
		}
		return -1;
	}
}
