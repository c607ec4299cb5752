/*
 * A counting lock in which available counts permits currently taken rather than free ones: acquire
 * increments it and blocks while it equals capacity, and release subtracts from it. close sets
 * available to -1, after which acquire returns true without taking a permit. An acquirer running
 * on an ExecutionThread registers the semaphore as a listener on that thread, and release
 * unregisters it.
 */
package fr.pcsoft.wdjava.framework.thread;

import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class Semaphore {
	/**
	 * messages[0] reports a release larger than the held count; messages[1] reports invalid
	 * constructor arguments.
	 */
	private static String[] messages = {decodeString(splitChars("")), decodeString(splitChars(""))};

	private static String decodeString(char[] cs) {
		for (int i = 0, n = cs.length; n > i; i++) {
			char c = cs[i];

			switch (i % 5) {
				case 0:
					c ^= 0x73;
					break;
				case 1:
					c ^= 0x52;
					break;
				case 2:
					c ^= 0x61;
					break;
				case 3:
					c ^= 0x1b;
					break;
				default:
					c ^= 0x76;
					break;
			}

			cs[i] = c;
		}
		return new String(cs).intern();
	}

	private static char[] splitChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x76;
		}
		return cs;
	}

	/**
	 * Permits held range from 0 to capacity, or -1 after close.
	 */
	private int capacity = 1;
	protected int available = 0;

	public Semaphore() {
		capacity = 1;
		available = 0;
	}

	public Semaphore(int iCapacity, int iAvailable) throws IllegalArgumentException {
	  // For example, (1, 0) is accepted, while (2, 3) is rejected because the held count exceeds
	  // the capacity.
	  if ((iCapacity < 1) || (iAvailable < 0) || (iAvailable > iCapacity)) {
      throw new IllegalArgumentException(WDMSG.getFormattedMessage(messages[1]));
    }
    capacity = iCapacity;
    available = iAvailable;
	}

	public synchronized void close() {
    notifyAll();
    available = -1;
	}

	public synchronized boolean acquire(int iTimeOut) throws InterruptedException {
		int dbg = ExecutionThread.depth;

    long lDebut = System.currentTimeMillis();

    Thread t = Thread.currentThread();

    // Waits only while every permit is taken. The timeout is reduced by the elapsed time after
    // each wakeup. acquire(0) on a full semaphore fails at once, and a non-zero
    // ExecutionThread.depth returns false after the first wakeup.
    while ((available > 0) && (available == capacity)) {

      if (!ThreadManager.waitOn(this, iTimeOut)) {
        return false;
      }
      long lFin = System.currentTimeMillis();

      iTimeOut -= Math.max(0L, (lFin - lDebut));

      if (dbg != 0) {
        return false;
      }
    }
    
    // A closed semaphore (available -1) is not incremented and is not registered as a listener.
    if (available >= 0) {
      available++;
      if (t instanceof ExecutionThread) {
        ((ExecutionThread) t).addListener(this);
      }
    }

    return true;
	}

	public synchronized int release(int releaseCount) {
    // For example, with available 1, release(2) throws.
    if (releaseCount > available) {
      throw new IllegalArgumentException(WDMSG.getFormattedMessage(messages[0]));
    }
		// When the semaphore is full, i runs from 0 to releaseCount, so releaseCount+1 notifies
		// wake blocked acquirers; a non-zero depth stops after one.
		if (available == capacity) {
			for (int i = 0;; i++) {
				if (i > releaseCount) {
					break;
				}
				notify();
				if (ExecutionThread.depth != 0) {
					break;
				}
			}
		}
    available -= releaseCount;
    if ( Thread.currentThread() instanceof ExecutionThread ) {
      ((ExecutionThread)Thread.currentThread()).removeListener(this);
    }
    // Returns the number of permits still held.
    return available;
	}
}
