package fr.pcsoft.wdjava.framework.exception;

/**
 * Paramètre invalide (type ou valeur) passé à une fonction.
 */
public class WDParamException extends RuntimeException {

	/**
	 * Unchecked, so callers need no throws clause to let it propagate.
	 */
	public WDParamException(String message) {
		super(message);
	}
}
