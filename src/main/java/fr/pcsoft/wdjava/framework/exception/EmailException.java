package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur de lancement de l'application de messagerie.
 */
public class EmailException extends FrameworkException {

	/**
	 * Only a message is kept; there is no detail constructor.
	 */
	public EmailException(String message) {
		super(message);
	}
}
