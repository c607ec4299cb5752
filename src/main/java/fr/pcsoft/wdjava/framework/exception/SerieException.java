package fr.pcsoft.wdjava.framework.exception;

/**
 * Série de valeurs invalide pour l'affectation d'un tableau.
 */
public class SerieException extends FrameworkException {

	/**
	 * Only a message is kept; there is no detail constructor.
	 */
	public SerieException(String message) {
		super(message);
	}
}
