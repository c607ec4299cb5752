package fr.pcsoft.wdjava.framework.cursor;

import static org.junit.Assert.*;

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
}
