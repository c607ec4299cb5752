package fr.pcsoft.wdjava.framework.ihm;

/**
 * Affiche le plan demandé dans chaque champ visité.
 */
class MajPlanVisiteur implements ControleListener
{
	private final int rang;

	MajPlanVisiteur(WDConteneurManager manager, int rang)
	{
		this.rang = rang;
	}

	@Override
	public void onChamp(WDChamp champ)
	{
		champ.majPlan(rang);
	}

	@Override
	public void onObjet(ObjetAPCode objet)
	{
		// Unlike the file and reset visitors, plain objects are updated too.
		objet.majPlan(rang);
	}
}
