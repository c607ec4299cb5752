/*
 * Keeps one process-wide StorageListener and the mode it was made for, both in static fields. The
 * static initializer builds a type-1 storage named after the project, so WDProjet.getInstance must
 * work when this class loads. setMode replaces the listener according to a mode number, and flush
 * closes the current listener in modes 1 and 2.
 */
package fr.pcsoft.wdjava.framework.persistance;

import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class SessionManager {
	public static final String defaultName = decode(decode(""));
	/**
	 * Public and mutable; setMode reads it once on entry to decide whether a case returns or falls
	 * into the next one.
	 */
	public static int nesting=0;
    private final static String []messages = new String[] { 
    	decode(decode("")),   
    	decode(decode("")),   
    	decode(decode(""))   
    };  	
	
	private static int mode;
	private static StorageListener current = null;

	static {
		mode = 0;
		current = Storage.create(1, WDProjet.getInstance().getNom());	
	}
	
	public static StorageListener getCurrent() {
		return current;
	}

	public static void setMode(final int nouveauMode , final WDObjet expression) {
	   // A snapshot of the static field; this local name shadows the field for the rest of the
	   // method.
	   final int nesting = SessionManager.nesting;
		// With nesting at 0, each case stops after its own step; with any other value, control
		// falls through, so mode and current end up set by the last case reached.
		switch(nouveauMode) {
		   case 0:
		      mode = nouveauMode;
		      current = Storage.create(1, WDProjet.getInstance().getNom());			   
		      if( nesting == 0 ) return;
		   case 3:
	             mode = nouveauMode;
	             String chemin = null;
	             if( expression == null ) {
	                   // The default path is the resolved execution directory, then the project
	                   // name, then a suffix from messages; mode 1 takes its suffix from
	                   // messages[2] instead.
	                   chemin = FilePathResolver.resolve(WDProjet.getInstance().getRepertoireExecution())+WDProjet.getInstance().getNom() + messages[0];
	                   if (nesting != 0) {
	                   	chemin = expression.getString();
	                   }
	             } else {
	                   chemin = expression.getString();
	             }
	             current = Storage.create(2, chemin);
	             if (nesting == 0) return;
	         case 1:
	             mode = nouveauMode;
	             chemin = null;
	             if( expression == null ) {
	                   chemin = FilePathResolver.resolve(WDProjet.getInstance().getRepertoireExecution())+WDProjet.getInstance().getNom() + messages[2];
	                   if (nesting != 0) {
		                   	chemin = expression.getString();
	                   }
	             } else {
	                   chemin = expression.getString();
	             }
	             current = Storage.create(3, chemin);
	             if (nesting == 0) return;
	         case 2:
	             mode = nouveauMode;
	             current = Storage.create(4, expression);
	             if (nesting == 0) return;
		   default:
		      // Reached directly for a mode outside 0 to 3, or by falling through from case 2 when
		      // nesting is not 0.
		      ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[1]));
		}
	}

   public static void flush() {
      // Modes 0 and 3 skip onClose.
      if (mode == 1 || mode == 2) {
         current.onClose();
      }
   }

    private static String decode(final char[] chars) {
        final int len = chars.length;
        for(int i=0 ; len > i ; i++ ) {
           int dec = 98;
           switch( i % 5 ) {
              case 0:  dec = '+'; break;
              case 1:  dec = '\''; break;
              case 2:  dec = '3'; break;
              case 3:  dec = '\''; break;
           }
           chars[i] ^= dec;
        }
        return new String(chars).intern();
    }

    private static char[] decode(final String str) {
        final char []chars = str.toCharArray();
        final int len = chars.length;
        if( len == 1 ) {
           chars[0] ^= 98;
        }
        return chars;
    }
}
