package fr.pcsoft.wdjava.framework.exception;

/**
 * Arrêt de l'application demandé pendant le traitement d'une erreur : remonte la pile sans message,
 * comme une WDSilentError.
 */
public class ArretApplicationException extends WDSilentError {

	/**
	 * The message is not passed on, so the error carries none.
	 */
	public ArretApplicationException(String message) {
	}
}
