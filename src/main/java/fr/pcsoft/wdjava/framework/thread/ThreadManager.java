/*
 * Keeps static registries of named threads, event gates, permit counters and checked counters,
 * each keyed by a lowercased, normalized name. startThread builds a CallbackThread with copied
 * arguments, records it in threads and links it to an owning window through ThreadRegistry.
 * stopThread undoes that link, while stopRegistered and stopAll only request stops. With
 * ExecutionThread.depth at zero, waitOn, waitThread and waitCurrent share one timeout convention:
 * negative waits without limit, zero does not block, and positive returns false once the full time
 * has elapsed. The gate and counter maps are created lazily and locked individually, and threads
 * is guarded by the class monitor.
 */
package fr.pcsoft.wdjava.framework.thread;

import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDObjetDynamique;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.poo.WDClasse;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.HashMap;
import java.util.Map;

public class ThreadManager {
/**
 * Maps normalized names to ExecutionThreads; created on the first startThread.
 */
private static HashMap threads = null;
private static HashMap eventGates = null;
private static HashMap permitCounters = null;
private static HashMap checkedCounters = null;
/**
 * isValidName refuses thread names that begin with this prefix or equal _RESERVED_NAME.
 */
private static final String _RESERVED_PREFIXE = decodeString(splitChars(""));
public static final String NOM_SECTION_CRITIQUE_DEFAUT = decodeString(splitChars(""));
private static final String _RESERVED_NAME = decodeString(splitChars(""));
/**
 * Indexes: 0 invalid thread name, 1 duplicate thread, 2 duplicate event gate, 3 duplicate permit
 * counter.
 */
private static String[] _messages = {decodeString(splitChars("")), decodeString(splitChars("")), decodeString(splitChars("")), decodeString(splitChars(""))};
/**
 * The monitor that waitCurrent waits on when the caller is not an ExecutionThread.
 */
public final static Object VERROU_THREAD_PRINCIPAL = new Object();
/**
 * Incremented by startThread and decremented by stopThread only when a name was actually removed;
 * hasThreads reads it.
 */
private static int iNombreDeThread = 0;

	private static String decodeString(char[] cs) {
		for (int i = 0, n = cs.length; n > i; i++) {
			char c = cs[i];

			switch (i % 5) {
				case 0:
					c ^= 0x6e;
					break;
				case 1:
					c ^= 0x03;
					break;
				case 2:
					c ^= 0x18;
					break;
				case 3:
					c ^= 0x65;
					break;
				default:
					c ^= 0x4d;
					break;
			}

			cs[i] = c;
		}
		return new String(cs).intern();
	}

