package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur de communication avec le serveur HF distant.
 */
public class WDRemoteException extends WDHFException {

	/**
	 * Being a WDHFException, this is also caught as a WDIoException.
	 */
	public WDRemoteException(String message) {
		super(message);
	}
}
