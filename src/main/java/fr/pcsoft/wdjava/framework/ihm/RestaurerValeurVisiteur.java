package fr.pcsoft.wdjava.framework.ihm;

/**
 * Restaure la valeur sauvegardée de chaque objet visité.
 */
class RestaurerValeurVisiteur implements ControleListener
{
	RestaurerValeurVisiteur(WDConteneurManager manager)
	{
	}

	@Override
	public void onChamp(WDChamp champ)
	{
		// Both fields and plain objects restore their value.
		champ.restaurerValeur();
	}

	@Override
	public void onObjet(ObjetAPCode objet)
	{
		objet.restaurerValeur();
	}
}
