package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.ErrorReporter;

import java.io.File;
import java.io.IOException;

/**
 *         <p>
 *         Outil permettant d'obtenir la localisation de stockage d'un fichier
 *         </p>
 */
public class FileLocationChecker {
	private static String strings = decodeString(toObfuscatedChars(""));

	/**
	 * Indique si le fichier passé en paramètre est stocké ou non sur le stockage externe
	 * @param file Fichier concerné
	 * @return boolean
	 */
	public static final boolean isOnExternalStorage(File file) {
      String filePath = "";
      try {
        filePath = file.getCanonicalPath();
      } catch (IOException e) {
        ErrorReporter.reportError(strings + file.getPath(),e);
      }
      String rep = StorageUtil.getExternalStorageDirectory().getPath();
      return filePath.toLowerCase().startsWith(rep);
	}
	
  /**
   * Décode une chaîne masquée.
   */
  private static String decodeString(char[] strs) {
    for (int i = 0, len = strs.length; len > i; i++) {
      char car = strs[i];
      int cle = (char)0;
      switch (i % 5) {
        case 0:
          cle = 0x9;
          break;
        case 1:
          cle = 0xc;
          break;
        case 2:
          cle = 0x6f;
          break;
        case 3:
          cle = 0x47;
          break;
        default:
          cle = 0x6;
          break;
      }
      cle = (char )(cle ^car);
      strs[i] = (char) cle;
    }
    return new String(strs).intern();
  }
  
  /**
   * Prépare les caractères d'une chaîne masquée.
   */
  private static char[] toObfuscatedChars(String str) {
    char[] chars = str.toCharArray();
    
    if (chars.length == 1) {
      chars[0] ^= (char)0x6;
    }
    
    return chars;
  }  
  
}
