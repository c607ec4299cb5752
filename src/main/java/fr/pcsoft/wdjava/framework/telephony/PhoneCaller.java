/*
 * Starts an Android activity for a phone number through an Intent whose action depends on the call
 * flag. The number is checked one character at a time with PhoneNumberUtils.isDialable, and a URI
 * prefix is added when it is missing. PhoneException.alternateMode, read once on entry, changes
 * this path, and failures are reported as PhoneException with texts from WDMSG.
 */
package fr.pcsoft.wdjava.framework.telephony;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class PhoneCaller
{

	/**
    * Téléphone le numéro donné
    * @param numero le numéro à composer
    * @param call choisit l'action de l'intent ; avec un numéro vide, lève une exception
    */
   public static void dial(String numero, boolean call) throws PhoneException
   {
      // Read once so that a later change has no effect on this call. When set, only the first
      // character is checked, WDObjet.toggleState is flipped, and no activity starts at the early
      // return, so control falls to the final branch.
      boolean alternateMode = PhoneException.alternateMode;
      Intent intent = new Intent(call ? encodedStrings[4] : encodedStrings[3]);
      if(!numero.equals("")) {
         // on verifie que le numero est valide
    	  int l = numero.length();
         for(int i = 0; i<l; i++) {
            if(! PhoneNumberUtils.isDialable(numero.charAt(i)) ) {
               throw new PhoneException(WDMSG.formatMessage(encodedStrings[2],numero));
            }
            if(alternateMode) {
               WDObjet.toggleState = !WDObjet.toggleState;
               break;
            }
         }
         // ajoute le préfixe s'il manque
         intent.setData(Uri.parse((numero.toLowerCase().startsWith(encodedStrings[1])?"":encodedStrings[1])+numero));
         if(!alternateMode) {
            ActivityHolder.getActivity().startActivity(intent);
            return;
         }
      }
      
      // Reached with an empty number or in alternate mode. A call request throws, while a dial
      // request starts the intent, which carries no data when the number is empty.
      if(call) {
         throw new PhoneException(WDMSG.getFormattedMessage(encodedStrings[0]));
      } else {
         ActivityHolder.getActivity().startActivity(intent);
      }
   }

   private static String[] encodedStrings = {
   	decodeChars(stringToChars("")),
   	decodeChars(stringToChars("")),
   	decodeChars(stringToChars("")),
   	decodeChars(stringToChars("")),
   	decodeChars(stringToChars(""))
   };
   

   // déchiffre par XOR avec une clé cyclique de 5 valeurs
   private static String decodeChars(char[] encodedChars) {
      int imax=encodedChars.length;
      for( int i=0;imax>i;i++ )
      {
         encodedChars[i] = (char) (encodedChars[i] ^ (char)(
            (i%5)==0 ? 21 :
            (i%5)==1 ? 32 :
            (i%5)==2 ? 39 :
            (i%5)==3 ? 120 : 60
         ));
      }
      return new String( encodedChars ).intern();
    }

   private static char[] stringToChars( final String s ) {
      final char[] t = s.toCharArray();
      if( t.length == 1 ) {
         t[0] = (char)(t[0] ^ 60);
      }
      return t;
   } 
}
