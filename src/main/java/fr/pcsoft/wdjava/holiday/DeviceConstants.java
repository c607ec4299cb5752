package fr.pcsoft.wdjava.holiday;

public class DeviceConstants {

	public final static String ARCHOS_101_IT = decodeString(toObfuscatedChars(""));

	
    /**
     * Décode une chaîne masquée.
     */
    private static String decodeString(char[] strs) {
      for (int i = 0, len = strs.length; len > i; i++) {
        char car = strs[i];
        int cle = (char)0;
        // The key repeats every five characters: positions 0, 5 and 10 share the first value, and
        // positions 4 and 9 fall to the default.
        switch (i % 5) {
          case 0:
            cle = 0x29;
            break;
          case 1:
            cle = 0xf;
            break;
          case 2:
            cle = 0x23;
            break;
          case 3:
            cle = 0x11;
            break;
          default:
            cle = 0x35;
            break;
        }
        cle = (char )(cle ^car);
        strs[i] = (char) cle;
      }
      // Interning returns the pooled instance, so equal results share one object.
      return new String(strs).intern();
    }
    
    /**
     * Prépare les caractères d'une chaîne masquée.
     */
    private static char[] toObfuscatedChars(String str) {
      char[] chars = str.toCharArray();
      
      // A one-character input is XORed here with 0x35 and again with 0x29 in decodeString; longer
      // inputs pass unchanged.
      if (chars.length == 1) {
        chars[0] ^= (char)0x35;
      }
      
      return chars;
    }

	
}
