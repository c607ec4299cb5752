package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur de la base distante (requête HF).
 */
public class HFRemoteException extends WDHFException {

	/**
	 * Being a WDHFException, this is also caught as a WDIoException.
	 */
	public HFRemoteException(String message) {
		super(message);
	}
}
