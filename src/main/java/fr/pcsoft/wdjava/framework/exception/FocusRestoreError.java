/*
 * Error that carries a control whose focus should be put back. handleThrowable calls restoreFocus
 * and then clearControl. Its message and printed output come only from its own decoded table:
 * printStackTrace to a PrintStream prints one fixed line, and the other two overloads print
 * nothing.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur permettant de replacer le focus sur un contrôle.<br>
 * </br>
 */
public class FocusRestoreError extends Error {
   private static String[] strings = {
         decryptChars(stringToChars("")),
         decryptChars(stringToChars(""))
   };

   /**
    * Null after clearControl, which turns restoreFocus into a no-op.
    */
   private ObjetAPCode control = null;

   public FocusRestoreError( ObjetAPCode ctrl ) {
      control = ctrl;
   }

   // Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs
   private static String decryptChars(char[] chars) {
      for (int i = 0, imax = chars.length; i < imax; ++i) {
         char c = chars[i];
         switch (i % 5) {
            case 0:
               c = (char) (c ^ 53);
               break;
            case 1:
               c = (char) (c ^ 69);
               break;
            case 2:
               c = (char) (c ^ 80);
               break;
            case 3:
               c = (char) (c ^ 26);
               break;
            default:
               c = (char) (c ^ 93);
         }
         chars[i] = c;
      }
	  return new String(chars).intern();
   }

   /**
    * A one-character literal is XORed with 93 before decryptChars runs.
    */
   private static char[] stringToChars(String str) {
      char[] arr = str.toCharArray();
      if (arr.length == 1) {
         arr[0] ^= 93;
      }
      return arr;
   }

   public void clearControl() {
      control = null;
   }

   /**
    * When the context reports code 16 p-code running on the control, focus is deferred to a
    * FocusTask through ChampUtils.invokeLater. Otherwise the control takes focus at once.
    */
   public void restoreFocus() {
      if (control != null) {
         if (WDAppelContexte.getContexte().isExecPCode( 16, control )
               || WDAppelContexte.getContexte().isExecPCode( 16, control )) {
            ChampUtils.invokeLater(new FocusTask(this, control));
            return;
         }

         control.prendreFocus();
      }

   }

   @Override
   public String getMessage() {
      return strings[0];
   }

   @Override
   public void printStackTrace() {}

   @Override
   public void printStackTrace( PrintStream out ) {
      out.println( strings[1] );
   }

   @Override
   public void printStackTrace( PrintWriter out ) {}
}
