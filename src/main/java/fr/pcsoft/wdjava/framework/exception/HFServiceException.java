package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur du service d'accès HF.
 */
public class HFServiceException extends WDHFException {

	/**
	 * Being a WDHFException, this is also caught as a WDIoException.
	 */
	public HFServiceException(String message) {
		super(message);
	}
}
