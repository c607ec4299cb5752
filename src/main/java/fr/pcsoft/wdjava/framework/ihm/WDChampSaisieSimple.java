package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;

/**
 * Classe du champ de saisie simple
 */
public class WDChampSaisieSimple extends ChampSaisie
{

	public WDChampSaisieSimple()
	{
		super();

		zoneSaisie.setSingleLine();

		ChampUtils.appliquerOptionSaisie(zoneSaisie, 1);
	}
}
