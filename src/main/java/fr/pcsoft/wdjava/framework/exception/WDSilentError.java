/*
 * Error whose text comes from two strings decoded when the class loads. getMessage returns the
 * second; printStackTrace(PrintStream) prints the first; the other two print overloads print
 * nothing.
 */
package fr.pcsoft.wdjava.framework.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Error with a fixed message whose stack trace printing outputs at most one fixed line.
 */
public class WDSilentError extends Error {
	/**
	 * Index 0 is printed by the PrintStream overload and index 1 is the message.
	 */
	private static String[] messages;
	static {
		WDSilentError.messages = new String[] {
                xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
		};
	}
   
	/**
	 * A one-character input is XORed with 'X' first; longer input passes through unchanged.
	 */
	private static char[] toXorChars(String str) {
		char[] xc = str.toCharArray();
		if ((xc.length == 1)) {
			xc[0] = ((char)(xc[0] ^ 'X'));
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
				v = 21;
				break;
			case 1:
				v = 1;
				break;
			case 2:
				v = 25;
				break;
			case 3:
				v = 9;
				break;
			default:
				v = 88;
			}
			xc[i] = ((char)(c ^ v));
		}
		return new String(xc).intern();
	}

    
    /**
     * No per-instance state; all output comes from the static messages.
     */
    public WDSilentError() {
    }

    public String getMessage() {
        return WDSilentError.messages[1];
    }

    public void printStackTrace() {
    }

    public void printStackTrace(PrintStream ps) {
        ps.println(WDSilentError.messages[0]);
    }

    public void printStackTrace(PrintWriter pw) {
    }
}
