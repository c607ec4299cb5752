/*
 * Runtime exception whose error details live in static fields, so every constructor first calls
 * reset, then stores its arguments and usually builds a trace. Building a new WDException
 * therefore replaces what the static getters report for any earlier one. buildTrace puts context
 * before the message (current pcode, WL function name) and adds file, class, method and line from
 * the first stack frame whose file name matches a prefix. afficher and each printStackTrace
 * override send that trace to report, which shows a message box or writes the trace to the
 * project's error file and ends the application. executerProcedureWL runs a named procedure and
 * acts on its numeric result.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

public class WDException extends RuntimeException {
	/**
	 * Shared by all instances: reset clears these fields, and the latest constructor and
	 * buildTrace fill them.
	 */
	private static String messageException;
	private static int code = 0;
	private static int ligne;
	private static String fichier;
	private static String messageDetail;
	private static String methode;
	private static String classe;
	/**
	 * Window current at the most recent reset, taken from the call context.
	 */
	public static WDAbstractFenetre m_fenetreEnCours = null;
	/**
	 * When null or empty, buildTrace falls back to the context's current function name.
	 */
	private static String nomFonctionWL = null;
	/**
	 * Trace text handed to report; stays empty when a constructor is told not to build it.
	 */
	private String messageTrace="";
	/**
	 * Stack frames from the first matching frame onward, one per line.
	 */
	private String stackText = "";

	/**
	 * Entries are decoded once at class load and used by index: as WDMSG keys, as separators, as
	 * the file-name prefix in buildTrace and as the prefix for procedure errors.
	 */
	private static String[] big2XorChars = {
		xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
		, xorDecode(toXorChars(""))
	};
	
	/**
	 * Only a one-character input has its character XORed with 27 before decoding; longer input
	 * passes through unchanged.
	 */
	private static char[] toXorChars(String str) {
		char[] xc = str.toCharArray();
		if ((xc.length == 1)) {
			xc[0] = ((char)(xc[0] ^ 27));
		}
		return xc;
	}

	// XOR-decodes the characters in place with a five-value key
	private static String xorDecode(char[] xc) {
		// The key repeats every five characters, so character 5 uses the same key as character 0;
		// the result is interned.
		int count = xc.length;
		for (int i = 0; (count > i); i++) {
			char c = xc[i];
			int v;
			switch ((i % 5)) {
			case 0:
				v = 4;
				break;
			case 1:
				v = 2;
				break;
			case 2:
				v = 113;
				break;
			case 3:
				v = 88;
				break;
			default:
				v = 27;
			}
			xc[i] = ((char)(c ^ v));
		}
		return new String(xc).intern();
	}

	private void report(String errorMessage) {
		boolean tmp=FrameworkException.debugMode;
		// Code 73001 gets an extra formatted message placed before messageException; any other
		// code leaves it unchanged.
		if (code>0){
			switch(code){
			case 73001:
				messageException=WDMSG.getFormattedMessage(big2XorChars[12]) + big2XorChars[1]+ messageException;
				break;
			}
		}
		// Without a call context the message is shown in a box, and the method returns there
		// unless debugMode is set.
		if (WDAppelContexte.getContexte()==null){
			AbstractMessageBox.getInstance().showMessage(99, messageException, new String[0], 0);
			if(!tmp)return;
		}
		File f=WDProjet.getInstance().getFichierErrWL();
		// With no error file configured, the message box at the end is the output.
		if (f!=null)
		try {
			// The file is overwritten, not appended, and getBytes uses the platform default
			// charset; after a successful write the application ends.
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(errorMessage.getBytes());
			fos.close();
			WDProjet.getInstance().terminerApplication();
			return;
		} catch (Exception e) {
			if(!tmp)return;
		}
		String msg = WDProjet.getInstance().getNom() + big2XorChars[14] + WDMSG.getExtMessage(big2XorChars[13]);
		AbstractMessageBox.getInstance().showMessage(99, messageException, new String[0], 0);
	}

	private String buildTrace(StackTraceElement[] stackTrace) {
		String messages = "";
			// Codes from 1 to 1000 skip the context prefix. Example: codes 0 and 73001 get the
			// pcode and function lines, while code 500 keeps only its message.
			if (code<=0 || code>1000){
			// Needs a non-null call context, and getLastPCode must not return null because equals
			// is called on it.
			String pcodeEnCours=WDAppelContexte.getContexte().getLastPCode();
				if (!pcodeEnCours.equals("")){
					messages = WDMSG.formatExtMessage(big2XorChars[0], pcodeEnCours) + "\n"; 
				}
				// A name passed to the constructor takes priority over the context's current
				// function.
				if (nomFonctionWL==null||nomFonctionWL.equals(""))nomFonctionWL=WDAppelContexte.getContexte().getNomFonctionWLEnCours();
				if (!nomFonctionWL.equals(""))
					messages += WDMSG.formatMessage(big2XorChars[7],nomFonctionWL)+"\n";
				switch (code) {
					case 73001:
						messages += WDMSG.getFormattedMessage(big2XorChars[5]) + big2XorChars[1];
						break;
				}
				// messageException is static, so the prefixed text is also what
				// getMessageException returns.
				messageException = messages + messageException;
			}
			String msg = messageException + big2XorChars[3];
			StringBuffer strstack = new StringBuffer();
			if (stackTrace != null) {
				boolean pcsStackTrace = false;
				// Location fields are filled from the first frame whose file name starts with the
				// prefix. That frame and every later one go into stackText, and earlier frames are
				// dropped. If no frame matches, stackText is empty and msg has no location lines.
				for (int i = 0; i < stackTrace.length; ++i) {
					if (!pcsStackTrace && stackTrace[i] != null && stackTrace[i].getFileName() != null&& stackTrace[i].getFileName().startsWith(big2XorChars[10])) {
						pcsStackTrace = true;
						fichier = stackTrace[i].getFileName();
						msg += big2XorChars[1] + WDMSG.getExtMessage(big2XorChars[8]) + big2XorChars[2]+fichier;
						classe = stackTrace[i].getClassName();
						msg += "\n" + WDMSG.getExtMessage(big2XorChars[6]) + big2XorChars[2]+classe;
						methode = stackTrace[i].getMethodName();
						msg += "\n" + WDMSG.getExtMessage(big2XorChars[4]) + big2XorChars[2]+methode;
						ligne = stackTrace[i].getLineNumber();
						msg += "\n" + WDMSG.getExtMessage(big2XorChars[9]) + big2XorChars[2]+ligne;
					}
					if (pcsStackTrace) {
						strstack.append(stackTrace[i]).append("\n");
					}
				}
				stackText = strstack.toString();
		}
		return msg;
	}

	/**
	 * Order matters in every constructor: reset first, because it clears the shared fields, then
	 * the arguments, because buildTrace reads code and nomFonctionWL.
	 */
	public WDException(String pMessage, int pCode) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		code = pCode;
		messageTrace = buildTrace(this.getStackTrace());
	}

	public WDException(String pMessage, String pDetail) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		nomFonctionWL = pDetail;
		messageTrace = buildTrace(this.getStackTrace());
		
	}

	public WDException(String pMessage, String pDetail, int pCode, boolean stackParticulier) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		messageDetail = pDetail;
		code = pCode;
		// When stackParticulier is false no trace is built, so messageTrace stays empty and
		// messageException gets no context prefix.
		if (stackParticulier) {
			messageTrace = buildTrace(this.getStackTrace());
		}
	}

	public WDException(String pMessage, String pDetail, String pFuncWL, int pCode, boolean stackParticulier) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		messageDetail = pDetail;
		nomFonctionWL = pFuncWL;
		code = pCode;
		if (stackParticulier) {
			messageTrace = buildTrace(this.getStackTrace());
		}
	}

	public WDException(String pMessage, String pDetail, String pFuncWL, boolean stackParticulier) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		messageDetail = pDetail;
		nomFonctionWL = pFuncWL;
		if (stackParticulier) {
			messageTrace = buildTrace(this.getStackTrace());
		}
	}

	public WDException(String pMessage, String pDetail, boolean stackParticulier) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		messageDetail = pDetail;
		if (stackParticulier) {
			messageTrace = buildTrace(this.getStackTrace());
		}
	}

	public WDException(String pMessage, boolean stackParticulier) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		if (stackParticulier) {
			messageTrace = buildTrace(this.getStackTrace());
		}
	}

	/**
	 * Builds the trace from the given frames instead of this exception's own; a null array
	 * produces no location lines.
	 */
	public WDException(String pMessage, StackTraceElement[] stackTrace) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		messageTrace = buildTrace(stackTrace);
	}


	public WDException(String pMessage) {
		super(pMessage);
		WDException.reset();
		messageException = pMessage;
		messageTrace = buildTrace(this.getStackTrace());
	}

	public static String getClasse() {
		return classe;
	}
	public static int getCode() {
		return code;
	}
	public static String getFichier() {
		return fichier;
	}

	public static int getLigne() {
		return ligne;
	}

	public static String getMessageException() {
		return messageException;
	}

	public static String getMethode() {
		return methode;
	}

	/**
	 * Calls getContexte() without a null check, so a call context must exist whenever a
	 * WDException is created.
	 */
	public static void reset() {
		messageException = "";
		messageDetail = "";
		ligne = 0;
		code = 0;
		methode = "";
		fichier = "";
		classe = "";
		nomFonctionWL=null;
		WDException.m_fenetreEnCours = WDAppelContexte.getContexte().getFenetreEnCours();
	}

	public void afficher() {
		report(messageTrace);
	}

	public void executerProcedureWL(String procedureName) {
		// An unknown name finds no callback and the method does nothing. A found procedure runs
		// with no arguments.
		final WDCallback callback = WDCallback.chercherProcedure(procedureName, 0);
		if (callback != null) {
			Object result = null;
			try {
				 result = callback.executerProcedureCallback(new WDObjet[0],
						false);
			} catch (IllegalArgumentException e) {
				ErrorReporter.reportError(big2XorChars[11] + procedureName, e);
			} catch (NoSuchMethodException e) {
				ErrorReporter.reportError(big2XorChars[11] + procedureName, e);
			} catch (IllegalAccessException e) {
				ErrorReporter.reportError(big2XorChars[11] + procedureName, e);
			} catch (InvocationTargetException e) {
				// A WDException raised inside the procedure is reported and then rethrown as is;
				// other targets are only reported.
				ErrorReporter.reportError(big2XorChars[11] + procedureName, e);
				Throwable exc = e.getTargetException();
				if (exc instanceof WDException) {
					throw (WDException) exc;
				}
			}
			// Numeric result -2147483647 rethrows this exception and -2147483645 throws
			// FocusRestoreError. Any other number ends the application. A null or non-numeric
			// result also ends it, through the call after the switch.
			if (result != null
					&& result instanceof WDObjet
					&& ((WDObjet) result).isNumerique()) {
				switch (((WDObjet) result).getInt()) {
				case -2147483647:
					throw this;
				case -2147483645:
					throw new FocusRestoreError(null);
				default:
					WDProjet.getInstance().terminerApplication();
					if (FrameworkException.debugMode) {
						break;
					}
					return;
				}
			}
			WDProjet.getInstance().terminerApplication();
		}
	}

	@Override
	public Throwable getCause() {
		return super.getCause();
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public final String getNomFonctionWL() {
		if(nomFonctionWL == null) {
            return "";
        } else {
            return nomFonctionWL;
        }
	}

	@Override
	public void printStackTrace() {
		report(messageTrace);
	}

	@Override
	public void printStackTrace(PrintStream s) {
		report(messageTrace);
	}

	@Override
	public void printStackTrace(PrintWriter pw) {
		report(messageTrace);
	}

	public final void setNomFonctionWL(String nomFonc) {
		// Static, so this changes the name for every instance and for the next trace built.
		WDException.nomFonctionWL = nomFonc;
	}
}
