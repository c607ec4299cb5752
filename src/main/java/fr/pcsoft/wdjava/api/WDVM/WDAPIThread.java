/*
 * Static entry points that map thread, critical-section, semaphore and signal calls onto
 * ThreadManager, which keeps each primitive in a registry under a string name, so separate calls
 * that use the same name reach the same object. Most wait durations are multiplied by 10 before
 * they are passed on. Failures are not thrown. They are reported through WDAPIJava.signalerErreur,
 * with texts that WDMSG builds from keys in the encodedStrings table. ExecutionThread instances,
 * looked up by name, carry the per-thread pause state, priority and lock.
 */
package fr.pcsoft.wdjava.api.WDVM;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.thread.CheckedSemaphore;
import fr.pcsoft.wdjava.framework.thread.ExecutionThread;
import fr.pcsoft.wdjava.framework.thread.ThreadManager;

public class WDAPIThread {

	/**
	 * Built once at class load by passing each literal through toCharBuffer and then decodeString.
	 * Methods below use entries only by index: as WDMSG message keys and, at index 3, as the
	 * default critical-section name.
	 */
	private static String[] encodedStrings = new String[]{
			/*0*/decodeString(toCharBuffer("")),
			/*1*/decodeString(toCharBuffer("")),
			/*2*/decodeString(toCharBuffer("")),
			/*3*/decodeString(toCharBuffer("")),
			/*4*/decodeString(toCharBuffer("")),
			/*5*/decodeString(toCharBuffer("")),
			/*6*/decodeString(toCharBuffer("")),
			/*7*/decodeString(toCharBuffer("")),
			/*8*/decodeString(toCharBuffer("")),
			/*9*/decodeString(toCharBuffer("")),
			/*10*/decodeString(toCharBuffer("")),
			/*11*/decodeString(toCharBuffer("")),
			/*12*/decodeString(toCharBuffer("")),
			/*13*/decodeString(toCharBuffer("")),
			/*14*/decodeString(toCharBuffer("")),
			/*15*/decodeString(toCharBuffer("")),
			/*16*/decodeString(toCharBuffer("")),
			/*17*/decodeString(toCharBuffer(""))
	};
	
	public static void sectionCritiqueDebut() {
		// Every no-argument start shares the same default name, so all of them lock one counter,
		// matched by the no-argument sectionCritiqueFin.
		sectionCritiqueDebut(encodedStrings[3]);
	}
	
	public static void sectionCritiqueDebut(String identifient) {
		try {
			// The create flag is true, so the first start on a name registers its counter. The -1
			// is passed unscaled, unlike the timeouts elsewhere. An interrupt leaves the method
			// silently.
			ThreadManager.getCheckedCounter(identifient, true).acquire(-1);
		} catch (InterruptedException e) {
			// Rien a faire
		}
	}
	
	public static void sectionCritiqueFin() {
		sectionCritiqueFin(encodedStrings[3]);
	}
	
	public static void sectionCritiqueFin(String identifient) {
		// The create flag is true only when the name equals the default entry. Any other name must
		// already be registered.
		CheckedSemaphore lSemaphore = ThreadManager.getCheckedCounter(identifient, identifient.equals(encodedStrings[3]));
		if (lSemaphore == null) {
			WDAPIJava.signalerErreur(WDMSG.formatMessage(encodedStrings[16], identifient), "", WDMSG.getMessage(encodedStrings[17]));
		}
		try {
			// A release that the counter refuses with IllegalStateException is reported, not
			// propagated.
			lSemaphore.release(1);
		} catch (IllegalStateException e) {
			WDAPIJava.signalerErreur(e.getMessage(), "", WDMSG.getMessage(encodedStrings[17]));
		}
	}
	
	public static void semaphoreCree(String identifient) {
		// Defaults to a maximum of 1 with a starting count of 0.
		semaphoreCree(identifient, 1, 0);
	}
	
