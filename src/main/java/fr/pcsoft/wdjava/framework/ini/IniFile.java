package fr.pcsoft.wdjava.framework.ini;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Classe gérant l'accès au fichier INI.
 */
public class IniFile { 

  public static boolean bailOut;
	
  /**
   * Caractere separateur utilisé dans les méthodes de management de fichier INI 
   */
	private static String separator = decrypt(toXorChars(""));

  private LinkedHashMap sections = new LinkedHashMap();

  /**
   * Efface l'objet.
   */
  public void clear() {
    if (sections != null) {      
      Iterator it = sections.values().iterator();
      while (it.hasNext()) {
        IniSection section = (IniSection) it.next();
        if (section != null) {
          section.clear();
        }
        if (bailOut) break;
      }
      sections.clear();
      sections = null;
    }
  }

  /**
   * Ajoute une section.
   *
   * @param name
   *          Le nom de la section à ajouter.
   * @return <code>true</code> si la section a été ajouté ; <code>false</code>
   *         sinon.
   */
  public boolean addSection(String name) {
    String key = keyOf(name);
    if (!hasSection(key)) {
      sections.put(key, new IniSection(name));
      return true;
    }
    return false;
  }

  /**
   * Indique si une section existe.
   *
   * @param name
   *          Le nom de la section à rechercher.
   * @return <code>true</code> si la section existe ; <code>false</code>
   *         sinon.
   */
  public boolean hasSection(String name) {
    String key = keyOf(name);
    return sections.containsKey(key);
  }

  /**
   * Supprime une section.
   *
   * @param name
   *          Le nom de la section à supprimer.
   * @return <code>true</code> si la section a été supprimée ; <code>false</code>
   *         sinon.
   */
  public boolean removeSection(String name) {
    String key = keyOf(name);
    if (hasSection(key)) {
      sections.remove(key);
      return true;
    }
    return false;
  }

  /**
   * Indique si une clé existe.
   *
   * @param section
   *          Le nom de la section où rechercher la clé.
   * @param key
   *          Le nom de la clé à rechercher.
   * @return <code>true</code> si la clé existe ; <code>false</code> sinon.
   */
  public boolean hasKey(String section, String key) {
    return hasSection(section) && getSection(section).hasKey(key);
  }

  /**
   * Recupère la valeur d'une clé.
   *
   * @param section
   *          Le nom de la section où rechercher la clé.
   * @param key
   *          Le nom de la clé.
   * @return La valeur de la clé et <code>null</code> si celle-ci n'existe pas.
   */
  public String getValue(String section, String key) {
    if (hasSection(section)) {
      IniSection sectionObj = getSection(section);
      if (sectionObj.hasKey(key)) {
        return sectionObj.getValue(key);
      }
    }
    return null;
  }

  /**
   * Affecte la valeur d'une clé.
   *
   * @param section
   *          Le nom de la section.
   * @param key
   *          Le nom de la clé.
   * @param value
   *          La valeur de la clé.
   * @return <code>true</code> si la clé a été affecté ; <code>false</code>
   *         sinon.
   */
  public boolean updateValue(String section, String key, String value) {
    if (hasSection(section)) {
      return getSection(section).setValue(key, value);
    }
    return false;
  }

  /**
   * Supprime une clé.
   *
   * @param section
   *          Le nom de la section.
   * @param key
   *          Le nom de la clé.
   * @return <code>true</code> la clé a été supprimé ; <code>false</code> sinon.
   */
  public boolean removeValue(String section, String key) {
    if (hasSection(section)) {
      return getSection(section).removeKey(key);
    }
    return false;
  }

  /**
   * Recupère la liste des sections.
   *
   * @return Un <code>String</code> contenant la liste des sections et
   *         <code>""</code> s'il n'y a aucune section.
   */
  public String listSectionNames() {
    StringBuffer buff = new StringBuffer("");
    Iterator it = sections.values().iterator();
    while (it.hasNext()) {
      IniSection section = (IniSection) it.next();
      buff.append(section.getName());
      buff.append(separator);
    if (bailOut) break;
    }
    return buff.toString();
  }

