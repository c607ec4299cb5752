package fr.pcsoft.wdjava.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Non-fatal errors, recorded in the context or handled by the mode the code chose. */
public class ExceptionRaiserTest {

	private WDContexte contexte;

	@Before
	public void traitement() {
		ProjetDeTest.installer();
		contexte = WDAppelContexte.getContexte();
		// Each test runs inside a context opened here and closed in finTraitement.
		contexte.initPCode(1, null);
	}

	@After
	public void finTraitement() {
		contexte.finPCode();
	}

	// Without a handler the error is only recorded: the caller goes on and reads it (ErreurInfo)
	@Test
	public void withoutHandlerTheErrorIsRecorded() {
		// The result of this first call is ignored; only the flag read after raise is asserted.
		contexte.isErreurDetectee(true);
		ExceptionRaiser.raise(contexte, "Connexion impossible", "délai dépassé");
		assertTrue(contexte.isErreurDetectee(true));
		// Number 2 gives the message and number 17 gives the detail passed to raise.
		assertEquals("Connexion impossible", ExceptionRaiser.buildErrorText(contexte, 2));
		assertEquals("délai dépassé", ExceptionRaiser.buildErrorText(contexte, 17));
	}

	// Mode 0 gives the error back to the caller; mode 5 gives it back with the value to return
	@Test
	public void handlerModes() {
		contexte.activerGestionAutoErreurNonFatale(0, null);
		try {
			ExceptionRaiser.notifyErrorWithCode(contexte, "Erreur 1", 12);
			fail();
		} catch (WDErreurNonFatale e) {
			assertEquals("Erreur 1", e.getMessage());
			// The code given on notifying is carried by the exception.
			assertEquals(12, e.getErrorCode());
		}

		WDEntier valeur = new WDEntier(-1);
		contexte.activerGestionAutoErreurNonFatale(5, valeur);
		try {
			ExceptionRaiser.raiseInContext(contexte, "Erreur 2", "");
			fail();
		} catch (WDErreurNonFatale e) {
			// The exception carries the same object, not a copy.
			assertSame(valeur, e.getValeurRetour());
		}
	}
}
