/*
 * Builds an empty WDObjet for a numeric type code. create maps each known code to a fresh value
 * object and sends three codes to instancierClasse for class instances. Any other code is reported
 * through WDAPIJava.signalerErreur with the type's name from TypeNames. The error texts in
 * messages are built once at class load by the two decode helpers.
 */
package fr.pcsoft.wdjava.framework.objet;

import fr.pcsoft.wdjava.holiday.TypeNames;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDDuree;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDEntier8;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDMonetaire;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDObjetDynamique;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.lang.reflect.Constructor;

public class ElementFactory {
   
   
   /**
    * Index 0 is the format used for an unknown type code in create; index 1 is the text reported
    * when instancierClasse fails.
    */
   private final static String []messages = new String[] { 
    	decode(decode("")),   
    	decode(decode("")) 
   };  	

   public static boolean active = false;

   public static WDObjet create(int typeOriginal) {
      // Passes no constructor, so through this overload the class-instance codes give an empty
      // WDObjetDynamique.
      return create(typeOriginal, null ,false);
   }
   public static WDObjet create(int typeOriginal, Constructor<?> methodeAvecArg , boolean classeArg) {
      WDObjet retour = null;
      // Several codes share one result: 4 and 8 give WDEntier; 5, 9 and 14 give WDEntier8; 17 and
      // 19 give WDChaine; 28 and 30 give WDBuffer.
      switch (typeOriginal) {
         case 1:
            retour = new WDBooleen();
            break;
         case 4:
         case 8:
            retour = new WDEntier();
            break;
         case 5:
         case 9:
         case 14:
            retour = new WDEntier8();
            break;
         case 10:
            retour = new WDMonetaire();
            break;
         case 12:
            retour = new WDReel();
            break;
         case 17:
         case 19:
            retour = new WDChaine();
            break;
         case 24:
            retour = new WDDate();
            break;
         case 25:
            retour = new WDHeure();
            break;
         case 26:
            retour = new WDDateHeure();
            break;
         case 27:
            retour = new WDDuree();
            break;
         case 28:
         case 30:
            retour = new WDBuffer();
            break;
         case 36:
         case 37:
         case 111:            
            // Only these three codes use methodeAvecArg and classeArg; every other branch ignores
            // them.
            retour = instancierClasse(methodeAvecArg,classeArg);
            break;
         default:
            // retour stays null here, so if signalerErreur returns, create returns null.
            WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[0],TypeNames.nameOf(typeOriginal)));
            break;
      }
      return retour;
   }

   /**
    * Permet d'instancier une classe.<br>
    * 
    * @param methodeAvecArg constructeur de la classe ; si null, un objet dynamique vide est créé.<br>
    * 
    * @param classeArg si vrai, crée un objet dynamique sur la classe déclarant le constructeur,<br>
    *          sinon appelle le constructeur sans argument.<br>
    * 
    * @return {@link WDObjet}, null en cas d'erreur
    * 
    */
   private static WDObjet instancierClasse(Constructor<?> methodeAvecArg , boolean classeArg) {
      WDObjet retour = null;
      try {
         if (methodeAvecArg == null) {
            retour = new WDObjetDynamique();
         } else {
            if (classeArg) {
               retour = new WDObjetDynamique(methodeAvecArg.getDeclaringClass());
            } else {
               // Reflection treats a null argument array as no arguments, so this succeeds only
               // for a constructor that takes none; a result that is not a WDObjet fails the cast
               // and ends in the catch.
               retour = (WDObjet) methodeAvecArg.newInstance((Object[]) null);
            }
         }
      } catch (Exception e) {
         // Any exception, including one thrown inside the constructor, is reported here, and null
         // is returned.
         WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[1]));
      }
      return retour;
   }

   /**
    * XORs each char with a key picked by its index modulo 5, then interns the result so equal
    * texts share one String instance.
    */
   private static String decode(final char[] chars) {
         final int len = chars.length;
         for(int i=0 ; len > i ; i++ ) {
            int dec = 5;
            switch( i % 5 ) {
               case 0:  dec = 71; break;
               case 1:  dec = 101; break;
               case 2:  dec = 125; break;
               case 3:  dec = 62; break;
            }
            chars[i] ^= dec;
         }
         return new String(chars).intern();
   }

   private static char[] decode(final String str) {
         // Only a one-char input is changed, by a single XOR; longer inputs come back as plain
         // chars for the other decode.
         final char []chars = str.toCharArray();
         final int len = chars.length;
         if( len == 1 ) {
            chars[0] ^= 5;
         }
         return chars;
   }
}
