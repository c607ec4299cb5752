package fr.pcsoft.wdjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Errors that do not reach the caller are written to the Android log. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

	/**
	 * Latest entry under the "ErrorReporter" tag; throws an index error if nothing was logged
	 * under it.
	 */
	private static ShadowLog.LogItem last() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("ErrorReporter");
		return items.get(items.size() - 1);
	}

	@Test
	public void errorAndWarningAreLoggedWithTheirException() {
		IOException e = new IOException("disque plein");
		ErrorReporter.reportError("copie impossible", e);
		assertEquals(Log.ERROR, last().type);
		assertEquals("copie impossible", last().msg);
		// The same exception object reaches the log, not just its text.
		assertSame(e, last().throwable);

		ErrorReporter.reportWarning("fichier ignoré", e);
		assertEquals(Log.WARN, last().type);
		assertSame(e, last().throwable);
	}

	// The call stack given to journaliser is written after the message; a null message or stack does not fail
	@Test
	public void journaliserWritesTheStack() {
		StackTraceElement[] pile = { new StackTraceElement("GWDPProjet", "fWD_init", "GWDPProjet.java", 12) };
		ErrorReporter.journaliser("erreur WL", pile);
		assertEquals("erreur WL\n\tat GWDPProjet.fWD_init(GWDPProjet.java:12)", last().msg);

		ErrorReporter.journaliser(null, null);
		// A null message and a null stack log the text "null" and throw nothing.
		assertEquals("null", last().msg);
	}
}
