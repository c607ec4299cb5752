package fr.pcsoft.wdjava.api.WDOBJ;

import android.os.Vibrator;

import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;
import fr.pcsoft.wdjava.framework.ihm.toast.ToastHelper;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.net.UrlLauncher;
import fr.pcsoft.wdjava.framework.notification.NotificationException;
import fr.pcsoft.wdjava.framework.notification.NotificationManagerHelper;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.state.ContextStore;

public class WDAPIDivers extends WDAPIDivers_Commun {

	// Chaînes chiffrées, décodées à l'initialisation de la classe
	private static String[] strings = {decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray(""))};
	
	/**
	 * Clone un champ
	 * @param _champSrc champ à cloner
	 * @param _nomNouveauChamp nom du champ cloné
	 */
	public static void champClone(WDObjet _champSrc,String _nomNouveauChamp)
	{
		champClone(_champSrc,_nomNouveauChamp,-1,-1);
	}

	/**
	 * Clone un champ
	 * @param _champSrc champ à cloner
	 * @param _nomNouveauChamp nom du champ cloné
	 * @param _nNombreChampsHorizClone nombre de clones horizontalement (-1 : pas de clonage)
	 */
	public static void champClone(WDObjet _champSrc, String _nomNouveauChamp, int _nNombreChampsHorizClone)
	{
		champClone(_champSrc,_nomNouveauChamp,_nNombreChampsHorizClone,-1);
	}
	
	/**
	 * Clone un champ
	 * @param _champSrc champ à cloner
	 * @param _nomNouveauChamp nom du champ cloné
	 * @param _nNombreChampsHorizClone nombre de clones horizontalement (-1 : pas de clonage)
	 * @param _nNombreChampsVertClone nombre de clones verticalement (-1 : pas de clonage)
	 */
	public static void champClone(WDObjet _champSrc, String _nomNouveauChamp, int _nNombreChampsHorizClone, int _nNombreChampsVertClone)
	{
		WDContexte _contexte = ContextStore.callFunction(strings[7]);
		try {
			ObjetAPCode _champEnCours = WDObjetFinder.verifFenetreOuNoeud(_champSrc);
			if (!_champEnCours.isChamp()) {
				return;
			}
			((WDChamp) _champEnCours).clonerChamp(_nomNouveauChamp,_nNombreChampsHorizClone,_nNombreChampsVertClone);
			if (WDAPIDessin_Commun.alternateFlow) {
				return;
			}
		} catch(IllegalArgumentException _illegalArgs) {
			ExceptionRaiser.throwError(_illegalArgs.getMessage());
		} finally {
			_contexte.finExecFoncWL();
		}
	}
	
	/**
	 * Précise si le clavier virtuel est visible ou pas.
	 * 
	 * @param pMontrer
	 *          boolean indiquant si le clavier doit être montré ou caché. S’il est égal à 0 le clavier sera caché, s’il est égal à 1 le clavier sera montré.
	 * @return toujours True(=1).
	 */
	public static WDBooleen clavierVisible(boolean pMontrer)
	{
		WDContexte contexte = ContextStore.callFunction(strings[8]);
		try
		{
			// ouvre le clavier
			if (pMontrer)
			{
				ChampUtils.afficherClavier();
				if(WDAPIDessin_Commun.alternateFlow){
					//ferme le clavier
					ChampUtils.masquerClavier();
				}
			}
			// ferme le clavier
			else
			{
				ChampUtils.masquerClavier();
			}

			return new WDBooleen(true);
		}
		finally
		{
			contexte.finExecFoncWL();
		}

	}

	/**
	 * Donne une commande a un champ html
	 * @param _htmlChamp nom du champ html
	 * @param _commandeWebWC commande de navigation
	 */
	public final static void htmlNavigue(WDObjet _htmlChamp, int _commandeWebWC)
	{
		WDContexte contexte = ContextStore.callFunction(strings[1]);
		try {
			WDObjetFinder.getInstance().verifChampHTML(_htmlChamp).naviguer(_commandeWebWC);
		} finally {
			contexte.finExecFoncWL();
		}		
	}

	/**
	 * Masque la barre de progrès
	 * 
	 */
	public static void jauge() {
		WDContexte contexte = ContextStore.callFunction(strings[9]);
		try {
			WDAbstractFenetre fenetreEnCours = contexte.getFenetreEnCours();
			if (fenetreEnCours != null)
			{
				fenetreEnCours.masquerJauge();
			}
		} finally {
			contexte.finExecFoncWL();
		}		
	}

	/**
	 * Affiche ou met à jour la barre de progression pour un maximum de 100
	 * 
	 * @param _valeur
	 *          valeur de la barre de progrès
	 */
	public static void jauge(int _valeur) {
		jauge(_valeur,100);
	}

	/**
	 * Affiche ou met à jour la barre de progression pour le maximum indiqué
	 * 
	 * @param _valeur
	 *          valeur de la barre de progrès
	 * @param _max
	 *          valeur maximum de la barre de progrès
	 */
	public static void jauge(int _valeur, int _max)
	{
		WDContexte contexte = ContextStore.callFunction(strings[9]);
		try {
			WDAbstractFenetre fenetreEnCours = contexte.getFenetreEnCours();
			if (fenetreEnCours != null)
			{
				fenetreEnCours.afficherJauge("", _max, _valeur);
			}
		} finally {
			contexte.finExecFoncWL();
		}
	}

	/**
	 * Lance une led pendant 3000 ms.
	 * 
	 * @param _couleur
	 *          couleur AARRGGBB de la led.
	 */
	public static void ledAllume(int _couleur) {
		ledAllume(_couleur, 3000, false);
	}
	
	/**
	 * Lance une led.
	 * 
	 * @param _couleur
	 *          couleur AARRGGBB de la led.
	 * @param _temps
	 *          temps d'allumage en ms.
	 */
	public static void ledAllume(int _couleur, int _temps)
	{
		ledAllume(_couleur, _temps, false);
	}

	/**
	 * Lance une led.
	 * 
	 * @param _couleur
	 *          couleur AARRGGBB de la led.
	 * @param _tempsMs
	 *          temps d'allumage en ms.
	 */
	public static void ledAllume(int _couleur, int _tempsMs, boolean pMontrerLed)
	{
		WDContexte contexte = ContextStore.callFunction(strings[0],false);
		try
		{
			fr.pcsoft.wdjava.framework.notification.NotificationManagerHelper.flashLed(_couleur, _tempsMs,pMontrerLed);
		} 
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	/**
	 * Eteint la led.
	 */
	public static void ledEteint() {
		WDContexte contexte = ContextStore.callFunction(strings[10],false);
		try
		{
			NotificationManagerHelper.cancelLed();
		} 
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	/**
	 * Lance une application
	 * 
	 * @param _app
	 *          application à lancer
	 */
	public final static void navigateurLanceAppli(String _app) {
		WDContexte contexte = ContextStore.callFunction(strings[3]);
		try {
			UrlLauncher.launchUrl(_app);
		} finally {
			contexte.finExecFoncWL();
		}
	}

	/* ------------------------------------------------------------------------------------------------ *
	 *                                     API Notifications
	 * ------------------------------------------------------------------------------------------------ */

	/**
	 * Ajoute une notification
	 * @param pNotification notification
	 * @return résultat de la demande, 1 si ok.
	 */
	public static WDBooleen notifAjoute(WDObjet pNotification)
	{
		WDContexte contexte = ContextStore.callFunction(strings[12],true);
		try
		{
			NotificationManagerHelper.show(WDObjetFinder.getInstance().verifNotification(pNotification,1));
		}
		catch (NotificationException pAE)
		{
			ExceptionRaiser.notifyErrorWithCode(contexte,pAE.getMessage(),pAE.getCode());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
		return new WDBooleen(true);
	}

	/**
	 * Modifie une notification
	 * @param pNotification notification
	 * @return résultat de la demande, 1 si ok.
	 */
	public static WDBooleen notifModifie(WDObjet pNotification)
	{
		WDContexte contexte = ContextStore.callFunction(strings[4],true);
		try
		{
			NotificationManagerHelper.update(WDObjetFinder.getInstance().verifNotification(pNotification,1));
		}
		catch (NotificationException pAE)
		{
			ExceptionRaiser.notifyErrorWithCode(contexte,pAE.getMessage(),pAE.getCode());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
		return new WDBooleen(true);
	}

	/**
	 * Supprime une notification
	 * @param pNotification notification
	 * @return résultat de la demande, 1 si ok.
	 */
	public static WDBooleen notifSupprime(WDObjet pNotification)
	{
		WDContexte contexte = ContextStore.callFunction(strings[2],true);
		try
		{
			NotificationManagerHelper.cancel(WDObjetFinder.getInstance().verifNotification(pNotification,1));
		}
		catch (NotificationException pAE)
		{
			ExceptionRaiser.notifyErrorWithCode(contexte,pAE.getMessage(),pAE.getCode());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
		return new WDBooleen(true);
	}

	/* ------------------------------------------------------------------------------------------------ *
	 *                                         API Toast
	 * ------------------------------------------------------------------------------------------------ */

	/**
	 * Affiche un texte sur une "ligne" bottom(2) pendant une durée par défaut.
	 * 
	 * @param _texte
	 *          texte à afficher
	 */
	public final static void toastAffiche(String _texte) {
		toastAffiche(_texte, 0, 2, 1);
	}

	/**
	 * Affiche un texte sur une "ligne" bottom(2) pendant une durée précisée en paramètre.
	 * 
	 * @param _texte
	 *          texte à afficher
	 * @param _duree
	 *          durée d'affichage d'un message en ms
	 */
	public final static void toastAffiche(String _texte, int _duree) {
		toastAffiche(_texte, _duree, 2, 1);
	}

	/**
	 * Affiche un texte sur une "ligne" précisee en paramètre pendant une durée précisée en paramètre.
	 * 
	 * @param _texte
	 *          texte à afficher
	 * @param _duree
	 *          durée d'affichage d'un message en ms
	 * @param _ligne
	 *          1 : top, 2 :bottom(default)
	 */
	public final static void toastAffiche(String _texte, int _duree, int _ligne) {
		toastAffiche(_texte, _duree, _ligne, 1);
	}

	/**
	 * Affiche un texte sur une "ligne" précisee en paramètre pendant une durée précisée en paramètre et
	 * d'une couleur précisée en paramètre
	 * 
	 * @param pMessage
	 *          texte à afficher
	 * @param _duree
	 *          durée d'affichage d'un message en ms
	 * @param _ligne
	 *          1 : top, 2 :bottom (default)
	 * @param pCouleur
	 *          couleur du message (1 par défaut)
	 */
	public final static void toastAffiche(String pMessage, int _duree, int _ligne, int pCouleur)
	{
		WDContexte contexte = ContextStore.callFunction(strings[15]);
		try
		{
			ToastHelper.show(pMessage,_duree,_ligne,pCouleur);
		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	/* ------------------------------------------------------------------------------------------------------ *
	 * Tout ce qui est relatif à la vibration
	 * ------------------------------------------------------------------------------------------------------ */

	/**
	 * Arrête toute vibration
	 */
	public static void vibrationArrete()
	{
		WDContexte contexte = ContextStore.callFunction(strings[6],false);
		try
		{
			Vibrator v = (Vibrator)ActivityHolder.getCurrentActivity().getSystemService(strings[5]);
			if (v != null)
			{
				v.cancel();
			}
		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	/**
	 * Vibre pendant une durée
	 * 
	 * @param _duree
	 *          durée de la vibration en ms, ou tableau d'alternances vibre/repos
	 */
	public static void vibrationDeclenche(WDObjet _duree)
	{
		WDContexte contexte = ContextStore.callFunction(strings[11],false);
		try
		{
			Vibrator v = (Vibrator)ActivityHolder.getCurrentActivity().getSystemService(strings[5]);
			if (v != null)
			{
				if (_duree.isNumerique())
				{
					v.vibrate(_duree.getInt());
					if(!WDAPIDessin_Commun.alternateFlow){
						return;
					}
				}
				vibrationDeclenche(_duree, false);
			}
		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}

	/**
	 * Vibre ou pulse de façon reguliere ou intermitente
	 * 
	 * @param _duree
	 *          alternance de durée de vibre ou repos en ms [vibre, repos,vibre, repos,...]
	 * @param _repete
	 *          rejoue tant que la vibration n'est pas arrêté.
	 */
	public static void vibrationDeclenche(WDObjet _duree, boolean _repete)
	{
		WDContexte contexte = ContextStore.callFunction(strings[14],false);
		try
		{
			
			AbstractWDTableau lTab = WDObjetFinder.verifTableauNonAssociatif(_duree,1,false);
			if(!lTab.isAlloue()) {
				return;
			}
			if(lTab.getNbDimension()>1) {
				ExceptionRaiser.throwError(WDMSG.getMessage(strings[13]));
			}
			int lNbElem = lTab.getNbElement();
			long lLong[] = new long[lNbElem];
			for(int i=1;i<=lNbElem;i++) {
				lLong[i-1] = lTab.get(i).getLong();
				if(WDAPIDessin_Commun.alternateFlow){
					break;
				}
			}
			Vibrator v = (Vibrator)ActivityHolder.getCurrentActivity().getSystemService(strings[5]);
			if (v != null)
			{
				v.vibrate(lLong, _repete ? 0 : -1);
			}

		}
		finally
		{
			contexte.finExecFoncWL();
		}
	}
	
private static String decodeChars(char[] chars) {
  final int len=chars.length;
  for (int i=0;len>i;i++){
    final int rnd;
    switch (i%5){
      case 0: rnd=33;break;
      case 1: rnd=77;break;
      case 2: rnd=71;break;
      case 3: rnd=89;break;
      default:rnd=34;break;
    }
    chars[i] ^= rnd;
  }
  return new String(chars).intern();
}

private static char[] toCharArray(String str) {
  final char[] chars=str.toCharArray();
  if (chars.length == 1)
  {
    chars[0] ^= 34;
  }
  return chars;
}

}
