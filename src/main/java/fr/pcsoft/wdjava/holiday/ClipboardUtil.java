package fr.pcsoft.wdjava.holiday;

import android.text.ClipboardManager;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

public class ClipboardUtil {
	private static String strings = 
	  decodeString(toObfuscatedChars(""));

	/**
	 * Retourner le contenu du presse papier
	 * @return le contenu du presse papier
	 */
	public final synchronized static String getText() {
        ClipboardManager cm = getClipboardManager();
        if( cm.hasText() )
        	return cm.getText().toString();
        else
        	return "";
	}

	/**
	 * Place la valeur de l'objet dans le presse papier
	 * @return true
	 */
	public final synchronized static boolean setText(WDObjet wd) {
        ClipboardManager cm = getClipboardManager();
        cm.setText( wd.getValeur().getString() );
        return true;
	}
	
	/**
	 * Retourne le statut du presse papier
	 * @return le statut du presse papier
	 */
	public synchronized static int getTextStatus() {
        ClipboardManager cm = getClipboardManager();
        return cm.hasText()?1:-1;
	}
	
	/**
	 * Retourner le gestionnaire du presse papier
	 * @return le gestionnaire du presse papier
	 */
	private final static ClipboardManager getClipboardManager() {
		return ((ClipboardManager)ActivityHolder.getCurrentActivity()
							.getSystemService(  strings ));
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
            cle = 0x36;
            break;
          case 1:
            cle = 0x7d;
            break;
          case 2:
            cle = 0x15;
            break;
          case 3:
            cle = 0x43;
            break;
          default:
            cle = 0x78;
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
        chars[0] ^= (char)0x78;
      }
      
      return chars;
    }
	
	
}
