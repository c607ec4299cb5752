package fr.pcsoft.wdjava.framework.exception;

/**
 * Traitement automatique des erreurs non fatales d'un traitement.
 */
public interface ErrorHandler {

	/**
	 * @return le mode de gestion de l'erreur
	 */
	public int getModeGestion();

	/**
	 * Called with each non-fatal error, handled according to getModeGestion().
	 */
	public void traiterErreur(WDErreurNonFatale erreur);
}
