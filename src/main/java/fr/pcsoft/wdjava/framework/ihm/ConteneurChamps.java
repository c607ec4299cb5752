package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ qui contient d'autres champs (fenêtre, fenêtre interne, super-champ, onglet...) : il installe
 * la vue de chaque champ ajouté dans la sienne.
 */
public interface ConteneurChamps
{
	/**
	 * Called for each field added to the container.
	 */
	void installerChamp(WDChamp champ);
}
