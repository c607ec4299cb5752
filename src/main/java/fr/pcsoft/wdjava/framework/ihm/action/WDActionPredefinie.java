/*
 * Runs a predefined action chosen by an integer code, mostly against the window that
 * WDAppelContexte reports as current: clipboard actions on the field that window names as its
 * previous field, window state changes, record reads on the window's browsed file, quitting,
 * opening windows and running code or procedures. Email, screen rotation and web site codes are
 * passed to WDActionPredefinieExt. The static flag is shared by the handlers: when it is 0 each
 * case stops after its own action, and when it is nonzero the cases run on into the ones below and
 * checkParameters flips WDObjet.toggleFlag. An unknown code raises an error built from
 * messages[0].
 */
package fr.pcsoft.wdjava.framework.ihm.action;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.api.WDOBJ.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDActionPredefinie {

	public final static int ACT_AUCUNE = 0;
	public final static int ACT_FERMER_FENETRE = 1;
	public final static int ACT_QUITTER_APPLICATION = 2;
	public final static int ACT_OUVRIR_FENETRE = 3;
	public final static int ACT_MAXIMISER_FENETRE = 6;

	public final static int ACT_ICONISER_FENETRE = 7;

	public final static int ACT_RESTAURER_FENETRE = 8;

	public final static int ACT_COPIER = 9;

	public final static int ACT_COUPER = 10;

	public final static int ACT_COLLER = 11;

	public final static int ACT_COPIE_ECRAN = 27;

	public final static int ACT_LANCER_EXECUTABLE = 28;

	public final static int ACT_TOURNER_ECRAN = 29;

	public final static int ACT_EXEC_PROCEDURE = 1000;

	public final static int ACT_EXEC_PROCEDURE_GLOBALE = 1001;

	public final static int ACT_LECTURE_PREMIER_ENREG = 16;

	public final static int ACT_LECTURE_ENREG_PREC = 17;

	public final static int ACT_LECTURE_ENREG_SUIVANT = 18;

	public final static int ACT_LECTURE_DERNIER_ENREG = 19;

	public final static int ACT_ENVOI_EMAIL = 20;

	public final static int ACT_LANCE_SITE_WEB = 21;

	public final static int ACT_EXEC_PCODE_CLIC = 15;

	public final static int ACT_VIDER_CHAMP_SAISIE = 31;

	public final static int ACT_MESSAGE_INFO = 33;

	public final static int ACT_OUVRE_FEN_MCU = 34;

	public final static int ACT_BASCULER_FENETRE = 35;

	public final static int ACT_FERMER_FENETRE_VALEUR_RETOUR = 36;

	/**
	 * Read again on each call, so a change takes effect on the next action. The edit and window
	 * handlers and checkParameters use it.
	 */
	public static int flag;

	/**
	 * Built once when the class loads. Entry 0 is formatted with the unknown action code, and
	 * entry 1 with the expected and received argument counts.
	 */
	private static String[] messages = { decryptChars(toXorChars("")),
			decryptChars(toXorChars("")) };

	/**
	 * The target is the field whose name getChampPrecedent returns, looked up through
	 * WDIndirection.get2 with mode 4. The method returns false when there is no window, no name,
	 * or an object that is not a field. The args are ignored. With the flag set, ACT_COLLER
	 * pastes, cuts and copies, then returns false.
	 */
	private static boolean executeEditAction(int action, WDObjet[] args) {
		// Copied once so every case tests the same value.
		int numFlag = flag;
		WDAbstractFenetre fen = WDAppelContexte.getContexte()
				.getFenetreEnCours();
		if (fen != null) {
			String chaine = fen.getChampPrecedent();
			if (chaine != null) {
				WDObjet obj = WDIndirection.get2(chaine, 4);
				if (obj != null && obj.isChamp()) {
					WDChamp chp = (WDChamp) obj;
					// when the flag is set, each action falls through to the next one
					switch (action) {
					case ACT_COLLER:
						chp.coller();
						if (numFlag == 0) {
							return true;
						}
					case ACT_COUPER:
						chp.couper();
						if (numFlag == 0) {
							return true;
						}
					case ACT_COPIER:
						chp.copier();
						return numFlag == 0;
					default:
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * args[0] says whether to ask for confirmation and args[1] is the question. If ouiNon returns
	 * 0, the program keeps running and the method returns false; otherwise finProgramme is called
	 * and the method returns true.
	 */
	private static boolean quitApplication(WDObjet[] args) {
		checkParameters(2, args);
		boolean ret = true;
		if (args[0].getBoolean()) {
			String question = args[1].getString();
			if (WDAPIFenetre.ouiNon(question).getInt() == 0) {
				ret = false;
			}
		}
		if (ret) {
			WDAPIVM.finProgramme();
		}
		return ret;
	}

	/**
	 * Returns the boolean result of the record read, or false when there is no window or the code
	 * is not one of the four read codes. The current window must be a WDFenetre or the cast fails.
	 */
	private static boolean executeNavigation(int action, WDObjet[] args) {
		boolean b = false;
		WDFenetre fen = (WDFenetre) WDAppelContexte.getContexte()
				.getFenetreEnCours();
		if (fen != null) {
			switch (action) {
			case ACT_LECTURE_PREMIER_ENREG:
				b = WDAPIHF.hLitPremier(fen.getFichierParcouru(),
						fen.getRubriqueParcourue()).getBoolean();
				break;
			case ACT_LECTURE_ENREG_PREC:
				b = WDAPIHF.hLitPrecedent(fen.getFichierParcouru(),
						fen.getRubriqueParcourue()).getBoolean();
				break;
			case ACT_LECTURE_ENREG_SUIVANT:
				b = WDAPIHF.hLitSuivant(fen.getFichierParcouru(),
						fen.getRubriqueParcourue()).getBoolean();
				break;
			case ACT_LECTURE_DERNIER_ENREG:
				b = WDAPIHF.hLitDernier(fen.getFichierParcouru(),
						fen.getRubriqueParcourue()).getBoolean();
				break;
			default:
				break;
			}
		}
		return b;
	}

	/**
	 * Used for ACT_LANCER_EXECUTABLE, which is therefore reported as not performed.
	 */
	private static boolean executeNoOp(WDObjet[] args) {
		return false;
	}

	/**
	 * Returns true whenever a current window exists, whatever the code, and false otherwise.
	 */
	private static boolean executeWindowAction(int action, WDObjet[] args) {
		boolean b = false;
		int numFlag = flag;
		WDAbstractFenetre fenetre = WDAppelContexte.getContexte()
				.getFenetreEnCours();
		if (fenetre != null) {
			b = true;
			// when the flag is set, each action falls through to the next one
			switch (action) {
			case ACT_FERMER_FENETRE:
				fenetre.ferme(true, true, null);
				if (numFlag == 0) {
					break;
				}
			case ACT_FERMER_FENETRE_VALEUR_RETOUR:
				// Without arguments the window is closed with no returned value set.
				if (args != null && args.length > 0) {
					fenetre.setValeurRenvoyee(args[0]);
				}
				fenetre.ferme(true, true, null);
				if (numFlag == 0) {
					break;
				}
			case ACT_MAXIMISER_FENETRE:
				fenetre.maximise();
				if (numFlag == 0) {
					break;
				}
			case ACT_RESTAURER_FENETRE:
				fenetre.restaure();
				if (numFlag == 0) {
					break;
				}
			case ACT_ICONISER_FENETRE:
				fenetre.iconise();
				if (numFlag == 0) {
					break;
				}
			case ACT_BASCULER_FENETRE:
				// With the flag at 0, a maximized window is only restored and any other window is
				// maximized.
				boolean bool = fenetre.isMaximisee();
				if (bool) {
					fenetre.restaure();
					if (numFlag == 0) {
						break;
					}
				}
				fenetre.maximise();
				if (numFlag == 0) {
					break;
				}
			// The last case, which always ends the switch.
			case ACT_COPIE_ECRAN:
				fenetre.captureEcran();
				break;
			default:
				break;
			}
		}
		return b;
	}

	/**
	 * A null args array counts as 0 arguments. For example, expected 2 with one argument formats
	 * messages[1] with "2" and "1". When the flag is set, the toggle flips on every call, even
	 * when enough arguments are present.
	 */
	protected static void checkParameters(int expected, WDObjet[] args) {
		int nbArgs = flag;
		int count = args != null ? args.length : 0;
		if (count < expected) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(messages[1],
					String.valueOf(expected), String.valueOf(count)));
		}
		if (nbArgs != 0) {
			WDObjet.toggleFlag = !WDObjet.toggleFlag;
		}
	}

	/**
	 * Main entry point. It returns whether the action was carried out.
	 */
	public static boolean executeActionPredefinie(int actionCode,
			WDObjet[] args) {
		boolean result = false;
		switch (actionCode) {
		case ACT_COPIER:
		case ACT_COUPER:
		case ACT_COLLER:
			result = executeEditAction(actionCode, args);
			break;
		case ACT_COPIE_ECRAN:
		case ACT_FERMER_FENETRE:
		case ACT_FERMER_FENETRE_VALEUR_RETOUR:
		case ACT_OUVRIR_FENETRE:
		case ACT_MAXIMISER_FENETRE:
		case ACT_RESTAURER_FENETRE:
		case ACT_ICONISER_FENETRE:
		case ACT_BASCULER_FENETRE:
			// Opening a window is handled here rather than in executeWindowAction, so it does not
			// need a current window. args[0] is passed to ouvrirFenetre with mode 2.
			if (actionCode == ACT_OUVRIR_FENETRE) {
				checkParameters(1, args);
				WDFenetre.ouvrirFenetre(args[0], 2, null);
				result = true;
			} else {
				result = executeWindowAction(actionCode, args);
			}
			break;
		case ACT_QUITTER_APPLICATION:
			result = quitApplication(args);
			break;
		// Reports success without doing anything.
		case ACT_OUVRE_FEN_MCU:
			result = true;
			break;
		case ACT_LANCER_EXECUTABLE:
			result = executeNoOp(args);
			break;
		case ACT_LECTURE_PREMIER_ENREG:
		case ACT_LECTURE_ENREG_PREC:
		case ACT_LECTURE_ENREG_SUIVANT:
		case ACT_LECTURE_DERNIER_ENREG:
			result = executeNavigation(actionCode, args);
			break;
		case ACT_VIDER_CHAMP_SAISIE:
			WDAPIFenetre.raz();
			result = true;
			break;
		case ACT_ENVOI_EMAIL:
		case ACT_TOURNER_ECRAN:
		case ACT_LANCE_SITE_WEB:
			// Each of these codes returns the extension's result. Email gives false.
			result = WDActionPredefinieExt.executeExtraAction(actionCode, args);
			break;
		case ACT_EXEC_PCODE_CLIC:
			checkParameters(1, args);
			// args[0] is the code to execute, passed with mode 18.
			WDAPIVM.executeTraitement(args[0], 18);
			result = true;
			break;
		case ACT_MESSAGE_INFO:
			checkParameters(1, args);
			WDAPIFenetre.info(args[0].getString());
			result = true;
			break;
		case ACT_EXEC_PROCEDURE:
		case ACT_EXEC_PROCEDURE_GLOBALE:
			checkParameters(1, args);
			// args[0] names the procedure and the rest become its arguments. With three args, tArg
			// holds args[1] and args[2]. With one arg it is empty.
			WDObjet[] tArg = new WDObjet[args.length - 1];
			System.arraycopy(args, 1, tArg, 0, tArg.length);
			WDAPIVM.executeTraitement(args[0], 10, tArg);
			result = true;
			break;
		case ACT_AUCUNE:
			result = true;
			break;
		default:
			// The result stays false if throwError returns.
			String msg = messages[0];
			msg = WDMSG.formatMessage(msg, String.valueOf(actionCode));
			ExceptionRaiser.throwError(msg);
			break;
		}
		return result;
	}

	// XOR-decodes an obfuscated message string
	private static String decryptChars(char[] arr) {
		// Rewrites the array in place, XORing each character with one of five keys chosen by its
		// index modulo 5, then interns the result.
		char c;
		int i = 0;
		int n = arr.length;
		while (n > i) {
			c = arr[i];
			switch (i % 5) {
			case 0:
				arr[i] = (char) (14 ^ c);
				break;
			case 1:
				arr[i] = (char) (109 ^ c);
				break;
			case 2:
				arr[i] = (char) (32 ^ c);
				break;
			case 3:
				arr[i] = (char) (52 ^ c);
				break;
			default:
				arr[i] = (char) (80 ^ c);
				break;
			}
			++i;
		}
		return new String(arr).intern();
	}

	/**
	 * Only a one-character string has its character XORed with 0x50 before decoding. Longer or
	 * empty strings pass through unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x50;
		}
		return chars;
	}
}
