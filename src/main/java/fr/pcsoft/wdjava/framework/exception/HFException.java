package fr.pcsoft.wdjava.framework.exception;

/**
 * Erreur du moteur HF.
 */
public class HFException extends WDHFException {

	/**
	 * Being a WDHFException, this is also caught as a WDIoException.
	 */
	public HFException(String message) {
		super(message);
	}
}