	public static void semaphoreCree(String identifient, int valeurInitiale) {
		// The second argument becomes the maximum, and the starting count stays 0.
		semaphoreCree(identifient, valeurInitiale, 0);
	}
	
	public static void semaphoreCree(String identifient, int maximum, int compteurDepart) {
		try {
			ThreadManager.createPermitCounter(identifient, maximum, compteurDepart);
		} catch (IllegalArgumentException e) {
			WDAPIJava.signalerErreur(e.getMessage(), "", WDMSG.getMessage(encodedStrings[2]));
		}
	}
	
	public static WDBooleen semaphoreDebut(String identifient) {
		return semaphoreDebut(identifient, -1);
	}
	
	public static WDBooleen semaphoreDebut(String identifient, int attente) {
		boolean lResult = false;
		try {
			// The wait is scaled by 10 before acquire: attente 30 passes 300, and the default -1
			// passes -10. An interrupt leaves lResult false.
			lResult = ThreadManager.getPermitCounter(identifient, true).acquire(attente * 10);
		} catch (InterruptedException e) {
			// rien a faire, on peut renvoyer "false"
		}
		return new WDBooleen(lResult);
	}
	
	public static void semaphoreDetruit(String identifient) {
		ThreadManager.releasePermitCounter(identifient);
	}
	
	public static WDEntier semaphoreFin(String identifient) {
		return semaphoreFin(identifient, 1);
	}

	public static WDEntier semaphoreFin(String identifient, int valeur) {
		int lResult = 0;
		try {
			// Returns whatever release gives back. It stays 0 when release throws
			// IllegalArgumentException, which is reported instead.
			lResult = ThreadManager.getPermitCounter(identifient, true).release(valeur);
		} catch (IllegalArgumentException e) {
			WDAPIJava.signalerErreur(e.getMessage(), "", WDMSG.getMessage(encodedStrings[13]));
		}
		return new WDEntier(lResult);
	}

	public static WDEntier signalAttend(String identifient) {
		return signalAttend(identifient, -1);
	}

	public static WDEntier signalAttend(String identifient, int attente) {
		boolean lResult = false;
		try {
			// Uses the same ×10 scaling. The boolean outcome is wrapped in a WDEntier, and an
			// interrupt yields false.
			lResult = ThreadManager.getEventGate(identifient, true, false).await(attente * 10);
		} catch (InterruptedException e) {
			// rien a faire, on renvoie 0 (faux).
		}
		return new WDEntier(lResult);
	}

	public static void signalCree(String identifient) {
		signalCree(identifient, 0, 1);
	}

	public static void signalCree(String identifient, int modeReset) {
		signalCree(identifient, modeReset, 1);
	}

	public static void signalCree(String identifient, int modeReset, int etatDefaut) {
		try {
			// Both flags come from comparisons. The defaults 0 and 1 give true and false.
			// modeReset 1 makes the first flag false, and etatDefaut 0 makes the second flag true.
			ThreadManager.createEventGate(identifient, modeReset != 1, etatDefaut == 0);
		} catch (IllegalArgumentException e) {
			WDAPIJava.signalerErreur(e.getMessage(), "", WDMSG.getMessage(encodedStrings[10]));
		}
	}

	public static void signalDetruit(String identifient) {
		ThreadManager.releaseEventGate(identifient);
	}

	public static void signalModifie(String identifient) {
		signalModifie(identifient, 0);
	}

	public static void signalModifie(String identifient, int etat) {
		// If the gate is missing, the lookup creates it, with etat == 0 as the same flag that
		// signalCree derives from etatDefaut. set then receives the raw etat.
		ThreadManager.getEventGate(identifient, true, etat == 0).set(etat);
	}

	public static WDBooleen threadArrete(String identifiant) {
		return threadArrete(identifiant, -1);
	}

