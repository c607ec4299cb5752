package fr.pcsoft.wdjava.framework.ihm;

/**
 * Gestionnaire des champs d'un onglet (les champs de tous ses volets).
 */
class ConteneurManagerOnglet extends WDConteneurManager
{
	final WDOnglet onglet;

	ConteneurManagerOnglet(final WDOnglet champOnglet)
	{
		super();
		// Final, so getChampConteneur() always returns this same tab field.
		onglet = champOnglet;
	}

	@Override
	public WDChamp getChampConteneur()
	{
		return onglet;
	}
}
