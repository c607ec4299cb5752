package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Random;

public class RandomUtil {

	private static String[] strings = 
	{ decodeString(toObfuscatedChars("")), 
	  decodeString(toObfuscatedChars("")), 
	};
	/**
	 * objet permettant de générer un double
	 */
	public static Random ms_random = new Random();

	/**
	 * retourne un réel aléatoire entre 0 et 1 non inclus
	 * 
	 * @return réel aléatoire
	 */
	public final synchronized static double nextDouble() {
		return ms_random.nextDouble();
	}
	
	
	/**
	 * retourne un entier entre nMin et nMax inclus
	 * 
	 * @param nMin
	 *            nombre minimum
	 * @param nMax
	 *            nombre maximum
	 */
	public final synchronized static int nextInt(int nMin, int nMax) {
		if (nMax==Integer.MAX_VALUE){
			// Sinon cela provoque une erreur à l'exécution ...
			--nMax ;
		}
		if (nMin>nMax){
			ErrorReporter.reportError(WDMSG.formatMessage(strings[0], WDMSG.getMessage(strings[1]))); 

		}
		int iRange=Math.abs(nMax-nMin)+1 ;
		return ms_random.nextInt(iRange)+Math.min(nMin,nMax);
	}

	/**
	 * Initialise la méthode de génération aléatoire
	 * 
	 * @param nSeed
	 *            nombre donné pour la méthode de génération aléatoire; si
	 *            nSeed==-1, nSeed=heure actuelle
	 */
	public final synchronized static void setSeed(int nSeed) {
		if (nSeed == -1) {
			ms_random.setSeed(System.currentTimeMillis());
		} else {
			ms_random.setSeed(nSeed);
		}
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
            cle = 0x13;
            break;
          case 1:
            cle = 0x4f;
            break;
          case 2:
            cle = 0x56;
            break;
          case 3:
            cle = 0x28;
            break;
          default:
            cle = 0x38;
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
        chars[0] ^= (char)0x38;
      }
      
      return chars;
    }
	
}
