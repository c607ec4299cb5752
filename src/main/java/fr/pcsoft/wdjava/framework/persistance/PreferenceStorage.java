/*
 * Persists form fields and namespaced key/value pairs in the project's Android SharedPreferences.
 * A field's value is stored under a node name built from its window, column or field path,
 * together with the field's QUID and checksum. A read returns the value only when both stored tags
 * still match the field. Free values use the namespace and identifier produced by splitKey. Each
 * operation fetches the preferences from WDProjet on every call, does nothing when they are null,
 * and commits writes synchronously through an editor.
 */
package fr.pcsoft.wdjava.framework.persistance;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCode;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class PreferenceStorage extends Storage {
	/**
	 * Key suffixes: indexes 0, 1 and 2 name the value, QUID and checksum entries of a field node,
	 * and index 3 is the pattern that splitKey strips from namespace keys.
	 */
	private static String[] keyStrings = {decodeString(splitChars("")), decodeString(splitChars("")), decodeString(splitChars("")), decodeString(splitChars(""))};

	public PreferenceStorage(String water) {
	}

	/**
	 * XORs each char in place with a key that cycles every five positions, so the array passed in
	 * is modified, and interns the resulting string.
	 */
	private static String decodeString(char[] cs) {
		for (int i = 0, n = cs.length; n > i; i++) {
			char c = cs[i];

			switch (i % 5) {
				case 0:
					c ^= 0x3f;
					break;
				case 1:
					c ^= 0x0c;
					break;
				case 2:
					c ^= 0x1b;
					break;
				case 3:
					c ^= 0x34;
					break;
				default:
					c ^= 0x04;
					break;
			}

			cs[i] = c;
		}
		return new String(cs).intern();
	}

	/**
	 * A one-char input gets an extra XOR with the constant that decodeString applies at every
	 * fifth position.
	 */
	private static char[] splitChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x04;
		}
		return cs;
	}
	@Override
	public String getSeparator(){
	  return "";
	}

	@Override
	public String readChamp(WDChamp champ) {
    // The node name is rebuilt on each read rather than taken from the field's cached name;
    // buildNodeName also refreshes that cache.
    String sNode = buildNodeName((WDObjetAPCode) champ);
    String sValeur = null;
    SharedPreferences prefs = WDProjet.getInstance().getPreferences();
    if (prefs != null) {
			long lQUIDStocke = prefs.getLong(sNode+getSeparator()+keyStrings[1], 0);
			String sChecksumStocke = prefs.getString(sNode+getSeparator()+keyStrings[2], "");
			// A missing QUID reads as 0 and a missing checksum as "", so a value stored for a
			// different field definition is ignored and null is returned.
			if ((lQUIDStocke == champ.getQUID()) && sChecksumStocke.equals(champ.getChecksum())) {
				sValeur = prefs.getString(sNode+getSeparator()+keyStrings[0], null);
			}
    }
    return sValeur;
	}
	@Override
	public String readValue(String sNamespaceKey){
    String sValeur = null;
    // Returns null when the namespace+identifier key is absent or the preferences are unavailable.
    String[] asParts = splitKey(sNamespaceKey);
    SharedPreferences prefs = WDProjet.getInstance().getPreferences();
    if (prefs != null) {
      sValeur = prefs.getString(asParts[0]+getSeparator()+asParts[1], null);
    }
    return sValeur;
	}
	@Override
	public void writeChamp(WDChamp champ, String sValeur) {
    String sNode = champ.getNomNoeudPersistance();
    // The cached node name is reused only when it was computed for this storage type; otherwise it
    // is rebuilt and cached with type 0.
    if (sNode.equals("") || (champ.getTypeSupportPersistance()!=getStorageType())) {
      sNode = buildNodeName((WDObjetAPCode)champ);
      champ.setNomNoeudPersistance(sNode, getStorageType());
    }
    // A null value is stored as "", so a later readChamp returns "" rather than null.
    if (sValeur == null) {
      sValeur = "";
    }
    SharedPreferences prefs = WDProjet.getInstance().getPreferences();
    if (prefs != null) {
      SharedPreferences.Editor editeur = prefs.edit();
      // The value, QUID and checksum go through one editor and are committed together.
      editeur.putString(sNode+getSeparator()+keyStrings[0], sValeur);
      editeur.putLong(sNode+getSeparator()+keyStrings[1], champ.getQUID());
      editeur.putString(sNode+getSeparator()+keyStrings[2], champ.getChecksum());
      editeur.commit();
    }
	}
	@Override
	public void writeValue(String sNamespaceKey, String sValeur){
	  String[] asParts = splitKey(sNamespaceKey);
    SharedPreferences prefs = WDProjet.getInstance().getPreferences();
    if (prefs != null) {
      SharedPreferences.Editor editeur = prefs.edit();
      editeur.putString(asParts[0]+getSeparator()+asParts[1], sValeur);
      editeur.commit();
    }
	}
	/**
	 * Row, record and option saving do nothing for this storage, and the entry-listing methods
	 * below return null.
	 */
	@Override
	public void saveRow(String sNamespace, String sField, String sValue, String sRowgroup, String sPersistanceId) {
	}
	@Override
	public void saveRecord(String sNamespace, String sName, String sFieldList, String sValueList, String sView1, String sView2, String sViewList, String sPersistanceId, boolean bAdd) {
	}
	@Override
	public void saveOptions(String sName, String sWww1, boolean bWww2, boolean bWww3, boolean bWww4, boolean bWww5){
	}
	@Override
	public WDEntier[] getEntries(WDObjetAPCode noeud) {
    return null;
	}
	@Override
	public int getStorageType(){
	  // Type 0 is the tag that writeChamp compares with the field's persistence support type.
	  return 0;
	}
	@Override
	public WDEntier getEntry(WDChamp champ) {
    return null;
	}
	@Override
	public String buildNodeName(WDObjetAPCode noeud) {
		// With StorageState.counter at zero, the labelled block stops after the first matching
		// kind; with any other value, every matching kind appends its part.
		int dbg = StorageState.counter;
	  StringBuffer sb = new StringBuffer("");
	  // Only the first matching kind of object contributes to the name
	  construction: {
      if (noeud.isFenetre()) {
        sb.append(noeud._getNom());
        if (dbg == 0) {
          break construction;
        }
      }
      if (noeud.isColonne()) {
	      sb.append(buildColumnPath(noeud));
        if (dbg == 0) {
          break construction;
        }
      }
      if (noeud.isChamp()) {
	      // A field contributes its parent window's name, then the path from buildQualifiedName,
	      // then its own name.
	      sb.append(noeud.getFenetreMere()._getNom());
	      sb.append(buildQualifiedName("", (WDChamp)noeud, ""));
	      sb.append("").append(noeud._getNom());
      }
    }
    // The name is normalized, lowercased and cached on the node, so writeChamp can reuse it.
    String nNodeName = TextUtils2.normalize(sb.toString()).toLowerCase();
    noeud.setNomNoeudPersistance(nNodeName, getStorageType());
		// While WDObjet.flowToggle is set, each call increments the shared StorageState.counter,
		// which changes the later behaviour of buildNodeName, removeValue and splitKey.
		if (WDObjet.flowToggle) {
			dbg++;
			StorageState.counter = dbg;
		}
    return nNodeName;
	}
	@Override
	public boolean removeValue(String sNamespaceKey) {
		int dbg = StorageState.counter;
    boolean bValeurSupprimee = false;
    String[] asParts = splitKey(sNamespaceKey);
    SharedPreferences prefs = WDProjet.getInstance().getPreferences();
    if (prefs != null) {
      SharedPreferences.Editor editeur = prefs.edit();
      String sCle = asParts[0]+getSeparator()+asParts[1];
      // An exact key is removed alone; otherwise every key of the namespace is removed
      suppression: {
        if (prefs.contains(sCle)) {
          editeur.remove(sCle);
          bValeurSupprimee = true;
          if (dbg == 0) {
            break suppression;
          }
        }

        Map keyList = prefs.getAll();
        Iterator cles = keyList.keySet().iterator();
        while (cles.hasNext()) {
          String sNom = (String) cles.next();
          // With an empty separator, lastIndexOf returns the key's length, so only a key equal to
          // the namespace matches: for namespace "app", "app" gives 3 == 3, while "appx" gives 4
          // != 3.
          if (sNom.startsWith(asParts[0]) && (sNom.lastIndexOf(getSeparator())==asParts[0].length())) {
            editeur.remove(sNom);
            bValeurSupprimee = true;
            // With a non-zero counter, the scan stops after the first removal.
            if (dbg != 0) {
              break;
            }
          }
        }
      }
			// The editor is committed only if something was removed, and the result reports
			// whether any key went.
			if (bValeurSupprimee) {
        editeur.commit();
      }
    }
    return bValeurSupprimee;		
	}
	@Override
	public WDEntier[] getWindowEntries(WDFenetre fenetre) {
    return null;
	}
	@Override
	public WDEntier[] listEntries(){
    return null;
	}
	@Override
	public String[] splitKey(String sNamespaceKey) {
		// With an empty delimiter set, StringTokenizer yields the whole string as one token, which
		// is also the last. With the counter at zero, it becomes the identifier and the key stays
		// empty, so "Config" gives ["", normalized "config"]. Otherwise it fills both parts and
		// flips WDObjet.flowToggle.
		int dbg = StorageState.counter;

     if (sNamespaceKey == null) {
      sNamespaceKey = "";
    }
    // replaceAll treats keyStrings[3] as a regular expression.
    sNamespaceKey = sNamespaceKey.replaceAll(keyStrings[3], "");
    StringTokenizer tokenizer = new StringTokenizer(sNamespaceKey, "");
    StringBuffer key = new StringBuffer("");
    String id = "";
		while (tokenizer.hasMoreElements()) {
      String value = tokenizer.nextToken();
      // The last token is the identifier, the others form the key
      if (tokenizer.countTokens()==0) {
				if (dbg == 0) {
					id = value;
					continue;
				}
				WDObjet.flowToggle = !WDObjet.flowToggle;
				id = value;
			}
      if (!key.equals("")) {
        key.append("");
      }
      key.append(value);
      if (dbg != 0) {
        break;
      }
    }
    // Both parts are normalized and lowercased, so stored keys do not depend on the caller's case.
    return new String[] { TextUtils2.normalize(key.toString()).toLowerCase(), TextUtils2.normalize(id.toString()).toLowerCase() };
	}
	@Override
	public boolean clearAll(){
    // Returns true once the preferences exist and the clear has been committed, and false when
    // they are null.
    boolean bClearOK = false;
    SharedPreferences prefs = WDProjet.getInstance().getPreferences();
    if (prefs != null) {
      SharedPreferences.Editor editeur = prefs.edit();
      editeur.clear();
      editeur.commit();
      bClearOK = true;
		}
    return bClearOK;
  }

}
