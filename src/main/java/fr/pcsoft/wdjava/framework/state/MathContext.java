/*
 * Registry of matrices keyed by lower-cased name, so lookup, replacement and removal ignore case.
 * The map is created on the first addMatrix and dropped by release. getMatrix raises an error
 * through ExceptionRaiser for a missing name only when mustExist is true.
 */
package fr.pcsoft.wdjava.framework.state;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.math.Matrix2;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.HashMap;

public class MathContext implements Releasable {
	/**
	 * Message key for the missing-matrix error, decoded at class load.
	 */
	private static String m_sMsgErreur = xorDecode(
			toXorChars(""));
	/**
	 * Null until the first addMatrix and again after release.
	 */
	private HashMap m_hmMatrices = null;

	private static char[] toXorChars(String str) {
		char[] xc = str.toCharArray();
		if ((xc.length == 1)) {
			// Only a one-character input is XORed with 111 before decoding.
			xc[0] = ((char)(xc[0] ^ 111));
		}
		return xc;
	}

	// XOR-decodes the characters in place with a five-value key
	private static String xorDecode(char[] xc) {
		int count = xc.length;
		for (int i = 0; (count > i); i++) {
			char c = xc[i];
			int v;
			switch ((i % 5)) {
			case 0:
				v = 54;
				break;
			case 1:
				v = 38;
				break;
			case 2:
				v = 19;
				break;
			case 3:
				v = 98;
				break;
			default:
				v = 111;
			}
			xc[i] = ((char)(c ^ v));
		}
		return new String(xc).intern();
	}

	// Looks up a matrix by case-insensitive name; raises an error when missing and mustExist is set
	public Matrix2 getMatrix(String name, boolean mustExist) {
		Matrix2 matrix = null;
		if (m_hmMatrices != null && !m_hmMatrices.isEmpty()) {
			// name must not be null. toLowerCase uses the default locale, the same as addMatrix,
			// so keys match.
			matrix = (Matrix2) m_hmMatrices.get(name.toLowerCase());
		}
		if (matrix == null && mustExist) {
			ExceptionRaiser.throwError(WDMSG.getFormattedMessage(m_sMsgErreur));
		}
		return matrix;
	}

	public void addMatrix(Matrix2 matrix) {
		if (m_hmMatrices == null) {
			m_hmMatrices = new HashMap();
		}
		// A matrix whose name already exists in any case replaces the old entry, and the old one
		// is not released.
		m_hmMatrices.put(matrix.getName().toLowerCase(), matrix);
	}

	public void removeMatrix(String name) {
		if (m_hmMatrices != null) {
			Matrix2 matrix = (Matrix2) m_hmMatrices.remove(name.toLowerCase());
			// Only this path releases a matrix; release clears the map without releasing each
			// matrix.
			if (matrix != null) {
				matrix.release();
			}
		}
	}

	@Override
	public void release() {
		if (m_hmMatrices != null) {
			m_hmMatrices.clear();
			m_hmMatrices = null;
		}
	}
}
