package fr.pcsoft.wdjava.framework.ihm;

/**
 * Sauvegarde la valeur de chaque objet visité.
 */
class SauverValeurVisiteur implements ControleListener
{
	SauverValeurVisiteur(WDConteneurManager manager)
	{
	}

	@Override
	public void onChamp(WDChamp champ)
	{
		// Both fields and plain objects save their value.
		champ.sauverValeur();
	}

	@Override
	public void onObjet(ObjetAPCode objet)
	{
		objet.sauverValeur();
	}
}
