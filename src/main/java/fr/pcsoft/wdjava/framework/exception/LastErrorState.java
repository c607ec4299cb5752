/*
 * Keeps the last error's message, detail, source and a flag in static fields shared by all
 * callers. reportError stores only the message, sets WDObjet.ErreurDetectee and runs the current
 * context's non-fatal handling. The detail, source and flag change only through their setters.
 * reset clears all four fields and the indicator.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

public class LastErrorState {
   private static String lastMessage = "";

   private static String lastDetail = "";

   private static String lastSource = "";
   
   private static boolean errorFlag = false;
   
   
   
   public static String getLastMessage() {
      return lastMessage;
   }

   /**
    * The indicator is set and the message is stored before the handling runs, so handlers already
    * see both. The error is built with an empty function id.
    */
   public static void reportError( String message ) {
      WDObjet.ErreurDetectee.setValeur( true );

      lastMessage = message;

      WDAppelContexte.getContexte().executerTraitementErreurNonFatale( new WDErreurNonFatale(message, ""), 0 );
   }

   public static void setErrorFlag( boolean flag ) {
      errorFlag = flag;
   }

   public static String getLastDetail() {
      return lastDetail;
   }
   
   public static void setLastDetail(String detail) {
      lastDetail = detail;
   }

   
   public static void setLastSource( String source ) {
      lastSource = source;
   }   
   
   public static boolean isErrorFlag() {
      return errorFlag;
   }
   
   public static String getLastSource() {
      return lastSource;
   }
   
   /**
    * Clears ErreurDetectee as well, undoing what reportError set.
    */
   public static void reset() {
      lastMessage = "";
      lastDetail  = "";
      lastSource  = "";
      errorFlag   = false;
      WDObjet.ErreurDetectee.setValeur( false );
   }
}
