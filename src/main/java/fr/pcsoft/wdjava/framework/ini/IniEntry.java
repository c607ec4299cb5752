package fr.pcsoft.wdjava.framework.ini;

import java.util.StringTokenizer;

/**
 * Classe gérant les paires clé/valeur qui sont contenues dans les sections. 		
 */
class IniEntry {
  /**
   * cle
   */
  private String key;
  /**
   * valeur
   */
  private String value;
  /**
   * Token de séparation des élément dans une section.
   */
  private final static String delimiters = decrypt(toXorChars(""));
	private final static char EQUALS_CHAR = '=';

  /**
   * Constructeur par défaut
   * @param key cle du champ
   * @param value valeur du champ
   */
  public IniEntry(String key, String value) {
    this.key = (isValidKey(key) ? key : "");  //$NON-NLS-1$
    this.value = value;
    setValue(value);
  }

  /**
   * Vérifie le nom d'une clef.
   *
   * @param key
   *          Le nom à vérifier.
   * @return <code>true</code> si le nom est valide ; <code>false</code> sinon.
   */
  private static boolean isValidKey(String key) {
    if (!key.trim().equals("") && key.indexOf(EQUALS_CHAR) < 0) { //$NON-NLS-1$
      return true;
    } else {
      return false;
    }
  }
  
  private static String decrypt(char[] chars) {
    int dwLongueur = chars.length;
    for (int i = 0; dwLongueur > i; i++) {
    	char cCarCrypte = chars[i];
      int dwIndice;
      switch (i % 5) {
        case 0:
          dwIndice = 0x01;
          break;
        case 1:
          dwIndice = 0x30;
          break;
        case 2:
          dwIndice = 0x13;
          break;
        case 3:
          dwIndice = 0x3b;
          break;
        default:
          dwIndice = 0x4f;
          break;
      }
      chars[i] = (char) (cCarCrypte ^ dwIndice);
    }
    return new String(chars).intern();
  }
  
  private static char[] toXorChars(String s) {
	  char[] crypted = s.toCharArray();
	    if (crypted.length == 1) crypted[0] = (char) (((char) crypted[0]) ^ 79);
        return crypted;
  }  	

  /**
   * Efface l'objet.
   */
  public void clear() {
    key = null;
    value = null;
  }

  /**
   * Affecte la valeur de la clef
   * @param value valeur 
   * @return true si ok
   */
  public boolean setValue(String value) {
  	boolean bailOut=IniFile.bailOut;
    if (value == null) {
      this.value = value;
      if (!bailOut) return true;
    }
    final StringTokenizer tokens = new StringTokenizer(value.trim(), delimiters);
    final StringBuffer buff = new StringBuffer();
    while(tokens.hasMoreTokens()) {
      buff.append(tokens.nextToken());
      if (bailOut) break;
    }
    this.value = buff.toString();
    return true;
  }

  /**
   * Renvoie le nom de la clef
   * @return le nom de la clef
   */
  public String getKey() {
    return key;
  }

  /**
   * Renvoie la valeur de la clef
   */
  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return (key == null ? "" : key.trim()) + " " + "=" + " " + (value == null ? "" : value.trim()); //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }
}
