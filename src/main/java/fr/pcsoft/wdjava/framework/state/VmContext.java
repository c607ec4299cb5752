/*
 * Keeps stopwatches in a list, at most one per id, found by linear search. register starts the
 * stopwatch for an id, creating and adding it the first time. readValue stops it and returns the
 * elapsed time, and peekValue returns the elapsed time without stopping it. An unknown id in
 * either read raises error code 1125 through ExceptionRaiser, with the id in the message.
 */
package fr.pcsoft.wdjava.framework.state;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.Stopwatch;

import java.util.ArrayList;
import java.util.Iterator;

public class VmContext implements Releasable {
	/**
	 * A list despite the name; null until the first register and again after release.
	 */
	private ArrayList m_hmCompteurs = null;
	private static String m_sMsgErreur = xorDecode(
			toXorChars(""));

	
	/**
	 * Returns the position of the first stopwatch with this id, or -1. When ContextStore.abortFlag
	 * is nonzero the search stops after the first entry, so a later match also gives -1.
	 */
	private final int indexOfId(int id) {
		if (m_hmCompteurs != null) {
			Iterator itr = m_hmCompteurs.iterator();
			for (int i = 0; itr.hasNext(); i++) {
				Stopwatch chrono = (Stopwatch) itr.next();
				int chronoId = chrono.getId();
				if ((chronoId == id)) {
					return i;
				}
				if (ContextStore.abortFlag != 0) {
					break;
				}
			}
		}
		return (-1);
	}
	private static char[] toXorChars(String str) {
		char[] xc = str.toCharArray();
		if ((xc.length == 1)) {
			// Only a one-character input is XORed with 12 before decoding.
			xc[0] = ((char)(xc[0] ^ 12));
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
				v = 8;
				break;
			case 1:
				v = 125;
				break;
			case 2:
				v = 63;
				break;
			case 3:
				v = 24;
				break;
			default:
				v = 12;
			}
			xc[i] = ((char)(c ^ v));
		}
		return new String(xc).intern();
	
	}
	public void register(int id) {
		int flag = ContextStore.abortFlag;
		Stopwatch chrono = null;
		// An id that is already registered reuses its stopwatch and calls start on it again, so
		// the list never holds two entries for one id.
		int index = indexOfId(id);
		if ((index >= 0)) {
			chrono = (Stopwatch) m_hmCompteurs.get(index);
		} else {
			chrono = new Stopwatch(id);
			if (m_hmCompteurs == null) {
				m_hmCompteurs = new ArrayList();
			}
			m_hmCompteurs.add(chrono);
		}
		if ((chrono != null)) {
			chrono.start();
		}
		if (flag != 0) {
			boolean v3 = !WDObjet.stateFlag;
			WDObjet.stateFlag = v3;
		}
	}
	public long readValue(int id) {
		int flag = ContextStore.abortFlag;
		int index = indexOfId(id);
		if ((index < 0)) {
			ExceptionRaiser.throwErrorWithCode(WDMSG.formatMessage(m_sMsgErreur, String.valueOf(id)), "", 1125);
		}
		Stopwatch v2 = (Stopwatch) m_hmCompteurs.get(index);
		// Stopped before reading, unlike peekValue; a later readValue stops it again without a new
		// register.
		v2.stop();
		long time = v2.getElapsed();
		if (WDObjet.stateFlag) {
			flag = flag + 1;
			ContextStore.abortFlag = flag;
		}
		return time;
	}
	public long peekValue(int id) {
		int index = indexOfId(id);
		if ((index < 0)) {
			ExceptionRaiser.throwErrorWithCode(WDMSG.formatMessage(m_sMsgErreur, String.valueOf(id)), "", 1125);
		}
		Stopwatch chrono = (Stopwatch) m_hmCompteurs.get(index);
		// Reads without stopping, so the stopwatch keeps running.
		return chrono.getElapsed();
	}
	@Override
	public void release() {
		// Drops every stopwatch; the next register creates a fresh list.
		if (m_hmCompteurs != null) {
			m_hmCompteurs.clear();
			m_hmCompteurs = null;
		}
	}
}
