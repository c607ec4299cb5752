package fr.pcsoft.wdjava.framework.ihm;

/**
 * Visiteur des objets d'un conteneur.
 */
public interface ControleListener
{
	/**
	 * Called for each visited object that is a field (isChamp is true).
	 */
	void onChamp(WDChamp champ);

	/**
	 * Called for each visited object that is not a field.
	 */
	void onObjet(ObjetAPCode objet);

	/**
	 * Transmet l'objet visité à onChamp s'il s'agit d'un champ, à onObjet sinon.
	 */
	default void visiter(ObjetAPCode objet)
	{
		// The cast to WDChamp relies on isChamp; objet must not be null.
		if (objet.isChamp())
			onChamp((WDChamp) objet);
		else
			onObjet(objet);
	}
}
