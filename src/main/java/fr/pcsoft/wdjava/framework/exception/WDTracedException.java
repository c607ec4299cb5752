/*
 * FrameworkException subtype with a message and an optional detail, adding no code of its own.
 */
package fr.pcsoft.wdjava.framework.exception;

public class WDTracedException extends FrameworkException {

   public WDTracedException( String msg ) {
      super(msg);
   }
   
   public WDTracedException( String mess, String detail ) {
      super( mess, detail );
   }
}
