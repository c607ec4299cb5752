package fr.pcsoft.wdjava.framework.ihm;

/**
 * Affiche dans chaque champ visité la valeur de sa rubrique liée.
 */
class LireDepuisFichierVisiteur implements ControleListener
{
	private final String cheminFichier;

	LireDepuisFichierVisiteur(WDConteneurManager manager, String cheminFichier)
	{
		this.cheminFichier = cheminFichier;
	}

	@Override
	public void onChamp(WDChamp champ)
	{
		// Only fields are read; other objects are skipped by onObjet.
		champ.fichierVersEcran(cheminFichier);
	}

	@Override
	public void onObjet(ObjetAPCode objet)
	{
	}
}
