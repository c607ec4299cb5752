/*
 * Multi-line text entry control: it reuses the base entry field and hides carriage-return
 * characters in the displayed text.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.text.method.HideReturnsTransformationMethod;

/**
 * Classe du champ de saisie multiligne
 */
public class WDChampSaisieMultiLigne extends ChampSaisie
{
	
	public WDChampSaisieMultiLigne()
	{
		super();

		zoneSaisie.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}

	@Override
	public boolean isChampSaisieMultiLigne()
	{
		return true;
	}

}
