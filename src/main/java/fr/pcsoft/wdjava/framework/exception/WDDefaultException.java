/*
 * FrameworkException subtype. The no-argument constructor uses an empty message, and the detail
 * stays empty unless one is given.
 */
package fr.pcsoft.wdjava.framework.exception;

public class WDDefaultException extends FrameworkException {
	public WDDefaultException() {
		super("");
	}

	public WDDefaultException(String str) {
		super(str);
	}

	public WDDefaultException(String mess, String detail) {
	   super(mess, detail);
   }

}
