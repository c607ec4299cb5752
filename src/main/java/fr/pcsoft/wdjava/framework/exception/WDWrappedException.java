/*
 * FrameworkException subtype with a message and an optional detail, adding no behaviour of its
 * own.
 */
package fr.pcsoft.wdjava.framework.exception;

public class WDWrappedException extends FrameworkException {
	
   public WDWrappedException( String msg ) {
      super( msg );
   }
   
   public WDWrappedException( String mess, String detail ) {
      super( mess, detail );
   }
}