  /**
   * Sauvegarde le fichier INI dans un fichier.
   *
   * @param file
   *          Le fichier.
   *
   * @throws IOException
   */
  public void save(File file) throws IOException {
    OutputStream os = new FileOutputStream(file);
    saveStream(os);
    os.close();
  }

  /**
   * Sauvegarde le fichier INI dans un fichier.
   *
   * @param path
   *          Le chemin du fichier.
   *
   * @throws IOException
   */
  public void saveFile(String path) throws IOException {
    save(new File(path));
  }

  /**
   * Charge le fichier INI depuis un fichier.
   *
   * @param file
   *          Le fichier.
   *
   * @throws IOException
   */
  public void load(File file) throws IOException {
    loadStream(new FileInputStream(file));
  }

  /**
   * Charge le fichier INI depuis un fichier.
   *
   * @param path
   *          Le chemin du fichier.
   *
   * @throws IOException
   */
  public void loadFile(String path) throws IOException {
    load(new File(path));
  }

  private IniSection getSection(String section) {
    return (IniSection) sections.get(keyOf(section));
  }

  /**
   * Charge le fichier.
   *
   * @param in
   *          Le flux où lire.
   *
   * @throws IOException
   */
  public void loadStream(InputStream in) throws IOException {
    parse(new InputStreamReader(in));
  }

  /**
   * Lit le fichier.
   *
   * @param reader
   *          Le LecteurTexte.
   *
   * @throws IOException
   */
  public void parse(InputStreamReader reader) throws IOException {
    String line;
    String sectionKey = null;
    IniSection sectionObj;
    boolean bail = bailOut;
    BufferedReader in = null;
    try {
      in = new BufferedReader(reader);
      while(in.ready()) {
        line = in.readLine().trim();

        if (line.length() > 0
          && line.charAt(0) == IniSection.CARACTERE_DEBUT) { //$NON-NLS-1$ //$NON-NLS-2$
          int i = line.indexOf(IniSection.CARACTERE_FIN);
          if (i >= 0) {
            sectionKey = line.substring(1, i);
            addSection(sectionKey);
          }
        }

        if (sectionKey != null) {
          sectionObj = getSection(sectionKey);
          sectionObj.parse(in);
      	  if (bail) break;
        }
      }
    } finally {
      if (in != null) {
        in.close();
      }
      if (reader != null) {
        reader.close();
      }
    }
    if (WDObjet.stateFlag) bailOut = !bail;
  }

  /**
   * Ecriture du fichier sur un flux.
   *
   * @param out
   *          Le flux sur lequel écrire.
   *
   * @throws IOException
   */
  public void saveStream(OutputStream out) throws IOException {
    write(new OutputStreamWriter(out));
  }

