/*
 * Maps barcode type numbers to format name strings and back, and runs a scan through
 * BarcodeScanTask on the current activity. scan turns the number into a name with codeNameForId,
 * hands that name and the current activity to the task, calls execute, and turns the task's result
 * into a WDCodeBarres without ever returning null. All lookup helpers share one set of static name
 * constants, so the numbers 1 to 6, 10, 21 and 23 must stay paired with the same constants in
 * every helper. For an unknown value, idFromName and nameForCodeId report an error and fall back
 * to 23, while codeNameForId returns an empty name.
 */
package fr.pcsoft.wdjava.framework.media;

import android.app.Activity;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class BarcodeLauncher {
   /**
    * These constants are computed once at class load by passing each literal through toChars and
    * then decode.
    */
   public static final String URL_LIB_ZXING = decode(toChars(""));

   public static final String ACTION_ENCODE = decode(toChars(""));

   public static final String ACTION_DECODE = decode(toChars(""));

   private static final String CODE_NAME_1 = decode(toChars(""));

   private static final String CODE_NAME_2 = decode(toChars(""));

   private static final String CODE_NAME_21 = decode(toChars(""));

   private static final String CODE_NAME_23 = decode(toChars(""));

   private static final String CODE_NAME_3 = decode(toChars(""));

   private static final String CODE_NAME_4 = decode(toChars(""));

   private static final String CODE_NAME_5 = decode(toChars(""));

   private static final String CODE_NAME_6 = decode(toChars(""));

   private static final String CODE_NAME_10 = decode(toChars(""));

   private static final String ACTION_NAME_1 = decode(toChars(""));

   private static final String ACTION_NAME_2 = decode(toChars(""));

   private static final String ACTION_NAME_3 = decode(toChars(""));

   private static final String ACTION_NAME_4 = decode(toChars(""));

   private static final String ACTION_NAME_5 = decode(toChars(""));

   private static final String ACTION_NAME_6 = decode(toChars(""));

   public static final String EXTRA_RESULTAT_SCAN = decode(toChars(""));

   public static final String EXTRA_FORMAT_AUTORISE = decode(toChars(""));

   public static final String EXTRA_FORMAT_LU = decode(toChars(""));

   /**
    * Message keys: index 2 is used for the scan failure message, index 1 when a barcode name or
    * number is not recognised, and index 0 when an action number is not recognised.
    */
   private static String[] literals = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   /**
    * An unknown codeType becomes an empty name, and BarcodeScanTask then leaves the format extra
    * out of its intent.
    */
   public static WDCodeBarres scan(int codeType) throws ScanException {
      WDCodeBarres result = null;
      String codeString = codeNameForId(codeType);
      Activity activity = ActivityHolder.getCurrentActivity();
      BarcodeScanTask task = new BarcodeScanTask(codeString, activity);

      try {
         task.execute(0, "", 0);
      } catch (Exception e) {
         // Whatever execute throws is rewrapped with the formatted message from literals[2],
         // keeping only the cause's message text.
         throw new ScanException(WDMSG.getFormattedMessage(literals[2]), e.getMessage());
      }

      result = (WDCodeBarres)task.getResult();
      // A null result from the task yields an empty WDCodeBarres, so callers never receive null.
      return result != null ? result : new WDCodeBarres();
   }

   /**
    * Package-level entry point into idFromName.
    */
   static int codeIdOf(String name) {
      return idFromName(name);
   }

   /**
    * Inverse of nameForCodeId: it compares name against each constant in turn. An unrecognised
    * name is reported with literals[1] and treated as 23. A null name throws NullPointerException
    * at the first equals call.
    */
   private static final int idFromName(String name) {
      if (name.equals(CODE_NAME_23)) {
         return 23;
      } else if (name.equals(CODE_NAME_4)) {
         return 4;
      } else if (name.equals(CODE_NAME_3)) {
         return 3;
      } else if (name.equals(CODE_NAME_6)) {
         return 6;
      } else if (name.equals(CODE_NAME_10)) {
         return 10;
      } else if (name.equals(CODE_NAME_5)) {
         return 5;
      } else if (name.equals(CODE_NAME_1)) {
         return 1;
      } else if (name.equals(CODE_NAME_2)) {
         return 2;
      } else if (!name.equals(CODE_NAME_21)) {
         ErrorReporter.reportError(literals[1]);
         return 23;
      } else {
         return 21;
      }
   }

   /**
    * The default branch has no return, so after reporting literals[1] it falls through into case
    * 23. For example, codeId 7 reports an error and then returns CODE_NAME_23.
    */
   private static final String nameForCodeId(int codeId) {
      switch(codeId) {
      case 1:
         return CODE_NAME_1;
      case 2:
         return CODE_NAME_2;
      case 3:
         return CODE_NAME_3;
      case 4:
         return CODE_NAME_4;
      case 5:
         return CODE_NAME_5;
      case 6:
         return CODE_NAME_6;
      case 10:
         return CODE_NAME_10;
      case 21:
         return CODE_NAME_21;
      default:
         ErrorReporter.reportError(literals[1]);
      case 23:
         return CODE_NAME_23;
      }
   }

   /**
    * Unknown action numbers are reported with literals[0] and mapped to ACTION_NAME_1.
    */
   private static final String actionNameForId(int actionId) {
      switch(actionId) {
      case 1:
         return ACTION_NAME_1;
      case 2:
         return ACTION_NAME_2;
      case 3:
         return ACTION_NAME_3;
      case 4:
         return ACTION_NAME_4;
      case 5:
         return ACTION_NAME_5;
      case 6:
         return ACTION_NAME_6;
      default:
         ErrorReporter.reportError(literals[0]);
         return ACTION_NAME_1;
      }
   }

   /**
    * Same pairing as nameForCodeId but silent: an unrecognised id such as 7 returns the empty
    * string and reports no error.
    */
   private static final String codeNameForId(int id) {
      if (id == 23) {
         return CODE_NAME_23;
      } else if (id == 5) {
         return CODE_NAME_5;
      } else if (id == 21) {
         return CODE_NAME_21;
      } else if (id == 6) {
         return CODE_NAME_6;
      } else if (id == 10) {
         return CODE_NAME_10;
      } else if (id == 4) {
         return CODE_NAME_4;
      } else if (id == 3) {
         return CODE_NAME_3;
      } else if (id == 1) {
         return CODE_NAME_1;
      } else {
         return id == 2 ? CODE_NAME_2 : "";
      }
   }

   // First step of decoding an encoded string literal
   private static char[] toChars(String text) {
      char[] chars;
      int length;
      chars = text.toCharArray();
      length = chars.length;
      // A one-character input is XORed twice at index 0, once here and once in decode.
      if (length == 1){
         chars[0] ^= 0x12;
      }
      return chars;

   }

   // Second step: XOR with a five-value key cycle
   private static String decode(char[] chars) {
      int length;
      int index;
      length = chars.length;
      index = 0;

      while(length>index){
         chars[index]=(char)(chars[index]^((index%5)<4?(index%5)==0?64:(index%5)==1?36:(index%5)==2?3:43:18));
         index++;
      }
      // intern() makes equal decoded literals share a single String instance.
      return new String(chars).intern();
   }
}
