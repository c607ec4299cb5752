/*
 * Unchecked error, through WDParamException, for an object not found by indirection.
 */
package fr.pcsoft.wdjava.framework.exception;

/**
 * Objet introuvable par indirection.
 */
public class WDIndirectionException extends WDParamException {

	public WDIndirectionException(String message) {
		super(message);
	}
}
