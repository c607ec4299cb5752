/*
 * Builds a version string once in the static block by passing a literal through prepareChars and
 * then xorDecode, and hands that string out from getNumeroVersion.
 */
package fr.pcsoft.wdjava.info;

public final class WDInfoVersion {
	static public boolean versionFlag;

	private static final String numeroVersion;

	public static String getNumeroVersion() {
		return numeroVersion;
	}

	static {
		versionFlag = false;
		numeroVersion = xorDecode(prepareChars(""));
	}

	private static char[] prepareChars(String p_strChaine) {
		char[] chars = p_strChaine.toCharArray();
		// Only a one-character array gets its char XORed with 6 here; every other length passes
		// through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 6;
		}
		return chars;
	}

	private static String xorDecode(char[] p_caractere) {
		int l = p_caractere.length;
		if (l > 0) {
			for (int i = 0; i < l; i++) {
				char code = 0;
				// The key cycles with period 5 by index, so index 7 uses case 2.
				switch (i % 5) {
				case 0:
					code = 91;
					break;
				case 1:
					code = 30;
					break;
				case 2:
					code = 28;
					break;
				case 3:
					code = 119;
					break;
				default:
					code = 6;
					break;

				}
				p_caractere[i] ^= code;
			}
		}
		return new String(p_caractere).intern();
	}
}
