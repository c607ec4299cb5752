/*
 * Looks up localized texts in six ResourceBundles, each loaded lazily with the current locale on
 * its first lookup and then cached in a static field. Plain getters return the bundle text as
 * stored, while the format variants pass it through MessageFormat with up to four String
 * arguments. Each lookup returns an empty string instead of throwing when a bundle or key is
 * missing. setLocale affects only bundles not yet loaded, so it has to be called before the first
 * lookup of a bundle for that bundle to use it. The short-named methods near the end all forward
 * to these core lookups.
 */
package fr.pcsoft.wdjava.framework.ressource.message;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WDMSG
{

   /**
    * Bundle base names by index: 0 ext, 1 string, 2 format, 3 alt, 4 main and 5 fallback, matching
    * the getBundle calls below.
    */
   private static String[] encodedNames = {
	   decodeChars(stringToChars("")),
	   decodeChars(stringToChars("")),
	   decodeChars(stringToChars("")),
	   decodeChars(stringToChars("")),
	   decodeChars(stringToChars("")),
	   decodeChars(stringToChars(""))
   };
   
   /**
    * Locale built from a language code only; used by every getBundle call and replaced by
    * setLocale.
    */
   private static Locale locale = new Locale(decodeChars(stringToChars("")));
   
   /**
    * Each bundle field stays null until its first lookup, then keeps the loaded bundle for the
    * life of the class.
    */
   private static ResourceBundle mainBundle;
   private static ResourceBundle altBundle;
   private static ResourceBundle formatBundle;
   private static ResourceBundle extBundle;
   private static ResourceBundle stringBundle;
   private static ResourceBundle fallbackBundle;
   
   public static boolean reportErrors = false;
   
   /**
    * Despite the parameter name, the argument is the key. The main bundle text is returned without
    * a MessageFormat pass, so quotes and braces come back unchanged.
    */
   public static String getMessage(String language) {
	   String message = "";
	   try {
		   if (mainBundle == null) {
			   mainBundle = ResourceBundle.getBundle(encodedNames[4], locale);
		   }
		   message = mainBundle.getString(language);
	   } catch (MissingResourceException e) {
	   }
	   return message;
   }
   
   /**
    * Each overload wraps its arguments in an array for the private form, e.g. formatMessage(id,
    * "x") fills placeholder {0} with "x".
    */
   public static String formatMessage(String message, String parameter0) {
      String t[] = {parameter0};
      return formatMessage(message,t);
   }

   public static String formatMessage(String message, String parameter0, String parameter1) {
      String t[] = {parameter0, parameter1};
      return formatMessage(message,t);
   }   

   public static String formatMessage(final String message,final String parameter0,final String parameter1,final String parameter2) {
      String t[] = {parameter0, parameter1, parameter2};
      return formatMessage(message,t);
   }   

   public static String formatMessage(final String message,final String parameter0,final String parameter1,final String parameter2,final String parameter3) {
      String t[] = {parameter0, parameter1, parameter2, parameter3};
      return formatMessage(message,t);
   }   

   /**
    * The date parameter is the key of a pattern in the format bundle. A pattern with more
    * placeholders than arguments keeps the extra ones as literal text, e.g. {1} with a single
    * argument.
    */
   private static String formatMessage(String date, String intl[]) {
      String s = "";
      try
      {
         if (formatBundle == null)
         {
            formatBundle = ResourceBundle.getBundle(encodedNames[2], locale);
         }
         s = MessageFormat.format(formatBundle.getString(date), intl);
      }
      catch (MissingResourceException missingresourceexception)
      {
      }
      return s;
   }
   
   /**
    * Cached bundles are not cleared, so a bundle already loaded keeps its old locale.
    */
   public static void setLocale(Locale loc) {
	   locale = loc;
   }
   
   /**
    * Returns the string bundle text as stored, with no MessageFormat pass.
    */
   public static String getString(String sId) {
      String s = "";
      try
      {
         if (stringBundle == null)
         {
            stringBundle = ResourceBundle.getBundle(encodedNames[1], locale);
         }
         s = stringBundle.getString(sId);
      }
      catch (MissingResourceException missingresourceexception)
      {
      }
      return s;
   }

   /**
    * Same wrapping as formatMessage, but the pattern comes from the ext bundle.
    */
   public static String formatExtMessage(String msg, String intl) {
      String s[] = {intl};
      return formatExtMessage(msg,s);
   }   

   public static String formatExtMessage(String msg, String intl0, String intl1) {
      String s[] = {intl0, intl1};
      return formatExtMessage(msg,s);
   }   

   /**
    * Shares extBundle with getExtMessage, so whichever is called first loads it.
    */
   private static String formatExtMessage(String date, String intl[]) {
      String s = "";
      try
      {
         if (extBundle == null)
         {
            extBundle = ResourceBundle.getBundle(encodedNames[0], locale);
         }
         s = MessageFormat.format(extBundle.getString(date), intl);
      }
      catch (MissingResourceException missingresourceexception)
      {
      }
      return s;
   }
   
   /**
    * Null arguments still run the MessageFormat pass, so doubled single quotes collapse to one and
    * placeholders such as {0} stay as literal text. It shares formatBundle with formatMessage.
    */
   public static String getFormattedMessage(String message) {
      String s = "";

      try
      {
         if(formatBundle==null) {
        	 formatBundle = ResourceBundle.getBundle(encodedNames[2],locale);
         }

         s = MessageFormat.format(formatBundle.getString(message), (String []) null);
      }
      catch(MissingResourceException missingresourceexception)
      {
      }

      return s;
   }

   /**
    * Same null-argument MessageFormat handling as getFormattedMessage, applied to the alt bundle.
    */
   public static String getAltMessage(String messageId) {
      String s = "";
      try
      {
         if (altBundle == null)
         {
            altBundle = ResourceBundle.getBundle(encodedNames[3], locale);
         }

         s = MessageFormat.format(altBundle.getString(messageId), (String[])null);
      }
      catch (MissingResourceException missingresourceexception)
      {
      }
      return s;
   }
   
   /**
    * Same null-argument formatting, applied to the ext bundle.
    */
   public static String getExtMessage(String name) {
      String s = "";
      try
      {
         if(extBundle==null) {
        	 extBundle = ResourceBundle.getBundle(encodedNames[0],locale);
         }

         s = MessageFormat.format(extBundle.getString(name), (String []) null);
      }
      catch(MissingResourceException missingresourceexception)
      {
      }
      return s;
   }
   
   /**
    * Returns the fallback bundle text as stored, with no MessageFormat pass.
    */
   public static String getFallbackString(String sId) {
      String s = "";
      try
      {
         if(fallbackBundle==null) {
        	 fallbackBundle = ResourceBundle.getBundle(encodedNames[5],locale);
         }

         s = fallbackBundle.getString(sId);
      }
      catch (MissingResourceException e)
      {
      }
      return s;
   }
   
   // Autres noms sous lesquels les appelants demandent les mêmes messages
   public static String getTexte(String sId) {
      return getMessage(sId);
   }

   public static String getLibelle(String sId) {
      return getMessage(sId);
   }

   public static String d(String sId) {
      return getMessage(sId);
   }

   public static String getNomFonction(String idFonction) {
      return getMessage(idFonction);
   }

   /**
    * Unlike the one-argument getMessage, which returns main bundle text unformatted, this overload
    * formats a pattern from the format bundle.
    */
   public static String getMessage(String message, String parameter0) {
      return formatMessage(message, parameter0);
   }

   /**
    * The single-argument formatMessage goes through the null-argument pass on the format bundle,
    * so placeholders stay literal.
    */
   public static String formatMessage(String message) {
      return getFormattedMessage(message);
   }

   public static String getMessageErreur(String message) {
      return getFormattedMessage(message);
   }

   public static String c(String message) {
      return getFormattedMessage(message);
   }

   public static String formater(String message, String parameter0) {
      return formatMessage(message, parameter0);
   }

   public static String formaterMessage(String message, String parameter0) {
      return formatMessage(message, parameter0);
   }

   public static String formaterMessage(String message, String parameter0, String parameter1) {
      return formatMessage(message, parameter0, parameter1);
   }

   public static String formaterMessage(String message, String parameter0, String parameter1, String parameter2) {
      return formatMessage(message, parameter0, parameter1, parameter2);
   }

   public static String formaterMessageOperation(String message, String parameter0, String parameter1, String parameter2) {
      return formatMessage(message, parameter0, parameter1, parameter2);
   }

   public static String getMessageFormate(String message, String parameter0, String parameter1, String parameter2) {
      return formatMessage(message, parameter0, parameter1, parameter2);
   }

   public static String a(String message, String parameter0, String parameter1, String parameter2) {
      return formatMessage(message, parameter0, parameter1, parameter2);
   }

   // déchiffre par XOR avec une clé cyclique de 5 valeurs
   private static String decodeChars(char[] encodedChars) {
      // Same in-place scheme as in RawResourceCopier, with this class's own key values; e.g. index
      // 6 uses key 32, since 6 % 5 is 1.
      int imax=encodedChars.length;
      for( int i=0;imax>i;i++ )
      {
         encodedChars[i] = (char) (encodedChars[i] ^ (char)(
            (i%5)==0 ? 73 :
            (i%5)==1 ? 32 :
            (i%5)==2 ? 106 :
            (i%5)==3 ? 90 : 83
         ));
      }
      return new String( encodedChars ).intern();
    }

   /**
    * Only a one-character input is XORed, with 83; other lengths are returned unchanged.
    */
   private static char[] stringToChars( final String s ) {
      final char[] t = s.toCharArray();
      if( t.length == 1 ) {
         t[0] = (char)(t[0] ^ 83);
      }
      return t;
   } 

}
