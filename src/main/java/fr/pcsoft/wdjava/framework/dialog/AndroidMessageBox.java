package fr.pcsoft.wdjava.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.LinearLayout;

import fr.pcsoft.wdandroid.email.MessageLoop;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.File;

/**
 * Gére les boites de messages.<br>
 * <br>
 *
 */
class AndroidMessageBox extends AbstractMessageBox {
	/**
	 * Chaînes décodées utilisées par les boîtes de message.<br>
	 */
	private static String[] chaines = { decode(toCharArrayKey("")), decode(toCharArrayKey("")), decode(toCharArrayKey("")),decode(toCharArrayKey("")), decode(toCharArrayKey("")), decode(toCharArrayKey("")), decode(toCharArrayKey(""))};

	/**
	 * Affiche la boite de message.<br>
	 * <br>
	 *
	 */	
	private void showDialog(final Dialog pAlert, boolean attente) {
		int ids[] = new int[1];
		ids[0] = MessageLoop.nextMessageId();
		pAlert.setOnDismissListener(new DismissMessageListener(this, attente, ids));
		pAlert.show();
		//si l'on se trouve en boite de message cette méthode attent sur le mesage id du callBack
		if (attente) {
			MessageLoop.runLoop(0L,ids[0]);
		}
	}

	/**
	 * crée la boite de message.<br>
	 * La boite est initialisée avec le titre de la fenêtre en cours et le texte principal.<br>
	 * Les autres zones sont a compléter par ailleurs .<br>
	 * <br>
	 *
	 */	
	private AlertDialog createDialog(String texte) {
		MessageLoop.prepareLooper();
		String msg = TextUtils2.replace(texte, chaines[4], "\n");

		AlertDialog.Builder authenticationBuilder = new AlertDialog.Builder(ActivityHolder.getActivity());
		WDFenetre pFenetre = (WDFenetre)WDAppelContexte.getContexte().getFenetreEnCours();
		if (null != pFenetre) {
			String windowTitre =getInstance().getWindowTitle(pFenetre);			
			authenticationBuilder.setTitle(windowTitre.equals("")?" ":windowTitre);
		}
		// les messages trop courts sont complétés par des espaces
		authenticationBuilder.setMessage(msg.length()<15?TextUtils2.pad(msg,15," "):msg);
		authenticationBuilder.setCancelable(true);    
		return authenticationBuilder.create();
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
				divers =0x19;
				break;
			case 1:
				divers =0x30;
				break;
			case 2:
				divers =0x68;
				break;
			case 3:
				divers =0x27;
				break;
			default:
				divers =0x11;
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
			lRetour[0] ^= 0x00000011;
		}
		return lRetour;
	}

	/**
	 * Non pris en charge sur Android : retourne toujours 1.<br>
	 * <br>
	 *
	 */
	@Override
	public int copyFile(File source, File destination) {
		return OUI;
	}



	/**
	 * Non pris en charge sur Android : retourne une chaîne vide.<br>
	 * <br>
	 *
	 */
	public String showPrompt(String titre, String message, String ok, String cancel, String texteSaisi, int flag, int taille) {
		final String r="";
		return r;
	}

	/**
	 * Affiche une boîte OK / Annuler et attend que l'utilisateur la ferme pour rendre la main.<br>
	 * <br>
	 *
	 */
	protected boolean showYesNoDialog(String texte, int numAide) {
		AlertDialog pAlert = createDialog(texte);
		pAlert.setIcon(android.R.drawable.ic_dialog_info);
		WDBooleen pVal = new WDBooleen(false);
		pAlert.setButton(DialogInterface.BUTTON_POSITIVE, WDMSG.getMessage(chaines[0]), new ConfirmClickListener(this, pVal));
		pAlert.setButton(DialogInterface.BUTTON_NEGATIVE, WDMSG.getMessage(chaines[1]), new RejectClickListener(this, pVal));

		showDialog(pAlert, true);
		return pVal.getBoolean();
	}

	/**
	 * Affiche une boîte à deux boutons et attend que l'utilisateur la ferme pour rendre la main.<br>
	 * <br>
	 *
	 */
	@Override
	protected int showTwoButtonDialog(String titre, int typeMessage) {
		AlertDialog pAlert = createDialog(titre);
		pAlert.setIcon(android.R.drawable.ic_dialog_info);
		WDEntier pRetour = new WDEntier(0);
		pAlert.setButton(DialogInterface.BUTTON_POSITIVE, WDMSG.getMessage(chaines[3]), new YesClickListener(this, pRetour));
		pAlert.setButton(DialogInterface.BUTTON_NEGATIVE, WDMSG.getMessage(chaines[2]), new NoClickListener(this, pRetour));

		showDialog(pAlert, true);
		return pRetour.getInt();
	}

	/**
	 * Affiche une boîte à trois boutons et attend que l'utilisateur la ferme pour rendre la main.<br>
	 * bouton   -1= positive, retourne 1<br>
	 * bouton   -2= negative, retourne 0<br>
	 * bouton   -3= neutral, retourne 2<br>
	 * <br>
	 *
	 */
	protected int showThreeButtonDialog(String message, int numAide) {
		boolean reverse = reverseMode;
		AlertDialog pAlert = createDialog(message);
		pAlert.setIcon(android.R.drawable.ic_dialog_info);
		WDEntier pRetour = new WDEntier(0);
		pAlert.setButton(DialogInterface.BUTTON_POSITIVE, WDMSG.getMessage(chaines[3]), new OkClickListener(this, pRetour));
		pAlert.setButton(DialogInterface.BUTTON_NEGATIVE, WDMSG.getMessage(chaines[2]), new CancelClickListener(this, pRetour));
		pAlert.setButton(DialogInterface.BUTTON_NEUTRAL, WDMSG.getMessage(chaines[1]), new NeutralClickListener(this, pRetour));

		showDialog(pAlert, true);
		int valRep =pRetour.getInt();		
		if (WDObjet.flagInversion) {
			reverseMode = !reverse;
		}
		return valRep;
	}

	/**
	 * Affiche une boîte personnalisée et attend que l'utilisateur la ferme pour rendre la main.<br>
	 * <br>
	 *
	 */
	@Override
	public int showCustomDialog(String titre, WDObjet variable, String[] text, int[] valButton, int blocEdit, int flags, int numIcone, String imageID) {
		boolean reverse = reverseMode;
		WDEntier pRetour = new WDEntier(0);
		AlertDialog pAlert = createDialog(titre);
		switch (numIcone) {
		case 1:
			pAlert.setIcon(android.R.drawable.ic_dialog_info);
			if (!reverse) {
				break;
			}
			WDObjet.flagInversion = !WDObjet.flagInversion;
			// fall through
		case 2:
			pAlert.setIcon(android.R.drawable.ic_dialog_alert);
			if (!reverse) {
				break;
			}
			// fall through
		case 3:
			pAlert.setIcon(android.R.drawable.ic_dialog_info);
			if (!reverse) {
				break;
			}
			// fall through
		default:
			// icône fournie par l'appelant
			if (imageID != null && !imageID.equals("")) {
				Drawable drawable = ImageLoader.loadImage(imageID);
				if (drawable != null) {
					pAlert.setIcon(drawable);
				}
			}
			break;
		}

		for (int i = 0; i < text.length; i++) {
			StringBuffer buffer = new StringBuffer();
			TextUtils2.formatLabel(text[i].toString(), buffer);
			text[i] = buffer.toString();
			if (reverse) {
				break;
			}
		}

		int nbButtons = Math.min(3, text.length);
		for (int i = 0; i < nbButtons; i++) {
			int which = DialogInterface.BUTTON_NEUTRAL;
			switch (i) {
			case 0:
				which = DialogInterface.BUTTON_POSITIVE;
				if (!reverse) {
					break;
				}
				// fall through
			case 1:
				which = nbButtons > 2 ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_NEGATIVE;
				if (!reverse) {
					break;
				}
				// fall through
			case 2:
				which = DialogInterface.BUTTON_NEGATIVE;
				break;
			default:
				break;
			}
			int valeur = i < valButton.length ? valButton[i] : 0;
			pAlert.setButton(which, text[i], new IndexClickListener(this, pRetour, valeur));
			if (reverse) {
				break;
			}
		}

		EditText saisie = null;
		if (variable != null) {
			LinearLayout layout = new LinearLayout(pAlert.getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			saisie = new EditText(pAlert.getContext());
			saisie.setText(variable.getString());
			saisie.setSelectAllOnFocus(true);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(8, 2, 8, 2);
			layout.addView(saisie, params);
			pAlert.setView(layout);
		}

		showDialog(pAlert, true);
		int valRep = pRetour.getInt();
		if (variable != null) {
			// la saisie n'est reportée que si le bouton blocEdit a été choisi
			for (int i = 0; i < nbButtons; i++) {
				if (i < valButton.length && valButton[i] == valRep && i == blocEdit) {
					variable.setValeur(saisie != null ? saisie.getText().toString() : "");
					break;
				}
				if (reverse) {
					break;
				}
			}
		}
		return valRep;
	}

	/**
	 * Permet d'afficher un message d'erreur à l'utilisateur et attend que celui-ci ferme le message pour rendre la main.<br>
	 * <br>
	 *
	 */
	@Override
	protected void showErrorDialog(String message) {
		AlertDialog pAlert = createDialog(message);
		pAlert.setIcon(android.R.drawable.ic_dialog_alert);
		pAlert.setButton(DialogInterface.BUTTON_POSITIVE, WDMSG.getMessage(chaines[0]), new CloseClickListener(this));

		showDialog(pAlert, true);
	}
	/**
	 * Permet d'afficher une erreur fatale à l'utilisateur et attend que celui-ci ferme le message pour rendre la main.<br>
	 * l'application est terminée a la validation<br>
	 * <br>
	 *
	 */
	@Override
	protected void showFatalDialog(String titre, String message, String question, String appel) {
		AlertDialog pAlert = createDialog(message);
		pAlert.setTitle(WDMSG.getMessage(chaines[5]));
		pAlert.setCancelable(false);
		pAlert.setIcon(android.R.drawable.ic_dialog_alert);
		pAlert.setButton(DialogInterface.BUTTON_POSITIVE, WDMSG.getMessage(chaines[6]), new ExitClickListener(this));
		showDialog(pAlert, true);
	}
	/**
	 * Permet d'afficher un message d'information pour l'utilisateur et attend que celui-ci ferme le message pour rendre la main.<br>
	 * <br>
	 *
	 */
	@Override
	protected void showInfoDialog(String message) {
		AlertDialog pAlert = createDialog(message);
		pAlert.setIcon(android.R.drawable.ic_dialog_info);
		pAlert.setButton(DialogInterface.BUTTON_POSITIVE, WDMSG.getMessage(chaines[0]), new DismissClickListener(this));
		showDialog(pAlert, true);
	}

	/**
	 * L'avertissement est affiché comme un message d'erreur.<br>
	 * <br>
	 *
	 */
	@Override
	protected void showWarningDialog(String message) {
		showErrorDialog(message);
	}

	/**
	 * Non pris en charge sur Android : retourne une chaîne vide.<br>
	 * <br>
	 *
	 */
	@Override
	public String formatMessage(String texteEntete, String texte,String texteCorps, String imagePopup) {
		final String r="";
		return r;
	}

}
