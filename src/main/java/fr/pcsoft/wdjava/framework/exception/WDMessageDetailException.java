/*
 * FrameworkException subtype holding a message and, when one is given, a detail; it adds no
 * behaviour.
 */
package fr.pcsoft.wdjava.framework.exception;

public class WDMessageDetailException extends FrameworkException {
	
	
	public WDMessageDetailException( String mess ) {
		super( mess );
	}
	
	public WDMessageDetailException( String mess, String detail ) {
	   super( mess, detail );
   }

}
