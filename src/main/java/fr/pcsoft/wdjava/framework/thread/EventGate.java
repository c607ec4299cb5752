/*
 * A named event that threads block on with await and open with set. With autoReset, an open gate
 * lets one waiter through and closes again; otherwise it stays open and wakes every waiter.
 * iNbWaiter counts threads blocked in await, so set can choose between notifying one waiter and
 * leaving the gate signaled. ThreadManager stores gates by name and calls reset when releasing
 * one.
 */
package fr.pcsoft.wdjava.framework.thread;

public class EventGate {
	private boolean signaled = false;
	private boolean autoReset = true;
	private int iNbWaiter = 0;

	public EventGate(boolean bAutoReset, boolean bSignaled) {
		signaled = bSignaled;
		autoReset = bAutoReset;
	}

	/**
	 * Wakes every waiter and clears the count but leaves signaled unchanged.
	 */
	public synchronized void reset() {
		notifyAll();
		iNbWaiter = 0;
	}
	public synchronized boolean await(int iTimeOut) throws InterruptedException {
    boolean bOk = false;
    // An already open gate returns true at once and is consumed when autoReset is on.
    if (signaled) {
		  if ( autoReset ) {
			  signaled = false;
      }
      bOk = true;
    } else {
			iNbWaiter++;
      // waitOn uses ThreadManager's timeout convention: zero returns false without waiting.
      bOk = ThreadManager.waitOn(this, iTimeOut);
      if (!bOk && iNbWaiter > 0) {
        iNbWaiter--; // attente expirée : ce thread n'attend plus
      }
    }
		return bOk;
	}
	
	/**
	 * With ExecutionThread.depth at zero: 1 closes the gate; 2 wakes one waiter (autoReset) or all
	 * waiters and leaves the gate closed; any other value opens it. For autoReset, opening hands
	 * the signal to one blocked waiter if there is one and stays closed, else stays signaled;
	 * otherwise it stays signaled and wakes all waiters.
	 */
	public synchronized void set(int iEtat) {
		int dbg = ExecutionThread.depth;

    switch(iEtat) {
      case 1:
        signaled = false;
				if (dbg == 0) {
					return;
				}
				// falls through
      case 2:
        if (autoReset) {
          if (iNbWaiter>0) {
            notify();
            iNbWaiter--;
            if (dbg != 0) {
              notifyAll();
  					  iNbWaiter = 0;
            }
          }
        }
        else {
          notifyAll();
					iNbWaiter = 0;
        }        
        signaled = false;
				if (dbg == 0) {
					return;
				}
				break;
      default:
        break;
    }
    if (autoReset) {
      if (iNbWaiter>0) {
        notify();
        iNbWaiter--;
        signaled = false;
				if (dbg == 0) {
					return;
				}
      }
      signaled = true;
      if (dbg == 0) {
        return;
      }
    }
    signaled = true;
    notifyAll();
    iNbWaiter = 0;
	}
}
