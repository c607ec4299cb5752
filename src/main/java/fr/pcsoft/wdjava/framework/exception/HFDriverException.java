package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur du pilote d'accès à la base (requête HF).
 */
public class HFDriverException extends WDHFException {

	/**
	 * Being a WDHFException, this is also caught as a WDIoException.
	 */
	public HFDriverException(String message) {
		super(message);
	}
}