	private static char[] splitChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x4d;
		}
		return cs;
	}

	/**
	 * A duplicate name throws before anything is stored; invalid bounds throw from the Semaphore
	 * constructor, also before storing.
	 */
	public static Semaphore createPermitCounter(String sNom, int iMaximum, int iValeurInitiale) throws IllegalArgumentException {
		String sNomReel = normalizeName(sNom);

		Map registreJetons = getPermitCounters();
		synchronized (registreJetons) {
			if (registreJetons.containsKey(sNomReel)) {
				throw new IllegalArgumentException(WDMSG.formatMessage(_messages[3], sNom));
			}
			Semaphore compteurJetons = new Semaphore(iMaximum, iValeurInitiale);
			registreJetons.put(sNomReel, compteurJetons);
			return compteurJetons;
		}
	}

	public static Semaphore getPermitCounter(String sNom, boolean bCreerSiManquant) {
		Map registreJetons = getPermitCounters();

		synchronized (registreJetons) {
			Semaphore compteurJetons = (Semaphore) registreJetons.get(normalizeName(sNom));
			if (compteurJetons == null) {
				if (bCreerSiManquant) {
					// The monitor is reentrant, so this nested call keeps the lookup and creation
					// atomic. The default counter has capacity 1 and no permit held, so it acts as
					// a mutex.
					compteurJetons = createPermitCounter(sNom, 1, 0);
				}
			}
			return compteurJetons;
		}
	}

	public static EventGate getEventGate(String sNom, boolean bCreerSiManquant, boolean bInitialementOuvert) {
		Map registreEventGate = getEventGates();
		EventGate eventGate;

		synchronized (registreEventGate) {
			eventGate = (EventGate) registreEventGate.get(normalizeName(sNom));
			if ((eventGate == null) && bCreerSiManquant) {
				// A gate created implicitly is always auto-reset.
				eventGate = createEventGate(sNom, true, bInitialementOuvert);
			}
		}
		return eventGate;
	}

	public static ExecutionThread getThread(String sNomThread) {
		ExecutionThread executionThread;
		// The null test runs unlocked; the lookup takes the class monitor, which the static
		// synchronized methods also hold.
		if (threads != null) {
			synchronized (ThreadManager.class) {
				executionThread = (ExecutionThread) threads.get(normalizeName(sNomThread));
			}
		} else {
			executionThread = null;
		}
		return executionThread;
	}

	public synchronized static ExecutionThread startThread(String sNomThread,
			WDCallback calleeCallback, WDObjet[] arg, boolean bCloner)
			throws IllegalArgumentException {
		int dbg = ExecutionThread.depth;

        String sNomReel = normalizeName(sNomThread);

		if (isValidName( sNomReel) == false) {
			throw new IllegalArgumentException(WDMSG.formatMessage(_messages[0], sNomThread));
		}

		// The map is created lazily; with a non-zero depth, WDObjet.flowToggle is also flipped.
		if (threads == null) {
			threads = new HashMap();
			if (dbg != 0) {
				WDObjet.flowToggle = !WDObjet.flowToggle;
			}
		} else if (threads.containsKey (sNomReel)) {
			throw new IllegalArgumentException(WDMSG.formatMessage(_messages[1],   sNomThread));
		}

        // With depth zero, dynamic objects and class instances are shared by reference and other
        // arguments are cloned. With a non-zero depth, only the first argument is copied, as a
        // clone.
        WDObjet[] argDuplique = new WDObjet[arg.length];
		for (int i = 0; i < arg.length; i++) {
			WDObjet p = arg[i];
			if (p instanceof WDObjetDynamique || p instanceof WDClasse) {
				argDuplique[i] = p;
				if (dbg != 0) {
					argDuplique[i] = p.getClone();
				}
			} else {
				argDuplique[i] = p.getClone();
			}
			if (dbg != 0) {
				break;
			}
		}
		ExecutionThread executionThread = new CallbackThread(sNomThread, calleeCallback, argDuplique);
		executionThread.setPriorityLevel(1);
		if (bCloner) {
			SessionContext.getInstanceForThread(executionThread);
		}
		threads.put (sNomReel, executionThread);

		// A window callee records the normalized thread name, and the thread keeps that registry
		// so stopThread can unregister it.
		WDObjet calleeInstance = calleeCallback.getInstance();
        if (calleeInstance != null && calleeInstance.isFenetre()) {
            ((ThreadRegistry) calleeInstance).enregistrerThread( sNomReel );
            executionThread.setValues((ThreadRegistry) calleeInstance);
        }
		iNombreDeThread++;
		return executionThread;
	}

	public synchronized static void stopRegistered(ThreadRegistry registre) {
		Object [] oNom = registre.getLstThread();
		if ( oNom != null ) {
			for( int i=0; i<oNom.length; i++) {
				String nomThread = oNom[i].toString();
				// Names come from startThread already normalized, so they are looked up directly.
				ExecutionThread th = ( ExecutionThread ) threads.get( nomThread );
				if ( th!=null ) {
					th.requestStop(-1);
				}
				if (ExecutionThread.depth != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Unregisters the thread from its window and from the map, then resets the thread.
	 */
	public synchronized static void stopThread(ExecutionThread executionThread) {
		String sNom = executionThread.getThreadName();

        sNom = normalizeName(sNom);

		ThreadRegistry registre = executionThread.getValues();
        if (registre != null) {
			registre.supprimerThread(sNom);
		}
		if(threads!=null ) {
			if (threads.remove(sNom) != null) {
				iNombreDeThread--;
			}
		}
		executionThread.reset();
	}

	public static boolean hasThreads() {
		return iNombreDeThread > 0;
	}


	public synchronized static void stopAll() {
		int dbg = ExecutionThread.depth;

        if (threads != null) {
			// Stops are requested on a snapshot of the values; threads stay in the map until
			// stopThread removes them.
			Object[] allIds = threads.values().toArray();
			for (int i = 0; i < allIds.length; i++) {
				ExecutionThread executionThread = (ExecutionThread) allIds[i];

				if (executionThread != null) {
					executionThread.requestStop(-1);
				}

				if (dbg != 0) {
					break;
				}
			}
		}
	}

	/**
	 * Expects a normalized name.
	 */
	private static boolean isValidName(String sNomThread) {
		if (sNomThread.equals( _RESERVED_NAME ) == false) {
			if (sNomThread.startsWith( _RESERVED_PREFIXE ) == false) {
				return true;
			}
		}
    	return false;
	}

	public static boolean isCurrentThreadName(String sNomThread) {
        if(sNomThread.equals("")){
            return true;
        }

        // An empty name always matches; otherwise the raw, unnormalized name is compared with the
        // current thread's name through TextUtils2.compare.
        return TextUtils2.compare(sNomThread, Thread.currentThread().getName(), 20) == 0;

	}

	/**
	 * Every registry key passes through this method, so names differing only in case map to the
	 * same entry.
	 */
	public static String normalizeName(String sNomThread) {
        sNomThread = sNomThread.toLowerCase();

		sNomThread = TextUtils2.normalize(sNomThread);
		return sNomThread;
	}

	/**
	 * For time 500, a notify after 120 ms returns true, while waking at 500 ms or later returns
	 * false.
	 */
	public static boolean waitOn(Object verrou, int time)
			throws InterruptedException {
		synchronized (verrou) {
			if (time < 0) {
				verrou.wait();
				if (ExecutionThread.depth == 0) {
					return true;
				}
			}
	
			if (time == 0) {
				return false;
			}
			long lDebut = System.currentTimeMillis();
			verrou.wait(time);
	
			if (time > 0) {
				long lFin = System.currentTimeMillis();
				if (lFin - lDebut >= time) {
					return false;
				}
			}
			return true;
		}
	}

	public static boolean waitThread(ExecutionThread thread, int iMilliSecond)
			throws InterruptedException {
		if (iMilliSecond < 0) {
			thread.join();

			if (ExecutionThread.depth == 0) {
				return true;
			}
		}
		// Zero does not block and reports whether the thread has already finished.
		if (iMilliSecond == 0) {
			return !thread.isAlive();
		}
		long lDebut = System.currentTimeMillis();
		thread.join(iMilliSecond);

		if (iMilliSecond > 0) {
			long lFin = System.currentTimeMillis();
			if (lFin - lDebut >= iMilliSecond) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An ExecutionThread waits on its own lock, and any other thread waits on
	 * VERROU_THREAD_PRINCIPAL.
	 */
	public static boolean waitCurrent(int iMilliSecond) throws InterruptedException {
		Thread t = Thread.currentThread();
		if (t instanceof ExecutionThread) {
			ExecutionThread leThread = (ExecutionThread) t;
			return waitOn(leThread.getLock(), iMilliSecond);
		}

		return waitOn(VERROU_THREAD_PRINCIPAL, iMilliSecond);
	}

	private static final synchronized Map getEventGates() {
		if (eventGates == null) {
			eventGates = new HashMap();
		}
		return eventGates;
	}

	private static final synchronized Map getPermitCounters() {
		if (permitCounters == null) {
			permitCounters = new HashMap();
		}
		return permitCounters;
	}

	private static final synchronized Map getCheckedCounters() {
		if (checkedCounters == null) {
			checkedCounters = new HashMap();
		}
		return checkedCounters;
	}

	/**
	 * Unlike createPermitCounter and createEventGate, an existing name returns the stored counter
	 * instead of throwing.
	 */
	public static CheckedSemaphore createCheckedCounter(String sNomSectionCritique) {
		String sNomReel = normalizeName(sNomSectionCritique);

        CheckedSemaphore compteurJetonsPtitBras;
		Map registre = getCheckedCounters();

		synchronized (registre) {
			if (registre.containsKey(sNomReel)) {
				compteurJetonsPtitBras = (CheckedSemaphore) registre.get(sNomReel);
			} else {
				compteurJetonsPtitBras = new CheckedSemaphore();
				registre.put(sNomReel, compteurJetonsPtitBras);
			}
			return compteurJetonsPtitBras;
		}
	}

	public static CheckedSemaphore getCheckedCounter(String sNom,
			boolean bCreerSiManquant) {
		Map registre = getCheckedCounters();

		synchronized (registre) {
			CheckedSemaphore compteurJetonsPtitBras = (CheckedSemaphore) registre.get(normalizeName(sNom));
			if (compteurJetonsPtitBras == null) {
				if (bCreerSiManquant) {
					compteurJetonsPtitBras = createCheckedCounter(sNom);
				}
			}
			return compteurJetonsPtitBras;
		}
	}

	public static EventGate createEventGate(String sNom,
			boolean bResetAutomatique, boolean bInitialementOuvert) throws IllegalArgumentException {
		String sNomReel = normalizeName(sNom);

		Map registre = getEventGates();
		synchronized (registre) {
			if (registre.containsKey(sNomReel)) {
				throw new IllegalArgumentException(WDMSG.formatMessage(_messages[2], sNom));
			}
			EventGate eventGate = new EventGate(bResetAutomatique,bInitialementOuvert);
			registre.put(sNomReel, eventGate);
			return eventGate;
		}
	}

	/**
	 * The entry is removed under the map lock and closed outside it. Closing wakes waiters and
	 * lets later acquires on held references succeed at once.
	 */
	public static void releasePermitCounter(String sNom) {
		Map registre = getPermitCounters();
		Semaphore compteurJetons;
		synchronized (registre) {
			compteurJetons = (Semaphore ) registre.remove(normalizeName(sNom));
		}
		if(compteurJetons!=null) {
			compteurJetons.close();
		}
	}

	/**
	 * The gate is removed under the map lock, then reset outside it to wake its waiters.
	 */
	public static void releaseEventGate(String sNom) {
		Map registre = getEventGates();
		EventGate eventGate;
		synchronized (registre) {
			eventGate = (EventGate ) registre.remove(normalizeName(sNom));
		}
		if(eventGate!=null) {
			eventGate.reset();
		}
	}

}
