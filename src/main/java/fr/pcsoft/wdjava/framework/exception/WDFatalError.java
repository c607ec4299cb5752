/*
 * Error whose message and printed output come from a fixed table rather than from runtime data.
 * getMessage returns the first entry, and printStackTrace to a PrintStream prints only the second
 * entry. The other two printStackTrace overloads print nothing, so none of the three overloads
 * prints a real stack trace.
 */
package fr.pcsoft.wdjava.framework.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WDFatalError extends Error {
   /**
    * Decoded once at class load with this class's own five values. getMessage reads entry 0 and
    * the PrintStream overload reads entry 1.
    */
   private static String[] strings = {
         decryptChars(stringToChars("")),
         decryptChars(stringToChars(""))
   };

   // Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs
   private static String decryptChars(char[] chars) {
      for (int i = 0, imax = chars.length; i < imax; ++i) {
         char c = chars[i];
         switch (i % 5) {
            case 0:
               c = (char) (c ^ 91);
               break;
            case 1:
               c = (char) (c ^ 23);
               break;
            case 2:
               c = (char) (c ^ 'Z');
               break;
            case 3:
               c = (char) (c ^ 'S');
               break;
            default:
               c = (char) (c ^ 26);
         }
         chars[i] = c;
      }
	  return new String(chars).intern();
   }

   /**
    * A one-character literal is XORed with 26 before decryptChars runs.
    */
   private static char[] stringToChars(String str) {
      char[] arr = str.toCharArray();
      if (arr.length == 1) {
         arr[0] ^= 26;
      }
      return arr;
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
