/*
 * Base StorageListener that provides a static factory and default behaviour. create builds a
 * PreferenceStorage for type 1, and buildQualifiedName prefixes a control's name with its chain of
 * parents. The event hooks do nothing unless a subclass overrides them.
 */
package fr.pcsoft.wdjava.framework.persistance;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.WDSuperChamp;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

 /**
  * Error text for an unsupported type in create, built once when the class loads.
  */
 public abstract class Storage implements StorageListener {   private static String errorMessage = decode(decode(""));

	protected Storage() {
	}

	public static StorageListener create(final int type , final Object identifiant) {
		StorageListener retour = null;
		switch(type) {
		   case 1:
		      // identifiant must be non-null, because toString is called on it.
		      retour = new PreferenceStorage(identifiant.toString());
		      break;
		   default:
		      // Every type other than 1 is reported through ExceptionRaiser; if raise returns,
		      // create returns null.
		      ExceptionRaiser.raise(WDMSG.getFormattedMessage(errorMessage));
		}
		return retour;
	} 
	
//---------------------------------------------------------------------
// BUILTIN METHODS 
//---------------------------------------------------------------------
	@Override
	public String buildQualifiedName(final String name , final WDChamp champ, final String sep) {
		// Walks up the parent chain by recursion, adding sep and the parent's name in front at
		// each level; for example, name "x" under parent "P" with no grandparent and sep "." gives
		// ".Px".
		final WDSuperChamp pere = champ.getSuperChamp();
		if(pere!=null) {
			String qualifiedName = sep + pere.getNom();
			qualifiedName += name;
			qualifiedName = buildQualifiedName(qualifiedName, pere ,sep);
			return qualifiedName;
		} else {
			return name;
		}
	}

	// Chemin d'une colonne : sa fenêtre puis son nom
	public String buildColumnPath(final WDObjetAPCode colonne) {
		// The two names are joined with no separator between them.
		return colonne.getFenetreMere()._getNom() + colonne._getNom();
	}
//---------------------------------------------------------------------
// EVENTS METHODS 
//---------------------------------------------------------------------
	@Override
	public void onClose() {
	}
	/**
	 * These event hooks are no-ops here, so a subclass that needs one must override it.
	 */
	@Override
	public void onChampChanged(WDChamp champ , boolean isNew) {
	}
	@Override
	public void onFenetreChanged(WDFenetre fen) {
	}
	@Override
	public String getCodeExtended(final WDObjetAPCode codeExt) {
		return "";
	}
	
    private static String decode(final char[] chars) {
        final int len = chars.length;
        for(int i=0 ; len > i ; i++ ) {
           int dec = 67;
           switch( i % 5 ) {
              case 0:  dec = 66; break;
              case 1:  dec = 29; break;
              case 2:  dec = 45; break;
              case 3:  dec = 34; break;
           }
           chars[i] ^= dec;
        }
        return new String(chars).intern();
    }

    private static char[] decode(final String str) {
        final char []chars = str.toCharArray();
        final int len = chars.length;
        if( len == 1 ) {
           chars[0] ^= 67;
        }
        return chars;
    }
}
