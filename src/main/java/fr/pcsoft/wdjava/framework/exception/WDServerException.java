package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur renvoyée par le serveur HF.
 */
public class WDServerException extends WDHFException {

	/**
	 * Being a WDHFException, this is also caught as a WDIoException.
	 */
	public WDServerException(String message) {
		super(message);
	}
}
