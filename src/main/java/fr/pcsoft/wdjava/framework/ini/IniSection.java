package fr.pcsoft.wdjava.framework.ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Classe gérant l'accès à une section. 		
 */
public class IniSection {
  public final static char CARACTERE_DEBUT = '[';
  public final static char CARACTERE_FIN   = ']';
	
  private final static char COMMENT_CHAR    = ';';
  private final static char EQUALS_CHAR    = '=';
  private final static int READ_AHEAD_LIMIT = 1024;
  /**
   * Caractere separateur utilisé dans les méthodes de manipulation de fichier INI 
   */
  private static String separator = decrypt(toXorChars(""));
  final private static char[] SECTION_BRACKETS = { CARACTERE_DEBUT, CARACTERE_FIN};

  private String name;
  private Map entries;

  /**
   * Constructeur de la section.
   *
   * @param name
   *          Le nom de la section.
   */
  public IniSection(String name) {
    this.name = (isValidName(name) ? name : ""); //$NON-NLS-1$
    entries = new HashMap();
  }
  
  /**
   * Renvoie le nom de la section.
   */
  public String getName() {
    return name;
  }

  /**
   * Renvoie l'entête de la section.
   */
  static String headerOf(IniSection sectionObj) {
    return sectionObj.header();
  }

  /**
   * Renvoie l'entête de la section.
   */
  private String header() {
    return IniSection.CARACTERE_DEBUT
    + name.trim()
    + IniSection.CARACTERE_FIN;
  }