	public static WDBooleen threadArrete(String identifiant, int attente) {
		// An empty name asks the project to end the application. The lookup and stop request below
		// still run afterwards.
		if (identifiant.equals("")) {
			WDProjet.getInstance().terminerApplication();
		}
		ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
		if (lExecutionThread != null) {
			// An unknown name is skipped, and the result is true in every case.
			lExecutionThread.requestStop(attente);
		}
		return new WDBooleen(true);
	}

	public static WDBooleen threadAttend(String identifiant) {
		return threadAttend(identifiant, -1);
	}

	public static WDBooleen threadAttend(String identifiant, int attente) {
		WDBooleen lResult = null;
		// Among negative waits, only -1 is accepted.
		if (attente < 0 && attente != -1) {
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(encodedStrings[7]), "", WDMSG.getMessage(encodedStrings[15]));
		}
		// Waiting on the calling thread itself is reported.
		if (ThreadManager.isCurrentThreadName(identifiant)) {
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(encodedStrings[5]), "", WDMSG.getMessage(encodedStrings[15]));
		}
		ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
		if (lExecutionThread != null) {
			try {
				// The timeout is scaled by 10. An interrupt gives false, and an unknown thread
				// counts as finished, giving true.
				lResult = new WDBooleen(ThreadManager.waitThread(lExecutionThread, attente * 10));
			} catch (InterruptedException e) {
				lResult = new WDBooleen(false);
			}
		} else {
			lResult = new WDBooleen(true);
		}
		return lResult;
	}

	public static WDBooleen threadAttendSignal() {
		return threadAttendSignal(-1);
	}

	public static WDBooleen threadAttendSignal(int attente) {
		boolean lResult = false;
		if (attente < 0 && attente != -1) {
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(encodedStrings[7]), "", WDMSG.getMessage(encodedStrings[6]));
		}
		try {
			// The wait is scaled by 10, so the default -1 reaches waitCurrent as -10. An interrupt
			// leaves the result false.
			lResult = ThreadManager.waitCurrent(attente * 10);
		} catch (InterruptedException e) {
			// Rien a faire
		}
		return new WDBooleen(lResult);
	}

	public static WDChaine threadCourant() {
		String identificateur = "";
		Thread curThread = Thread.currentThread();
		// Only threads that are ExecutionThread instances report their name. Any other thread,
		// including the main one, yields an empty string.
		if (curThread instanceof ExecutionThread) {
			identificateur = curThread.getName();
		}
		return new WDChaine(identificateur);
	}

	public static void threadEnvoieSignal(String identifiant) {
		if (ThreadManager.isCurrentThreadName(identifiant)) {
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(encodedStrings[9]), "", WDMSG.getMessage(encodedStrings[8]));
		}
		Object lLocker = null;
		// An empty name targets the shared main-thread lock. Otherwise the named thread's own lock
		// is used, and nothing is notified for an unknown name.
		if (identifiant.equals("")) {
			lLocker = ThreadManager.VERROU_THREAD_PRINCIPAL;
		} else {
			ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
			if (lExecutionThread != null) {
				lLocker = lExecutionThread.getLock();
			}
		}
		if (lLocker != null) {
			// notifyAll must run while holding the object's monitor, or Java throws
			// IllegalMonitorStateException.
			synchronized (lLocker) {
				lLocker.notifyAll();
			}
		}
	}

	public static WDEntier threadEtat(String identifiant) {
		int lResult = -1;
		ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
		if (lExecutionThread != null) {
			// Gives -1 when no thread has that name.
			lResult = lExecutionThread.getPausedState();
		}
		return new WDEntier(lResult);
	}

	public static void threadExecute(String identifiant, int priorite, IWDElement action) {
		threadExecute(identifiant, priorite, action, new WDObjet[0]);
	}

	public static void threadExecute(String identifiant, int priorite, IWDElement action, WDObjet[] params) {
		String nomProcedure = action.toString();
		// The procedure is matched by its name and its argument count, so a call that passes a
		// different number of params finds nothing.
		WDCallback lAction = WDCallback.chercherProcedure(nomProcedure, params.length);
		if (lAction == null) {
			WDAPIJava.signalerErreur(WDMSG.formatMessage(encodedStrings[11], nomProcedure), "", WDMSG.getMessage(encodedStrings[12]));
			// Returns here unless the shared flag continueAfterError lets execution go on.
			if (!WDAPIVM_Commun.continueAfterError) {
				return; // on sort
			}
		}
		try {
			// Only priorite 1 sets the boolean flag; any other value passes false. The thread is
			// created and launched in one expression, and any exception from either step is
			// reported.
			ThreadManager.startThread(identifiant, lAction, params, priorite == 1).launch();
		} catch (Exception e) {
			WDAPIJava.signalerErreur(e.getMessage(), "", WDMSG.getMessage(encodedStrings[12]));
		}
	}

	public static void threadMode(int modeThread) {
		// Pas d'implémentation
	}

	public static void threadPause(int duree) {
		if (duree < 0) {
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(encodedStrings[0]), "", WDMSG.getMessage(encodedStrings[1]));
		}
		try {
			// Thread.sleep takes milliseconds, so duree counts hundredths of a second: 25 gives
			// 250 ms. An interrupt ends the pause early without error.
			Thread.sleep(duree * 10);
		} catch (InterruptedException e) {
			// rien a faire
		}
	}

	public static WDEntier threadPriorite(String identifiant) {
		int lResult = -1;
		ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
		if (lExecutionThread != null) {
			// Gives -1 when no thread has that name.
			lResult = lExecutionThread.getPriorityLevel();
		}
		return new WDEntier(lResult);
	}

	public static WDEntier threadPriorite(String identifiant, int priorite) {
		int lResult = -1;
		ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
		if (lExecutionThread != null) {
			lResult = lExecutionThread.getPriorityLevel();
			// The old level is read before the new one is set, so the caller receives the previous
			// priority.
			lExecutionThread.setPriorityLevel(priorite);
		}
		return new WDEntier(lResult);
	}

	public static void threadReprend(String identifiant) {
		// Resuming the calling thread itself is reported, using the same message key as
		// threadAttend and threadSuspend.
		if (ThreadManager.isCurrentThreadName(identifiant)) {
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(encodedStrings[5]), "", WDMSG.getMessage(encodedStrings[14]));
		}
		ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
		if (lExecutionThread != null) {
			lExecutionThread.unpause();
		}
	}

	public static void threadSuspend(String identifiant) {
		if (ThreadManager.isCurrentThreadName(identifiant)) {
			WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(encodedStrings[5]), "", WDMSG.getMessage(encodedStrings[4]));
		}
		ExecutionThread lExecutionThread = ThreadManager.getThread(identifiant);
		if (lExecutionThread != null) {
			lExecutionThread.pause();
		}
	}

	/**
	 * Each char is XORed in place with a key picked by its index modulo 5, so the five key values
	 * repeat along the array. The result is interned.
	 */
	private static String decodeString(char[] chars) {
		char[] cryptedChars = chars;
		int count = cryptedChars.length;
		for (int i = 0; count > i; ++i) {
			int keyChar;
			switch (i % 5) {
				case 0 :
					keyChar = 74;
					break;
				case 1 :
					keyChar = 60;
					break;
				case 2 :
					keyChar = 110;
					break;
				case 3 :
					keyChar = 63;
					break;
				default :
					keyChar = 43;
			}
			cryptedChars[i] ^= keyChar;
		}
		return new String(cryptedChars).intern();
	}

	private static char[] toCharBuffer(String cryptedString) {
		char[] data = cryptedString.toCharArray();
		// A one-char input is XORed with 43 here before decodeString applies its own key, so that
		// char is transformed twice. Longer inputs pass through unchanged.
		if (data.length == 1) {
			data[0] ^= 43;
		}
		return data;
	}
}
