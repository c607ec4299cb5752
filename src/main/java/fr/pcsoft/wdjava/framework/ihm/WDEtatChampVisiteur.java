package fr.pcsoft.wdjava.framework.ihm;

/**
 * Donne aux champs d'un super-champ l'état du super-champ.
 */
class WDEtatChampVisiteur implements ControleListener
{
	final WDAbstractSuperChamp superChamp;

	WDEtatChampVisiteur(WDAbstractSuperChamp champ)
	{
		superChamp = champ;
	}

	@Override
	public void onChamp(WDChamp champ)
	{
		// The super-field state is read at each visit, so every field gets its current value.
		champ.setEtat(superChamp._getEtat());
	}

	@Override
	public void onObjet(ObjetAPCode objet)
	{
	}
}