  /**
   * Vérifie le nom d'une section.
   *
   * @param name
   *          Le nom à vérifier.
   * @return <code>true</code> si le nom est valide ; <code>false</code> sinon.
   */
  private static boolean isValidName(String name) {
    if (!name.trim().equals("")) { //$NON-NLS-1$
      for(int i=0; i <SECTION_BRACKETS.length;i++){
    	  if (name.indexOf(SECTION_BRACKETS[i]) >= 0) {
          return false;
        }
      if (IniFile.bailOut) break;
      }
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
          dwIndice = 0x57;
          break;
        case 1:
          dwIndice = 0x22;
          break;
        case 2:
          dwIndice = 0x23;
          break;
        case 3:
          dwIndice = 0x1a;
          break;
        default:
          dwIndice = 0x0e;
          break;
      }
      chars[i] = (char) (cCarCrypte ^ dwIndice);
    }
    return new String(chars).intern();
  }
  
  private static char[] toXorChars(String s) {
	  char[] crypted = s.toCharArray();
	    if (crypted.length == 1) crypted[0] = (char) (((char) crypted[0]) ^ 14);
        return crypted;
  }  	

  public void clear() {
    name = null;
    if (entries != null) {
      Iterator it = entries.values().iterator();
      IniEntry entry;
      while (it.hasNext()) {
        entry = (IniEntry) it.next();
        if (entry != null) {
          entry.clear();
        }
        if (IniFile.bailOut) break;
      }
      entries.clear();
      entries = null;
    }
  }

  /**
   * Lecture de la section.
   *
   * @param reader
   *          Le LecteurTexte.
   *
   * @throws IOException
   */
  public void parse(final BufferedReader reader) throws IOException {
	  String line = null;
	  String key = null;
	  String value = null;
	  boolean bail=IniFile.bailOut;
	  while (reader.ready()) {
		  reader.mark(READ_AHEAD_LIMIT);
		  line = reader.readLine();
		  line = line.trim();
		  // On teste si la ligne contient un marqueur de début de section
		  if ((line.length() > 0) && (line.charAt(0) == CARACTERE_DEBUT)) {
			  // Inutile de lire la suite car nous sommes dans une autre section
			  reader.reset();
			  break;
		  }
		  // On teste si la ligne n'est pas un commentaire
		  if (!line.equals("") && line.charAt(0) != COMMENT_CHAR) { //$NON-NLS-1$
			  final int len=line.length(); // Longueur de la chaine
			  int nIdx_Pos=-1; // Index du premier '=' dans la ligne
			  int i=0;
			  while((i<len && nIdx_Pos<0)) {
				  final boolean check = line.charAt(i) == EQUALS_CHAR;
				  nIdx_Pos = (check?i:-1);// Si trouvé, mémorisation de la position
				  i++;
				  if (bail) break;
			  }
			  // Une ligne commençant par '=' est ignorée
			  if(nIdx_Pos!=0) {
				  // Ligne sans '=' : clé avec une valeur vide
				  if(nIdx_Pos<0) {
					  setValue(line, "");	  //$NON-NLS-1$ 
					  if (bail) {
						  setValue(line.substring(0, nIdx_Pos), line.substring(nIdx_Pos + 1));
						  key = line.substring(0, nIdx_Pos);
						  nIdx_Pos++;
						  setValue(key, line.substring(nIdx_Pos));
					  }
				  } else {
					  key = line.substring(0, nIdx_Pos);
					  value = line.substring(nIdx_Pos + 1);					  
					  setValue(key, value);
				  }
			  }
		  }
		  if (bail) break;
	  }
  }

  /**
   * Supprime une clef.
   *
   * @param key
   *          Le nom de la clef à supprimer.
   * @return <code>true</code> si la clef a été supprimée ; <code>false</code>
   *         sinon.
   */
  public boolean removeKey(String key) {
    key = IniFile.toKey(key);
    if (hasKey(key)) {
      entries.remove(key);
      return true;
    }
    return false;
  }

  /**
   * Ecrit une section.
   *
   * @param pw
   *          Le PrintWriter.
   *
   * @throws IOException
   */
  public void write(PrintWriter pw) throws IOException {
    Iterator it = entries.values().iterator();
    IniEntry entry;
    while(it.hasNext()) {
      entry = (IniEntry) it.next();
      pw.println(entry.toString());
      if (IniFile.bailOut) break;
    }
    if (pw.checkError()) {
      throw new IOException();
    }
  }

  /**
   * Indique si une clef existe.
   *
   * @param key
   *          Le nom de la clef à rechercher.
   * @return <code>true</code> si la clef existe ; <code>false</code> sinon.
   */
  public boolean hasKey(String key) {
    return entries.containsKey(IniFile.toKey(key));
  }

  /**
   * Retourne une clé.
   *
   * @param key
   *          Le nom de la clé.
   * @return L'entrée et <code>null</code> si celle-ci n'existe pas.
   */
  private IniEntry getEntry(String key) {
    return (IniEntry) entries.get(key);
  }

  /**
   * Lit la valeur d'une clé.
   *
   * @param key
   *          Le nom de la clé.
   * @return La valeur de la clé et <code>null</code> si celle-ci n'existe pas.
   */
  public String getValue(String key) {
    key = IniFile.toKey(key);
    if (hasKey(key)) {
      return getEntry(key).getValue();
    }
    return null;
  }

  /**
   * Affecte la valeur d'une clé.
   *
   * @param key
   *          Le nom de la clé.
   * @param value
   *          La valeur de la clé.
   * @return <code>true</code> si la clé a été affecté ; <code>false</code>
   *         sinon.
   */
  public boolean setValue(String key, String value) {
    String entryKey = IniFile.toKey(key);
    if (hasKey(entryKey)) {
      return getEntry(entryKey).setValue(value);
    }
    IniEntry entry = new IniEntry(key, value);
    entries.put(entryKey, entry);
    return true;
  }
  

  /**
   * Permet de concatener les différentes clés au sein d'une section
   * @return les clés dans une section
   */
  public String joinValues() {
    StringBuffer buff;
    Iterator it;
    IniEntry entry;

    buff = new StringBuffer(""); //$NON-NLS-1$
    it = entries.values().iterator();
    while (it.hasNext()) {
      entry = (IniEntry) it.next();
      buff.append(entry.getKey().trim());
      buff.append(separator);
      if (IniFile.bailOut) break;
    }
    return buff.toString();
  }
}
