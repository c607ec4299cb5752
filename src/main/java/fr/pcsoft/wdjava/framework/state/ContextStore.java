/*
 * Holds up to five contexts, one per fixed id, created on first request and released together.
 * getContext checks the id, creates the matching context type once and caches it in the array, so
 * later calls with the same id return the same object. The static callFunction overloads tell the
 * current call context that a WL function is running and return that context. When the flags are
 * omitted they default to true and false.
 */
package fr.pcsoft.wdjava.framework.state;

import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class ContextStore {
	/**
	 * Maps to a WDContexte in getContext.
	 */
	public static final int ID_CTX_GENERAL = 0;
	/**
	 * Context id for the math extension.
	 * <i>See also {@link MathContext}</i>
	 */
	public static final int ID_CTX_MATH = 1;
	/**
	 * Context id for the http extension.
	 * <i>See also {@link HttpContext}</i>
	 */
	public static final int ID_CTX_HTTP = 2;
	/**
	 * Context id for the string extension.
	 * <i>See also {@link StringContext}</i>
	 */
	public static final int ID_CTX_CHAINE = 3;
	/**
	 * Context id for the VM extension.
	 * <i>See also {@link VmContext}</i>
	 */
	public static final int ID_CTX_VM = 4;
	/**
	 * Error text for out-of-range ids, decoded at class load.
	 */
	private static String m_sMsgErreur = xorDecode(
			toXorChars(""));
	/**
	 * Slot i holds the context for id i and stays null until first requested.
	 */
	private final Releasable[] m_lstContextes = new Releasable[5];
	public static WDContexte callFunction(String name) {
		return callFunction(name, true, false);
	}
	public static WDContexte callFunction(String name, boolean arg1) {
		return callFunction(name, arg1, false);
	}

	public static WDContexte callFunction(String arg0, boolean arg1, boolean arg2) {
	    WDContexte contextGeneral = WDAppelContexte.getContexte();
	    contextGeneral.notifExecFoncWL(arg0, arg1, arg2);
	    return contextGeneral;
	}
	/**
	 * When nonzero, release stops after the current slot and VmContext.indexOfId stops its search
	 * early.
	 */
	public static int abortFlag = 0;
   
	/**
	 * Only a one-character input is XORed with 6 before decoding.
	 */
	private static char[] toXorChars(String str) {
		char[] xc = str.toCharArray();
		if ((xc.length == 1)) {
			xc[0] = ((char)(xc[0] ^ 6));
		}
		return xc;
	}

	// XOR-decodes the characters in place with a five-value key
	private static String xorDecode(char[] xc) {
		// The key repeats every five characters and the result is interned.
		int count = xc.length;
		for (int i = 0; (count > i); i++) {
			char c = xc[i];
			int v;
			switch ((i % 5)) {
			case 0:
				v = 92;
				break;
			case 1:
				v = 12;
				break;
			case 2:
				v = 10;
				break;
			case 3:
				v = 92;
				break;
			default:
				v = 6;
			}
			xc[i] = ((char)(c ^ v));
		}
		return new String(xc).intern();
	}
	public Releasable getContext(int index) throws IllegalArgumentException {
		// Example: -1 or 5 throws IllegalArgumentException, while 0 to 4 are valid.
		if ((index < 0) || (index >= 5)) {
			throw new IllegalArgumentException(m_sMsgErreur);
		}
		Releasable contexte = m_lstContextes[index];
		if ((contexte == null)) {
			// Each valid index has a case, so contexte is never null when stored.
			switch (index) {
            case 0:
		    	contexte = new WDContexte();
		    	break;
            case 1:
		    	contexte = new MathContext();
		    	break;
            case 2:
		    	contexte = new HttpContext();
		    	break;
            case 3:
		    	contexte = new StringContext();
		    	break;
            case 4:
		    	contexte = new VmContext();
		    	break;
            }
			m_lstContextes[index] = contexte;
		}
		return contexte;
	}

	public void release() {
		int count = 0;
		if (m_lstContextes != null) {
			count = m_lstContextes.length;
		}
		// Slots are released in index order and empty ones are skipped. The array is not cleared,
		// so getContext later returns the same released object instead of a new one.
		for (int i = 0; (i < count); i++) {
			Releasable context = m_lstContextes[i];
			if (context != null) {
				context.release();
			}
			if (abortFlag != 0) {
				break;
			}
		}
	}
}
