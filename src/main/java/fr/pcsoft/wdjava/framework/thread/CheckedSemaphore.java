/*
 * A Semaphore whose release throws an IllegalStateException with a WDMSG-formatted message when no
 * permit is held (available is zero); otherwise it defers to Semaphore.release. ThreadManager
 * keeps one per normalized critical-section name.
 */
package fr.pcsoft.wdjava.framework.thread;

import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class CheckedSemaphore extends Semaphore {
	private static String message = decodeString(splitChars(""));

	private static String decodeString(char[] cs) {
		for (int i = 0, n = cs.length; n > i; i++) {
			char c = cs[i];

			switch (i % 5) {
				case 0:
					c ^= 0x4f;
					break;
				case 1:
					c ^= 0x1c;
					break;
				case 2:
					c ^= 0x6a;
					break;
				case 3:
					c ^= 0x4a;
					break;
				default:
					c ^= 0x11;
					break;
			}

			cs[i] = c;
		}
		return new String(cs).intern();
	}

	private static char[] splitChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x11;
		}
		return cs;
	}

	/**
	 * The check and super.release run under the same monitor on this object, so available cannot
	 * change between them.
	 */
	@Override
	public synchronized int release(int k) {
		if (available == 0) {
			throw new IllegalStateException(WDMSG.getFormattedMessage(message));
		}
		return super.release(k);
	}

}
