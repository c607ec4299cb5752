package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur de lecture d'un objet sérialisé (XML).
 */
public class DeserialisationException extends FrameworkException {

	public DeserialisationException(String message) {
		super(message);
	}

	/**
	 * The detail is passed to FrameworkException together with the message.
	 */
	public DeserialisationException(String message, String detail) {
		super(message, detail);
	}
}
