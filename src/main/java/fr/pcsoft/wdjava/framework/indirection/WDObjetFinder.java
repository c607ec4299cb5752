/*
 * Checks that a WDObjet reached by indirection has the type a caller expects and returns it cast,
 * or reports an error. One lazily created instance serves every caller. Most methods forward to
 * IndirectionResolver unchanged. The camera and HTML checks go through verifierObjet with a nature
 * code, and verifierType answers the HTML code itself. The geo-position and notification checks
 * are done here and report failures with text from the messages table.
 */
package fr.pcsoft.wdjava.framework.indirection;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDIndirectionException;
import fr.pcsoft.wdjava.framework.geo.WDGeoPosition;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractChampListe;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDChampCamera;
import fr.pcsoft.wdjava.framework.ihm.WDChampFenetreInterne;
import fr.pcsoft.wdjava.framework.ihm.WDChampHTML;
import fr.pcsoft.wdjava.framework.ihm.WDImage;
import fr.pcsoft.wdjava.framework.ihm.WDListe;
import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.zr.WDAttributZR;
import fr.pcsoft.wdjava.framework.notification.WDNotification;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * Classe concrète de résolution d'indirection.<br>
 * Cette classe permet de référencer les objets d'un type spécifique au langage cible.<br>
 * Pour ajouter une classe d'un nouveau type: <br>
 * - étendre cette classe par une nouvelle, <br>
 * - ajouter une fonction <code>verifChampXXX</code> si le type cible n'est pas géré (ou ne convient pas), <br>
 * - surcharger la fonction {@link #verifierType(WDObjet, int)} pour permettre le test de type XXX spécifique.
 */
public class WDObjetFinder extends IndirectionResolver {

  /**
   * Built once at class initialisation. Indices 0 and 1 form the two lines of every error reported
   * here, 2 names the notification type and 3 the geo-position type.
   */
  private static String [] messages = new String[] {
    xorDecode(toXoredChars("")),
    xorDecode(toXoredChars("")),
    xorDecode(toXoredChars("")),
    xorDecode(toXoredChars(""))
  };

  /**
   * Retourne ou crée l'instance unique de la classe WDObjetFinder.
   *
   * @return L'instance courante de WDObjetFinder.
   */
  public final static WDObjetFinder getInstance(){
    // The instance field is inherited, so the first call creates this subclass and later calls
    // reuse it; the cast narrows the shared field back to WDObjetFinder.
    if (instance == null) {
      instance = new WDObjetFinder();
    }
    return (WDObjetFinder) instance;
  }


	// Décode une chaîne obfusquée par XOR avec une clé cyclique de 5 caractères.
	private static String xorDecode(char ac[])
	{
		// Each char is XORed with the key char at j modulo the key length, so index 5 reuses key
		// char 0; an empty array skips the loop and yields an empty interned string.
		for(int j = 0; j < ac.length; j++)
			ac[j] = (char)(ac[j] ^ ("cI\004u\034".charAt(j % "cI\004u\034".length())));

		return new String(ac).intern();
	}

  private static char[] toXoredChars(String s)
  {
    char ac[] = s.toCharArray();
    // Only single-char arrays are changed beforehand, by XORing 0x1c; empty or longer arrays reach
    // xorDecode as they are.
    if (ac.length == 1)
      ac[0] ^= 0x1c;
    return ac;
  }

  /**
   * Like the other one-line overrides below, forwards with the same arguments and adds no
   * behaviour.
   */
  public WDObjet getChampByName(String nomChamp, int type) throws WDIndirectionException {
    return super.getChampByName(nomChamp, type);
  }

  public WDObjet getVariable(String nomVar, int type) {
    return super.getVariable(nomVar, type);
  }

  public WDObjet rechercherVariable(String nomVar, int type) {
    return super.rechercherVariable(nomVar, type);
  }

  public WDObjet rechercherZoneRepetee(String nomZR) {
    return super.rechercherZoneRepetee(nomZR);
  }

  public WDAttributZR verifAttributZoneRepetee(WDObjet objet) {
    return super.verifAttributZoneRepetee(objet);
  }

  public WDAttributZR verifAttributZoneRepetee(WDObjet objet, String src) {
    return super.verifAttributZoneRepetee(objet, src);
  }

  public WDChampCamera verifChampCamera(WDObjet objet) {
    // Uses nature 1023 and an empty source name, and casts whatever verifierObjet returns.
    return (WDChampCamera) verifierObjet(objet, "", 1023);
  }

  public WDAbstractFenetre verifChampFenetre(WDObjet objet, boolean modal, boolean addOnLibre) {
    return super.verifChampFenetre(objet, modal, addOnLibre);
  }

  public WDChampFenetreInterne verifChampFenetreInterne(WDObjet objet) {
    return super.verifChampFenetreInterne(objet);
  }

  public WDChampHTML verifChampHTML(WDObjet objet) {
    // Nature 1024 matches the case that verifierType handles here, so the HTML type test runs in
    // this class.
    return (WDChampHTML) verifierObjet(objet, "", 1024);
  }

  public WDImage verifChampImage(WDObjet objet) {
    return super.verifChampImage(objet);
  }

  public WDAbstractChampListe verifChampListe(WDObjet objet, String src, boolean addOnLibre) {
    return super.verifChampListe(objet, src, addOnLibre);
  }

  public WDAbstractChampListe verifChampListe(WDObjet objet, boolean addOnLibre) {
    return super.verifChampListe(objet, addOnLibre);
  }

  public WDGeoPosition verifGeoPosition(WDObjet objet, int rang) {
    WDGeoPosition result = null;
    // A null argument gives null with no error. A wrong type reports a two-line message, the first
    // carrying rang (the argument position) and the second the actual type name; result stays null
    // if signalerErreur returns.
    if (objet == null)
      result = null;
    else if (objet instanceof WDGeoPosition)
      result = (WDGeoPosition) objet;
    else
      WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[1],"" + rang) + "\n" + WDMSG.formatMessage(messages[0], objet.getNomType(),WDMSG.getAltMessage(messages[3])));
    return result;
  }

  public WDListe verifListe(WDObjet objet) {
    return super.verifListe(objet);
  }

  public WDListe verifListe(WDObjet objet, String versionSuffix) {
    return super.verifListe(objet, versionSuffix);
  }

  public WDNotification verifNotification(WDObjet objet, int rang) {
    // Same pattern as verifGeoPosition, but names the expected type through messages[2].
    WDNotification ret = null;
    if (objet == null)
      ret = null;
    else if (objet instanceof WDNotification)
      ret = (WDNotification) objet;
    else
      WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[1],"" + rang) + "\n" + WDMSG.formatMessage(messages[0], objet.getNomType(),WDMSG.getAltMessage(messages[2])));
    return ret;
  }

  public WDZoneRepetee verifZoneRepetee(WDObjet objet) {
    return super.verifZoneRepetee(objet);
  }

  public WDZoneRepetee verifZoneRepetee(WDObjet objet, String nomZR) {
    return super.verifZoneRepetee(objet, nomZR);
  }

  public boolean verifierType(WDObjet objet, int nature) {
    boolean result;
    // Only nature 1024 is decided locally; every other code, including 1023 for the camera, is
    // left to the superclass.
    switch (nature) {
      case 1024 :
        result = objet instanceof WDChampHTML;
        break;
      default :
        result = super.verifierType(objet, nature);
    }
    return result;
  }
}
