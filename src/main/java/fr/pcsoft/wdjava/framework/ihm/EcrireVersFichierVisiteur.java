package fr.pcsoft.wdjava.framework.ihm;

/**
 * Copie la valeur de chaque champ visité dans sa rubrique liée.
 */
class EcrireVersFichierVisiteur implements ControleListener
{
	private final String cheminFichier;

	EcrireVersFichierVisiteur(WDConteneurManager manager, String cheminFichier)
	{
		this.cheminFichier = cheminFichier;
	}

	@Override
	public void onChamp(WDChamp champ)
	{
		// Only fields are written; other objects are skipped by onObjet.
		champ.ecranVersFichier(cheminFichier);
	}

	@Override
	public void onObjet(ObjetAPCode objet)
	{
	}
}
