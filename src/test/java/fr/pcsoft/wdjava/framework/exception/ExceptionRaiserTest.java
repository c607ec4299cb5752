package fr.pcsoft.wdjava.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Non-fatal errors, recorded in the context or handled by the mode the code chose. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionRaiserTest {

	private WDContexte contexte;

	@Before
	public void traitement() {
		ProjetDeTest.installer();
		contexte = WDAppelContexte.getContexte();
		contexte.initPCode(1, null);
	}

	@After
	public void finTraitement() {
		contexte.finPCode();
	}

	// Without a handler the error is only recorded: the caller goes on and reads it (ErreurInfo)
	@Test
	public void withoutHandlerTheErrorIsRecorded() {
		contexte.isErreurDetectee(true);
		ExceptionRaiser.raise(contexte, "Connexion impossible", "délai dépassé");
		assertTrue(contexte.isErreurDetectee(true));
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
			assertEquals(12, e.getErrorCode());
		}

		WDEntier valeur = new WDEntier(-1);
		contexte.activerGestionAutoErreurNonFatale(5, valeur);
		try {
			ExceptionRaiser.raiseInContext(contexte, "Erreur 2", "");
			fail();
		} catch (WDErreurNonFatale e) {
			assertSame(valeur, e.getValeurRetour());
		}
	}

	// Reading the cause of an error, as logging code does, shows no message and ends nothing
	@Test
	public void readingTheCauseReportsNothing() {
		BoiteMuette boite = new BoiteMuette();
		try {
			assertNull(new WDException("Erreur lue").getCause());
		} finally {
			boite.retirer();
		}
		assertEquals(0, boite.messages);
	}

	// During the field's own code its focus is taken once, after that code, also in debug mode
	@Test
	public void focusIsTakenOnceAfterTheCode() {
		final int[] focus = {0};
		ObjetAPCode champ = new ObjetAPCode() {
			public String _getNom() { return "SAI_Saisie"; }
			public void prendreFocus() { focus[0]++; }
		};
		contexte.initPCode(16, champ);
		FrameworkException.debugMode = true;
		try {
			new FocusRestoreError(champ).restoreFocus();
		} finally {
			FrameworkException.debugMode = false;
			contexte.finPCode();
		}
		assertEquals(0, focus[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, focus[0]);
	}

	/** Message box that counts what it is asked to show. */
	private static class BoiteMuette extends AbstractMessageBox {
		int messages;
		BoiteMuette() { instance = this; }
		void retirer() { instance = null; }
		protected void showWarningDialog(String message) { messages++; }
		public String formatMessage(String entete, String texte, String corps, String image) { return texte; }
		protected void showInfoDialog(String message) { messages++; }
		public int copyFile(File source, File destination) { return 0; }
		protected int showThreeButtonDialog(String titre, int type) { messages++; return 0; }
		protected void showErrorDialog(String message) { messages++; }
		protected void showFatalDialog(String titre, String message, String question, String appel) { messages++; }
		public String showPrompt(String titre, String message, String ok, String cancel, String texte, int flag, int taille) { messages++; return ""; }
		protected boolean showYesNoDialog(String titre, int type) { messages++; return false; }
		protected int showTwoButtonDialog(String titre, int type) { messages++; return 0; }
		public int showCustomDialog(String titre, WDObjet variable, String[] text, int[] valButton, int blocEdit, int flags, int numIcone, String imageID) { messages++; return 0; }
	}
}
