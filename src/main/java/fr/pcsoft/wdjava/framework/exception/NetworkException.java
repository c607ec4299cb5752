/*
 * FrameworkException subtype holding a message and an optional detail, with no behaviour of its
 * own.
 */
package fr.pcsoft.wdjava.framework.exception;

public class NetworkException extends FrameworkException {
	public NetworkException(String str) {
		super(str);
	}

	public NetworkException(String mesg, String detail) {
	   super(mesg, detail);
   }

}
