package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur d'accès aux données HF ; les erreurs HF sont aussi des erreurs d'entrée/sortie (WDIoException).
 */
public class WDHFException extends WDIoException {

	/**
	 * All HF errors pass through here, so WDIoException handlers catch them.
	 */
	public WDHFException(String message) {
		super(message);
	}
}
