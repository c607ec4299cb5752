/*
 * Binds a container manager to one super-champ, which getChampConteneur returns as the field
 * holding its children.
 */
package fr.pcsoft.wdjava.framework.ihm;

/**
 * Gestionnaire des champs d'un super-champ.
 */
class ConteneurManagerSuperChamp extends WDConteneurManager
{
	final WDSuperChamp superChamp;

	ConteneurManagerSuperChamp(final WDSuperChamp champ)
	{
		super();
		superChamp = champ;
	}

	@Override
	public WDChamp getChampConteneur()
	{
		return superChamp;
	}
}
