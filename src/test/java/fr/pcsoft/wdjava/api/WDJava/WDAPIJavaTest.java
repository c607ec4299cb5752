package fr.pcsoft.wdjava.api.WDJava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** An error raised reaches the caller as a WDException with its message, detail, function and code. */
public class WDAPIJavaTest {

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void raisedErrorReachesTheCaller() {
		try {
			// Arguments are message, detail, WL function name and code.
			WDAPIJava.signalerErreur("Fichier introuvable", "radar.csv", "fWD_charge", 73);
			fail();
		} catch (WDException e) {
			assertEquals("Fichier introuvable", e.getMessage());
			assertEquals("radar.csv", e.getMessageDetail());
			assertEquals("fWD_charge", e.getNomFonctionWL());
			// The code is read from a static, not from the exception, so it holds the last error
			// raised.
			assertEquals(73, WDException.getCode());
		}
	}

	// A later error replaces the detail and code of the previous one
	@Test
	public void eachErrorStartsFromAClearState() {
		try {
			WDAPIJava.signalerErreur("Premiere", "detail", "fWD_a", 12);
			fail();
		} catch (WDException e) {
		}
		try {
			// Message only: the detail becomes "" and the code 0, not the values left by the error
			// above.
			WDAPIJava.signalerErreur("Seconde");
			fail();
		} catch (WDException e) {
			assertEquals("Seconde", e.getMessage());
			assertEquals("", e.getMessageDetail());
			assertEquals(0, WDException.getCode());
		}
	}
}
