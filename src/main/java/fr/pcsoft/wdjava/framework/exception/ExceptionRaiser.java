/*
 * Raises, notifies and formats errors for the framework. Fatal errors are thrown as WDException by
 * the throw* methods, and the raise/lever overloads without a context forward to them. Non-fatal
 * errors are built as WDErreurNonFatale, stored in the WDContexte as its last non-fatal error, and
 * then passed to the context's non-fatal handling. buildErrorText reads that stored error back and
 * renders the part chosen by a mode code. handleThrowable is the catch-all: below the outermost
 * call level it rethrows, and at the outermost level it displays or reports the error.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.cursor.DatabaseFactory;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.lang.reflect.InvocationTargetException;

public class ExceptionRaiser {
	/**
	 * Filled once at class load by running each literal through decryptChars. Every index from 0
	 * to 13 is read somewhere in this class, so reordering or removing entries changes which text
	 * each message uses.
	 */
	private static String[] strings = {
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars("")),
			decryptChars(stringToChars(""))
	};

	/**
	 * Renders the context's last non-fatal error, or an empty placeholder when none is stored, so
	 * the getters never see null. Mode 19 builds a multi-line report, 2 the message, 17 the
	 * detail, 4 the formatted message, 0 the error code and 1 the message followed by the detail.
	 * Each block tests a different value, so at most one block appends. debugMode changes the
	 * output only inside mode 19.
	 */
	public static final String buildErrorText(WDContexte contexte, int modeErreur) {
		boolean bIHM = FrameworkException.debugMode;
		WDErreurNonFatale errNonFatale = contexte.getDerniereErreurNonFatale();
		if (errNonFatale == null) {
			errNonFatale = new WDErreurNonFatale("", "");
		}
		StringBuffer sb = new StringBuffer("");
		construction: {
			// A silent error skips the report and returns the text DatabaseFactory gives for this
			// fixed code.
			if (modeErreur == 19) {
				if (errNonFatale.isSilent()) {
					return DatabaseFactory.getErrorText(1089);
				}
				// Each report line starts with strings[12], and its label is the WDMSG extended
				// message keyed by a table entry.
				sb.append(strings[12]).append(WDMSG.getExtMessage(strings[4])).append(strings[8])
						.append(errNonFatale.getFormattedMessage()).append(strings[7]);
				sb.append(strings[12]).append(WDMSG.getExtMessage(strings[5])).append("\n");
				// With a detail, the detail line is written, and the strings[11] line is added
				// only in debug mode. Without a detail, the strings[11] line is always written.
				if (!errNonFatale.getDetail().equals("")) {
					sb.append(strings[12]).append(WDMSG.getExtMessage(strings[10])).append(strings[3]).append(errNonFatale.getDetail()).append("\n");
					if (bIHM) {
					   sb.append(strings[12]).append(WDMSG.getExtMessage(strings[11])).append("\n");
					}
				} else {
				   sb.append(strings[12]).append(WDMSG.getExtMessage(strings[11])).append("\n");
				}
				sb.append(strings[12]).append(WDMSG.getExtMessage(strings[9])).append(strings[2]).append(errNonFatale.getMessage())
						.append("\n");
				if (!bIHM) {
					break construction;
				}
			}
			if (modeErreur == 2) {
				sb.append(errNonFatale.getMessage());
				if (!bIHM) {
					break construction;
				}
			}
			if (modeErreur == 17) {
				sb.append(errNonFatale.getDetail());
				if (!bIHM) {
					break construction;
				}
			}
			if (modeErreur == 4) {
				sb.append(errNonFatale.getFormattedMessage());
				if (!bIHM) {
					break construction;
				}
			}
			if (modeErreur == 0) {
				sb.append(errNonFatale.getErrorCode());
				if (!bIHM) {
					break construction;
				}
			}
			// The message alone when the detail is empty. Otherwise a newline, a labelled line and
			// the detail are appended after it.
			if (modeErreur == 1) {
				sb.append(errNonFatale.getMessage());
				if (!errNonFatale.getDetail().equals("")) {
					sb.append("\n").append(WDMSG.getExtMessage(strings[6])).append(strings[1]);
					sb.append(errNonFatale.getDetail());
				}
			}
		}
		// Any mode other than the six handled ones leaves the buffer empty and returns an empty
		// string.
		return sb.toString();
	}

	/**
	 * Rethrows when the call stack is deeper than one level, so an enclosing caller handles the
	 * error. Only at the outermost level is it displayed.
	 */
	private static final void showOrThrow(WDException e) {
		if (WDAppelContexte.getContexte().getTaillePileAppel() > 1) {
			throw e;
		}
		e.afficher();
	}

	/**
	 * Lève une erreur à partir d'une WDWrapperException.<br>
	 * </br>
	 * @param e Exception d'origine
	 */
	public static void showTitledError(WDWrapperException e) {
	   throwError( WDMSG.getFormattedMessage(strings[13]) + "\n" + e.getMessage() );
	}

	/**
	 * Notifie une erreur non fatale dans la fonction courante.<br>
	 * </br>
	 * @param contexte Contexte courant
	 * @param mess Message d'erreur
	 */
	public static void notifyError( WDContexte contexte, String mess ) {
	   // The error is stored in the context before its handling runs, so buildErrorText and any
	   // handler can read it. All four notify methods follow this order and pass 0.
	   WDErreurNonFatale erreur = new WDErreurNonFatale( mess, contexte.getIdFonctionWLEnCours() );
		contexte.notifErreurNonFatale( erreur );
		contexte.executerTraitementErreurNonFatale( erreur, 0 );
	}

	/**
	 * Notifie une erreur non fatale représentée par un code et dans la fonction courante.<br>
	 * </br>
	 * @param contexte Contexte d'exécution
	 * @param mesg Message de l'erreur
	 * @param codeErreur Code de l'erreur non fatale associée
	 */
	public static void notifyErrorWithCode(WDContexte contexte,
			String mesg,
			int codeErreur) {
	   WDErreurNonFatale erreur = new WDErreurNonFatale( mesg, contexte.getIdFonctionWLEnCours(), codeErreur );
		contexte.notifErreurNonFatale( erreur );
		contexte.executerTraitementErreurNonFatale( erreur, 0 );
	}

	public static void notifyErrorWithDetail(WDContexte contexte,
			String mesg,
			String detail) {
	   WDErreurNonFatale erreur = new WDErreurNonFatale( mesg, contexte.getIdFonctionWLEnCours(), detail );
		contexte.notifErreurNonFatale( erreur );
		contexte.executerTraitementErreurNonFatale( erreur, 0 );
	}

	public static void notifyErrorConditional(WDContexte contexte,
			String mesg,
			boolean bTest) {
		// With bTest set, the error is dropped unless an HF function is running. With bTest false
		// it is always recorded and handled.
		if (bTest && !contexte.isFonctionHFEnCours()) { return; }
		WDErreurNonFatale erreur = new WDErreurNonFatale( mesg, contexte.getIdFonctionWLEnCours(), null, bTest );
		contexte.notifErreurNonFatale( erreur );
		contexte.executerTraitementErreurNonFatale( erreur, 0 );
	}

	/**
	 * Puts the exception's message under a title line from WDMSG and throws the result. Like every
	 * throw* method here, it never returns normally.
	 */
	public static void showException(Exception e) {
		throwError(WDMSG.getFormattedMessage(strings[0]) + "\n" + e.getMessage());
	}

	public static void throwError(String mesg) {
		throw new WDException(mesg);
	}

	/**
	 * Every WDException constructor here that takes a detail is also passed a trailing true.
	 */
	public static void throwErrorWithDetail(String mesg, String detail) throws WDException {
		throw new WDException(mesg, detail, true);
	}

	public static void throwErrorWithCode(String mesg, String detail, int errno) throws WDException {
		throw new WDException(mesg, detail, errno, true);
	}

	public static void throwErrorWithSource(String mesg, String detail, String source) throws WDException {
		throw new WDException(mesg, detail, source, true);
	}

	public static void throwErrorFull(String mesg, String detail, String source, int errno) throws WDException {
		throw new WDException(mesg, detail, source, errno, true);
	}

	public static void throwErrorWithStack(String mesg, StackTraceElement[] stack) {
		throw new WDException(mesg, stack);
	}

	// Noms sous lesquels les appelants lèvent et notifient les erreurs
	public static void raise(String mesg) {
		throwError(mesg);
	}

	public static void lever(String mesg) {
		throwError(mesg);
	}

	public static void raiseError(String mesg) {
		throwError(mesg);
	}

	public static void raise(String mesg, String detail) {
		throwErrorWithDetail(mesg, detail);
	}

	public static void lever(String mesg, String detail) {
		throwErrorWithDetail(mesg, detail);
	}

	public static void lever(String mesg, String detail, int errno) {
		throwErrorWithCode(mesg, detail, errno);
	}

	public static void raise(String mesg, String detail, String source) {
		throwErrorWithSource(mesg, detail, source);
	}

	public static void lever(String mesg, String detail, String source) {
		throwErrorWithSource(mesg, detail, source);
	}

	public static void raise(String mesg, String detail, String source, int errno) {
		throwErrorFull(mesg, detail, source, errno);
	}

	public static void lever(String mesg, String detail, String source, int errno) {
		throwErrorFull(mesg, detail, source, errno);
	}

	/**
	 * The overloads taking a context notify a non-fatal error instead of throwing.
	 */
	public static void raise(WDContexte contexte, String mesg, String detail) {
		notifyErrorWithDetail(contexte, mesg, detail);
	}

	public static void raiseError(WDContexte contexte, String mesg, String detail) {
		notifyErrorWithDetail(contexte, mesg, detail);
	}

	public static void raiseInContext(WDContexte contexte, String mesg, String detail) {
		notifyErrorWithDetail(contexte, mesg, detail);
	}

	public static void lever(WDContexte contexte, String mesg, String detail) {
		notifyErrorWithDetail(contexte, mesg, detail);
	}

	/**
	 * I/O and HF exceptions go through showException, so they come back out as a titled
	 * WDException.
	 */
	public static void reportIo(WDIoException e) {
		showException(e);
	}

	public static void raise(WDHFException e) {
		showException(e);
	}

	public static void reportWrapped(WDWrapperException e) {
		showTitledError(e);
	}

	/**
	 * Mémorise dans le contexte l'erreur non fatale d'une autre couche (HF) sans la traiter.
	 */
	public static void register(WDContexte contexte, WDErreurNonFatale erreur) {
		contexte.notifErreurNonFatale(erreur);
	}

	/**
	 * Dispatches on the throwable's type. With debugMode false, each case returns after its own
	 * step. With it true, control goes on to the later checks: for example, a WDException shown at
	 * the top level is then also reported with its stack at the end.
	 */
	public static final void handleThrowable(Throwable t) {
		boolean bIHM = FrameworkException.debugMode;
		if (t instanceof WDException) {
			showOrThrow( (WDException) t);
			if (!bIHM) {
				return;
			}
		}

		// A silent error is rethrown below the outermost level. At the outermost level it is
		// dropped with no display and no report.
		if (t instanceof WDSilentError) {
			if (WDAppelContexte.getContexte().getTaillePileAppel() > 1) {
				throw (WDSilentError) t;
			}
		} else {
			// Focus is put back before the control reference is cleared. Clearing first would make
			// restoreFocus do nothing.
			if (t instanceof FocusRestoreError) {
				((FocusRestoreError) t).restoreFocus();
				((FocusRestoreError) t).clearControl();
				if (!bIHM) {
					return;
				}
			}

			// Unwraps a reflective call and handles the target exception recursively.
			if (t instanceof InvocationTargetException) {
				handleThrowable( ( (InvocationTargetException) t).getTargetException());
				if (!bIHM) {
					return;
				}
			}

			// A WDException given as the cause is shown or rethrown. If showOrThrow returns, the
			// outer throwable is still reported below.
			if (t.getCause() != null && t.getCause() instanceof
					WDException) {
				showOrThrow( (WDException) t.getCause());
			}

			String cause = t.getClass().getName();
			// Without a message the report text is the class name. With one it is strings[1]
			// followed by the message, and the class name is not included.
			cause = t.getMessage() != null ? strings[1] + t.getMessage() : cause;
			WDAPIJava.signalerExceptionAvecPile(cause, t.getStackTrace());
		}
	}

	// Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs
	private static String decryptChars(char[] chars) {
		// Works in place: each char is XORed with one of five values chosen by its index modulo 5.
		// For example, index 7 gives 7 % 5 = 2 and uses 53. The result is interned.
		for (int i = 0, imax = chars.length; i < imax; ++i) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c = (char) (c ^ 110);
					break;
				case 1:
					c = (char) (c ^ 81);
					break;
				case 2:
					c = (char) (c ^ 53);
					break;
				case 3:
					c = (char) (c ^ 5);
					break;
				default:
					c = (char) (c ^ 119);
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String str) {
		char[] arr = str.toCharArray();
		// A one-character input is XORed with 119 first, so after decryptChars applies 110 at
		// index 0 it carries both values. Longer inputs pass through unchanged.
		if (arr.length == 1) {
			arr[0] ^= 119;
		}
		return arr;
	}
}
