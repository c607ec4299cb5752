package fr.pcsoft.wdjava.framework.dialog;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.File;

/**
 * Interface permetant d'interagir avec l'utilisateur.<br>
 * <br>
 *
 */
public abstract class AbstractMessageBox {
	/**
	 * Indicateur global consulté lors de l'affichage des messages.<br>
	 * <br>
	 *
	 */
	public static boolean reverseMode;

	public static final String NOM_WD_MSGBOX = decode(toCharArrayKey(""));

	public static final String nomAlternate = decode(toCharArrayKey(""));

	public static final String NOM_WD_DLGBOX = decode(toCharArrayKey(""));

	/**
	 * Instance exploitée.<br>
	 * <br>
	 *
	 */
	protected static AbstractMessageBox instance = null;

	/**
	 * Récupére l'instance pour traiter les messages .<br>
	 * <br>
	 * 
	 * @return instance.
	 */
	public synchronized static AbstractMessageBox getInstance() {
		if (instance == null) {
			instance = new AndroidMessageBox();
		}
		return instance;
	}	

	/**
	 * Décode une chaîne chiffrée.<br>
	 * <br>
	 * @param pGardien
	 *            caractères chiffrés, décodés sur place.
	 * @return chaîne décodée.
	 */
	private static String decode(char[] pGardien) {
		char lCur;
		int lStart = 0;
		int lFin = pGardien.length;
		for (int i = lStart; lFin > i; i++) {
			lCur = pGardien[i];
			int divers =0;
			switch (i % 5) {
			case 0:
				divers =0x6c;
				break;
			case 1:
				divers =0x42;
				break;
			case 2:
				divers =0x31;
				break;
			case 3:
				divers =0x1c;
				break;
			default:
				divers =0x7b;
				break;
			}
			pGardien[i] = (char) (lCur ^ divers);
		}
		return new String(pGardien).intern();
	}

	/**
	 * Convertit la chaîne en tableau de caractères à décoder.<br>
	 * <br>
	 * @param pGardien
	 *            chaîne à transformer.
	 * @return tableau.
	 */
	private static char[] toCharArrayKey(String pGardien) {
		char[] lRetour = pGardien.toCharArray();
		if (lRetour.length == 1) {
			lRetour[0] ^= 0x0000007b;
		}
		return lRetour;
	}

	/**
	 * Code retour indiquant l'échec de l'affichage d'une boîte de message.<br>
	 * <br>
	 *
	 */
	public static final int ECHEC_WD_MSGBOX = 65536;

	/**
	 * Code retour indiquant l'échec de l'affichage d'une boîte de dialogue.<br>
	 */
	public static final int ECHEC_WD_DLGBOX = 65536;

	/**
	 * Code retour : abandon.<br>
	 * 
	 * <br>
	 */
	public static final int RETOUR_WD_MSGBOX_ABANDONNE = 3;

	/**
	 * Code retour : annulation.<br>
	 * <br>
	 * 
	 */
	public static final int RETOUR_WD_MSGBOX_ANNULE = 2;

	/**
	 * Code retour : ignorer.<br>
	 * <br>
	 * 
	 */
	public static final int RETOUR_WD_MSGBOX_IGNORE = 5;

	/**
	 * Code retour : non.<br>
	 * <br>
	 * 
	 */
	public static final int RETOUR_WD_MSGBOX_NON = 7;

	/**
	 * Code retour : réessayer.<br>
	 * <br>
	 * 
	 */
	public static final int RETOUR_WD_MSGBOX_REESSAYE = 4;

	/**
	 * Code retour : OK.<br>
	 * <br>
	 */
	public static final int RETOUR_WD_MSGBOX_OK = 1;

	/**
	 * Code retour : oui.<br>
	 * <br>
	 */
	public static final int RETOUR_WD_MSGBOX_OUI = 6;

	/**
	 * Réponse négative.<br>
	 * <br>
	 * 
	 */
	public static final int NON = 0;

	/**
	 * Réponse positive.<br>
	 * <br>
	 * 
	 */
	public static final int OUI = 1;

	public static final int ANNULER = 2;

	public static final int TOUS = 4;

	/**
	 * Type de boîte : question à deux boutons.<br>
	 * <br>
	 * 
	 */
	public static final int DIALOG_OUI_NON = 2;

	/**
	 * Type de boîte : erreur fatale, l'application est terminée après validation.<br>
	 * <br>
	 * 
	 */
	public final static int DIALOG_ERREUR_FATALE = 99;

	/**
	 * Type de boîte : information.<br>
	 * <br>
	 * 
	 */
	public final static int DIALOG_INFO = 0;

	/**
	 * Type de boîte : boutons OK et Annuler.<br>
	 * <br>
	 * 
	 */
	public final static int DIALOG_OK_ANNULER = 5;

	/**
	 * Type de boîte : erreur.<br>
	 * <br>
	 * 
	 */
	public final static int DIALOG_ERREUR = 1;

	/**
	 * Type de boîte : confirmation à trois boutons.<br>
	 * <br>
	 * 
	 */
	public final static int DIALOG_CONFIRMER = 3;

	/**
	 * Type de message : question.<br>
	 * <br>
	 * 
	 */
	public final static int TYPE_MSG_QUESTION = 0x20;

	/**
	 * Type de boîte : avertissement.<br>
	 * <br>
	 */
	public final static int DIALOG_AVERTISSEMENT = 4;

