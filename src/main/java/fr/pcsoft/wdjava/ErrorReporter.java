package fr.pcsoft.wdjava;

import android.util.Log;

/**
 * Journal des erreurs du framework : les erreurs qui ne remontent pas à l'appelant
 * sont écrites dans le journal Android (android.util.Log).
 */
public class ErrorReporter {
	private static final String TAG = "ErrorReporter";

	public static void report(String message) {
		// String.valueOf logs "null" for a null message rather than passing null to Log.
		Log.e(TAG, String.valueOf(message));
	}

	public static void report(String message, Throwable e) {
		Log.e(TAG, String.valueOf(message), e);
	}

	/**
	 * The methods below are other names for report or Log.w; they differ only in name and level.
	 */
	public static void reportError(String message) {
		report(message);
	}

	public static void reportError(String message, Throwable e) {
		report(message, e);
	}

	public static void logError(String message) {
		report(message);
	}

	public static void logError(String message, Throwable e) {
		report(message, e);
	}

	public static void logException(String message, Throwable e) {
		report(message, e);
	}

	public static void reportException(String message, Throwable e) {
		report(message, e);
	}

	public static void signalerErreur(String message) {
		report(message);
	}

	public static void reportWarning(String message, Throwable e) {
		Log.w(TAG, String.valueOf(message), e);
	}

	/**
	 * Journalise un message avec la pile d'appel fournie.
	 */
	public static void journaliser(String message, StackTraceElement[] pileAppel) {
		StringBuilder sb = new StringBuilder(String.valueOf(message));
		if (pileAppel != null) {
			for (StackTraceElement element : pileAppel) {
				// Same layout as a Java stack trace, one "at" line per frame.
				sb.append("\n\tat ").append(element);
			}
		}
		report(sb.toString());
	}

	/**
	 * Trace de mise au point (niveau debug du journal).
	 */
	public static void trace(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	/**
	 * @return vrai si le journal garde les traces de mise au point
	 */
	public static boolean isDebug() {
		// The tag's default level is INFO, so this is false unless the tag's level is lowered.
		return Log.isLoggable(TAG, Log.DEBUG);
	}
}