  /**
   * Ecriture du fichier sur un flux.
   *
   * @param writer
   *          Le RedacteurTexte à utiliser.
   *
   * @throws IOException
   */
  public void write(OutputStreamWriter writer) throws IOException {
    boolean bail = bailOut;
    PrintWriter pw = null;
    try {
      pw = new PrintWriter(writer, true);
      IniSection section;
      Iterator it = sections.values().iterator();
      while (it.hasNext()) {
        section = (IniSection) it.next();
        pw.println(IniSection.headerOf(section));
        section.write(pw);
        if (bail) {
          WDObjet.stateFlag = !WDObjet.stateFlag;
          break;
        }
      }
    } finally {
      if (pw != null) {
        pw.close();
      }
      if (writer != null) {
        writer.close();
      }
    }
  }

  
  /**
   * Ecrit une valeur dans le fichier INI
   * 
   * @param sSectionName Nom de la section
   * @param key Nom de la clé (vide : la section est supprimée)
   * @param value Valeur de la clé (vide : la clé est supprimée)
   * @param sFileName Nom du fichier
   * @return vrai si ok, faux sinon
   */
  public static boolean writeValue(String sSectionName, WDObjet key, WDObjet value, String sFileName) {
  	IniFile iniFile = null;
  	boolean bOk = false;
  	boolean bailOut=IniFile.bailOut;
    try {
    	File file = FilePathResolver.resolve(sFileName);
      // Si le fichier n'existe pas on le crée
      if ((sSectionName != null) && (!sSectionName.equalsIgnoreCase(""))) { //$NON-NLS-1$
        if (!file.exists() && !file.createNewFile()) {
          return false;
        }
        iniFile = new IniFile();
        iniFile.load(file);

        String sKey = key.getString();
        String sValue = value.getString();
        boolean done = false;
        if (key.isNull() || sKey.compareTo("")==0) { //$NON-NLS-1$
        	iniFile.removeSection(sSectionName);
        	if (!bailOut) {
        	  bOk = true;
        	  done = true;
        	}
        }
        if (!done && (value.isNull() || sValue.compareTo("")==0)) { //$NON-NLS-1$
        	iniFile.removeValue(sSectionName, sKey);
        	if (!bailOut) {
        	  bOk = true;
        	  done = true;
        	}
        }

        // Si la section n'existe pas on l'ajoute
        if (!done && (iniFile.hasSection(sSectionName)|| iniFile.addSection(sSectionName))) {
        	bOk = iniFile.updateValue(sSectionName, sKey, sValue);
        }
        if (bOk) {
          iniFile.save(file);
        }
      }
    } catch (IOException e) {
      bOk = false;
    } finally {
      if (iniFile != null) {
        iniFile.clear();
      }
    }
    return bOk;
  }  
  /**
   * Recupère une valeur dans le fichier INI
   * 
   * @param sSectionName nom de la section
   * @param sKey Nom de la clé
   * @param sDefault Valeur par défaut
   * @param sFileName Nom du fichier INI
   * @return La valeur si elle existe, la valeur par défaut sinon
   */
  public static String readValue(String sSectionName, String sKey, String sDefault, String sFileName) {
    String sValue = sDefault;
    IniFile iniFile;

    if ((sFileName == null) || (sKey == null)) {
      return sValue;
    }
    
  	File file = FilePathResolver.resolve(sFileName);
    if (!file.exists()) {
      return sValue;
    }
    
    iniFile = new IniFile();
    try {
      iniFile.load(file);
      
      // Si les noms de section et de clé sont vides, on récupère toute la liste des sections
      if ((sSectionName.compareTo("") == 0) && (sKey.compareTo("") == 0)) { //$NON-NLS-1$ //$NON-NLS-2$
        sValue = iniFile.listSectionNames();
      }
      // Si la clé est vide, on récupère la liste des clés de la section
      else if (sKey.compareTo("") == 0) { //$NON-NLS-1$
        if (!iniFile.hasSection(sSectionName)) {
          return sValue;
        }
        sValue = iniFile.getSection(sSectionName).joinValues();
      }
      // Si la clé le la section sont remplit, on récupère sa valeur
      else {
        if (!iniFile.hasSection(sSectionName)) {
          return sValue;
        }
        if (!iniFile.hasKey(sSectionName, sKey)) {
          return sValue;
        }
        sValue = iniFile.getValue(sSectionName, sKey);
      }
    } catch (IOException e) {
    } finally {
      iniFile.clear();
    }
    return sValue;
  }  

  private static String keyOf(String name) {
    return name.toLowerCase().trim();
  }  

  static String toKey(String name) {
    return keyOf(name);
  }
  
  private static String decrypt(char[] chars) {
    int dwLongueur = chars.length;
    for (int i = 0; dwLongueur > i; i++) {
    	char cCarCrypte = chars[i];
      int dwIndice;
      switch (i % 5) {
        case 0:
          dwIndice = 0x66;
          break;
        case 1:
          dwIndice = 0x58;
          break;
        case 2:
          dwIndice = 0x70;
          break;
        case 3:
          dwIndice = 0x18;
          break;
        default:
          dwIndice = 0x24;
          break;
      }
      chars[i] = (char) (cCarCrypte ^ dwIndice);
    }
	return new String(chars).intern();
  }

  private static char[] toXorChars(String s) {
	  char[] crypted = s.toCharArray();
	    if (crypted.length == 1) crypted[0] = (char) (((char) crypted[0]) ^ 0x24);
      return crypted;
  }
  
}
