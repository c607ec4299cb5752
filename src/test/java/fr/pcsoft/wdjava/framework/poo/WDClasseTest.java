package fr.pcsoft.wdjava.framework.poo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Classes and structures, members and methods by name. */
public class WDClasseTest {

	/** A structure as the generator writes one. */
	public static class STPoint extends WDStructure {
		public WDEntier mWD_x = new WDEntier();
		public WDChaine mWD_nom = new WDChaine();

		public WDObjet fWD_decale(WDObjet dx) {
			mWD_x.setValeur(mWD_x.getInt() + dx.getInt());
			return mWD_x;
		}
	}

	@BeforeClass
	public static void projet() {
		ProjetDeTest.installer();
	}

	@Test
	public void membersAndMethodsByName() {
		STPoint p = new STPoint();
		p.wdInvoquerMembre("mWD_x").setValeur(3);
		p.get("MWD_NOM").setValeur("Nord");
		assertEquals(8, p.wdInvoquerMethode("fWD_decale", new WDObjet[] {new WDEntier(5)}).getInt());
		assertEquals("8\tNord", p.membresVersChaine());
	}

	// A copy owns its members; assigning a structure of the same type copies the values; the last member takes the rest
	@Test
	public void copyAssignAndSplit() {
		STPoint p = new STPoint();
		p.chaineVersMembre(new String[] {"4", "Port", "-Vendres"});
		assertEquals("Port-Vendres", p.mWD_nom.getString());
		STPoint copie = (STPoint) p.getClone();
		copie.mWD_x.setValeur(9);
		assertEquals(4, p.mWD_x.getInt());
		STPoint q = new STPoint();
		q.setValeur(p);
		assertEquals("4\tPort-Vendres", q.membresVersChaine());
		assertNotSame(p.mWD_nom, q.mWD_nom);
		q.setValeur(WDObjet.NULL);
		assertTrue(q.isNull());
		assertSame(WDObjet.NULL, q.getValeur());
	}

	// Unknown member, unknown method and a wrong parameter count raise an error
	@Test
	public void unknownMemberOrWrongCallRaises() {
		STPoint p = new STPoint();
		try {
			p.wdInvoquerMembre("mWD_y");
			fail();
		} catch (WDException e) {
			// unknown member
		}
		try {
			p.wdInvoquerMethode("fWD_inconnue", new WDObjet[0]);
			fail();
		} catch (WDException e) {
			// unknown method
		}
		try {
			p.wdInvoquerMethode("fWD_decale", new WDObjet[] {new WDEntier(1), new WDEntier(2)});
			fail();
		} catch (WDException e) {
			// wrong parameter count
		}
	}

	// The copy gets copies of the members; the original keeps its own
	@Test
	public void cloneLeavesOriginalMembers() {
		STPoint p = new STPoint();
		WDEntier x = p.mWD_x;
		STPoint copie = (STPoint) p.getClone();
		assertSame(x, p.mWD_x);
		assertNotSame(x, copie.mWD_x);
	}
}
