package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur d'ouverture d'une URI par une autre application.
 */
public class OpenException extends FrameworkException {

	/**
	 * Only a message is kept; there is no detail constructor.
	 */
	public OpenException(String message) {
		super(message);
	}
}
