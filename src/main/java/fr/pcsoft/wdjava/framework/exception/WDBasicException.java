/*
 * FrameworkException subtype built from a message only, so its detail always reads as empty.
 */
package fr.pcsoft.wdjava.framework.exception;

public class WDBasicException extends FrameworkException {
	public WDBasicException( String mesg ) {
		super(mesg);
	}
}
