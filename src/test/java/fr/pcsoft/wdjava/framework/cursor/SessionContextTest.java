/*
 * Checks SessionContext in two ways. Closing all cursors twice in a row is accepted and leaves no
 * main cursor. A copy made for an execution thread links its file cursor to its own copy of the
 * query, not to the main session's object.
 */
package fr.pcsoft.wdjava.framework.cursor;

import static org.junit.Assert.*;

import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.thread.ExecutionThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionContextTest {

	@Test
	public void closeAllTwice() {
		SessionContext session = new SessionContext();
		session.closeAll();
		session.closeAll();
		assertNull(session.getMainCursor());
	}

	// A copied session links its cursors to its own copies, even to a query
	@Test
	public void copyForThreadLinksToOwnQuery() {
		ProjetDeTest.installer();
		SessionContext principal = SessionContext.getInstance();
		HFRequest requete = new HFRequest("REQ_Liste");
		CursorState fichier = new CursorState("Client");
		// The file cursor is linked to the query before both are registered in the main session.
		fichier.linkedCursor = requete;
		principal.addQuery(requete);
		principal.addCursor(fichier);
		try {
			// The thread's body is empty; only the session copy made for it is checked.
			SessionContext copie = SessionContext.getInstanceForThread(new ExecutionThread("T") {
				@Override
				protected void execute() {
				}
			});
			CursorState lien = copie.lookupCursor("Client").linkedCursor;
			assertNotSame(requete, lien);
			// The link must be the very object found under REQ_Liste in the same copied session.
			assertSame(copie.lookupCursor("REQ_Liste"), lien);
		} finally {
			// Removed in the finally block so they do not stay in the main session after this
			// test, even when an assertion fails.
			principal.removeCursor("Client");
			principal.removeQuery("REQ_Liste");
		}
	}
}