	/**
	 * Type de message : information.<br>
	 * <br>
	 * 
	 */
	public final static int TYPE_MSG_INFO = 0x40;

	/**
	 * Type de message : erreur.<br>
	 * <br>
	 */
	public final static int TYPE_MSG_ERREUR = 0x30;

	/**
	 * Affiche un message d'avertissement pour l'utilisateur.<br>
	 * <br>
	 *
	 */
	protected abstract void showWarningDialog(String message);

	/**
	 * Formate un message à partir de ses blocs de texte.<br>
	 * <br>
	 *
	 */
	public abstract String formatMessage(String texteEntete,String texte,String texteCorps,String imagePopup);
	/**
	 * Affiche un message d'information pour l'utilisateur et attend que celui-ci le ferme pour rendre la main.<br>
	 * <br>
	 *
	 */
	protected abstract void showInfoDialog(String message);

	/**
	 * Copie un fichier et retourne un code de résultat.<br>
	 * <br>
	 *
	 */
	public abstract int copyFile(File source, File destination);

	/**
	 * Affiche une boîte de dialogue à trois boutons et retourne la valeur du bouton choisi.<br>
	 * <br>
	 *
	 */
	protected abstract int showThreeButtonDialog(String titre, int typeMessage);
	/**
	 * Affiche un message d'erreur pour l'utilisateur et attend que celui-ci le ferme pour rendre la main.<br>
	 * <br>
	 *
	 */
	protected abstract void showErrorDialog(String message);
	/**
	 * Affiche un message de type erreur fatale pour l'utilisateur et termine l'application.<br>
	 * <br>
	 *
	 */
	protected abstract void showFatalDialog(String titre, String message, String question, String appel);
	/**
	 * Affiche une boite de dialogue permetant la saisi d'une valeur par l'utilisateur et retourne la valeur saisie.<br>
	 * <br>
	 *
	 */
	public abstract String showPrompt(String titre, String message, String ok, String cancel, String texteSaisi, int flag, int taille);
	/**
	 * Affiche une boîte de dialogue OK / Annuler et retourne vrai si l'utilisateur a validé.<br>
	 * <br>
	 *
	 */
	protected abstract boolean showYesNoDialog(String titre, int typeMessage);

	/**
	 * Affiche une boîte de dialogue à deux boutons et retourne la valeur du bouton choisi.<br>
	 * <br>
	 *
	 */
	protected abstract int showTwoButtonDialog(String titre, int typeMessage);
	/**
	 * Ouvre une boîte de dialogue ou de message correspondant au type demandé et avec les paramètres donnés.<br>
	 * <br>
	 *
	 * @return code retour de la boîte, ou -1 si le type est inconnu.
	 */
	public final int showMessage(int idMsg, String message, String[] ptrButtons, int numAide) {
		String msg;
		if (null != ptrButtons) {
			msg = message + "\n" + TextUtils2.join(ptrButtons, "\n");
			if (reverseMode) {
				msg =message;
			}		
		} else {
			msg = message;
		}		
		int msgValue =-1;
		switch (idMsg) {
		case DIALOG_INFO:
			showInfoDialog(msg);
			msgValue =RETOUR_WD_MSGBOX_OK;
			break;
		case DIALOG_ERREUR_FATALE:
			String s1 = "";
			String s2 = "";
			String s3 = "";
			if (null != ptrButtons && ptrButtons.length>0) s1 =ptrButtons[0];
			if (null != ptrButtons && ptrButtons.length>1) s2 =ptrButtons[1];
			if (null != ptrButtons && ptrButtons.length>2) s3 =ptrButtons[2];
			showFatalDialog(s1.toString(), message, s2.toString(), s3.toString());
			msgValue =RETOUR_WD_MSGBOX_OK;
			break;
		case DIALOG_ERREUR:
			showErrorDialog(msg);
			msgValue =RETOUR_WD_MSGBOX_OK;
			break;
		case DIALOG_OUI_NON:
			msgValue = showTwoButtonDialog(msg, numAide);
			break;
		case DIALOG_OK_ANNULER:
			if (showYesNoDialog(msg, numAide)) {
				msgValue =OUI;								
			} else {
				msgValue =NON;								
			}
			break;
		case DIALOG_CONFIRMER:
			msgValue = showThreeButtonDialog(msg, numAide);
			break;
		case DIALOG_AVERTISSEMENT:													
			showWarningDialog(msg);
			msgValue =RETOUR_WD_MSGBOX_OK;
			break;				
		default:
			break;
		} 
		return msgValue;
	}

	/**
	 * Affiche une boite de dialogue personnalisée avec jusqu'à trois boutons et, si une variable est fournie, un champ de saisie.<br>
	 * <br>
	 * @return la valeur associée au bouton appuyé.<br>
	 * <br>
	 *
	 */
	public abstract int showCustomDialog(String titre, WDObjet variable, String[] text, int[] valButton,  int blocEdit, int flags,int numIcone, String imageID);

	/**
	 * Récupére le titre du message à afficher.<br>
	 * <br>
	 * 
	 * @param fenetre
	 *            fenêtre associée.
	 * @return chaîne formatée.
	 */
	
	public String getWindowTitle(WDFenetre fenetre) {
		String titre = WDFenetre.getTitreSuivant();
		if (null == titre) {
			if (null != fenetre && fenetre.isFenetreCree()) {
				titre = fenetre.getTitre().getString();
				if (!reverseMode) {
					return titre;
				}
			}
			titre = "";
		}
		return titre;
	}

}
