/*
 * FrameworkException subtype built from a message only, whose detail reads as empty.
 */
package fr.pcsoft.wdjava.framework.exception;

public class WDMessageException extends FrameworkException {

	public WDMessageException(String str) {
		super(str);
	}

}
