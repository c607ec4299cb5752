package fr.pcsoft.wdjava.framework.indirection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Procedures found by name and called by reflection. */
public class WDCallbackTest {

	/**
	 * Installed once for the class; every lookup below goes through this project.
	 */
	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void globalProcedureFoundAndCalledByName() throws Exception {
		// Name given as collection.procedure with one expected parameter; a global procedure has
		// no instance.
		WDCallback cb = WDCallback.chercherProcedure("GWDCPpTest.fWD_double", 1);
		assertEquals(1, cb.getNbParametre());
		assertNull(cb.getInstance());
		// 21 doubled gives 42.
		assertEquals(42, ((WDObjet) cb.executerProcedureCallback(new WDObjet[] {new WDEntier(21)}, false)).getInt());
	}

	// A bare name is looked up in the object in progress, then in the project's collections; the count must match
	@Test
	public void lookupOrderAndParameterCount() throws Exception {
		ObjetAPCode fenetre = new ObjetAPCode() {
			@Override
			public String _getNom() {
				return "FEN_Test";
			}

			public WDObjet fWD_double(WDObjet x) {
				return new WDEntier(x.getInt() * 3);
			}

			public WDObjet orientationChangee(WDObjet x) {
				return x;
			}
		};
		WDContexte contexte = WDAppelContexte.getContexte();
		// Makes the anonymous window the object in progress, so a bare name is looked up in it
		// first.
		contexte.initPCode(1, fenetre);
		try {
			// -1 accepts any parameter count.
			WDCallback local = WDCallback.chercherProcedure("fWD_double", -1);
			assertSame(fenetre, local.getInstance());
			// The window's method triples: 10 gives 30, not 20, so it wins over the global
			// procedure.
			assertEquals(30, ((WDObjet) local.executerProcedureCallback(new WDObjet[] {new WDEntier(10)}, false)).getInt());
			// The declared name, with its case and accents, finds the method
			assertEquals(7, ((WDObjet) WDCallback.chercherProcedure("OrientationChangée", 1).executerProcedureCallback(new WDObjet[] {new WDEntier(7)}, false)).getInt());
		} finally {
			// Closed in finally so a failed assertion does not leave the window in progress for
			// the lookups below.
			contexte.finPCode();
		}
		// Once the window is no longer in progress, the same name resolves to the global
		// procedure, with no instance.
		assertNull(WDCallback.chercherProcedure("fWD_double", 1).getInstance());
		// A wrong parameter count gives null rather than an error.
		assertNull(WDCallback.chercherProcedure("fWD_double", 2));
		assertNull(WDCallback.chercherProcedure("fWD_inconnue", -1));
		assertNull(WDCallback.chercherProcedure("GWDCPpAbsente.fWD_double", -1));
	}

	// Surplus arguments are dropped only when asked; the overload is chosen by the number of arguments
	@Test
	public void argumentsFittedOrRejected() throws Exception {
		WDCallback cb = WDCallback.chercherProcedure("GWDCPpTest.fWD_double", 1);
		WDObjet[] deux = {new WDEntier(5), new WDEntier(7)};
		// With true the surplus second argument is dropped: 5 doubled gives 10.
		assertEquals(10, ((WDObjet) cb.executerProcedureCallback(deux, true)).getInt());
		try {
			cb.executerProcedureCallback(deux, false);
			fail();
		} catch (NoSuchMethodException e) {
			// no version with two parameters
		}
		// A procedure returning nothing gives null.
		assertNull(WDCallback.chercherProcedure("GWDCPpTest.fWD_rien", 0).executerProcedureCallback(new WDObjet[0], false));
	}
}
