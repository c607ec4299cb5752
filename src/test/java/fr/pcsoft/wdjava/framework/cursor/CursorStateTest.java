package fr.pcsoft.wdjava.framework.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.hf.analyse.HFHelper;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A data file described by the analysis is created on first use, filled, read first/next to the end, searched and cleaned. */
@RunWith(RobolectricTestRunner.class)
public class CursorStateTest {

	private CursorState destination;

	@Before
	public void ouvrir() {
		ProjetDeTest.installer();
		WDProjet.getInstance().setCreationAutomatiqueFichierDonnees(true);
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		SessionContext session = SessionContext.getInstance();
		HFHelper.loadAnalyse(session, new ByteArrayInputStream("destination\niddestination ID\nnom TEXT\nlatitude REAL\nestunegrandeville BOOLEAN\n".getBytes(StandardCharsets.UTF_8)));
		destination = session.lookupCursor("Destination");
		for (String nom : new String[] {"Paris", "Lyon", "Montpellier"}) {
			destination.getRubrique("NOM").setValeur(nom);
			destination.getRubrique("latitude").setValeur(nom.length() + 0.5);
			destination.getRubrique("estunegrandeville").setValeur(nom.equals("Paris"));
			assertTrue(destination.ajouter());
		}
	}

	@After
	public void fermer() {
		SessionContext.getInstance().getConnection("").deconnecte();
	}

	@Test
	public void readsFirstThenNextToTheEnd() {
		ColumnDef nom = destination.getRubrique("nom");
		StringBuilder lus = new StringBuilder();
		for (destination.lirePremier(nom, true, true, 0); !destination.isEnDehors(); destination.avancer(nom, true, true, 1, 0)) {
			lus.append(nom.getString()).append(' ').append(destination.getRubrique("latitude").getDouble()).append(';');
		}
		assertEquals("Lyon 4.5;Montpellier 11.5;Paris 5.5;", lus.toString());
		assertTrue(destination.lirePremier(destination.getRubrique("latitude"), false, true, 0)); // the last one by latitude
		assertEquals("Montpellier", nom.getString());
		assertFalse(destination.getRubrique("estunegrandeville").getBoolean());
		destination.avancer(nom, false, true, 1, 0);
		assertEquals("Paris", nom.getString());
		assertTrue(destination.getRubrique("estunegrandeville").getBoolean());
		assertEquals(3L, destination.compter(0, "", null, true));
	}

	@Test
	public void searchFindsByKeyAndDeleteRemovesTheRecord() {
		ColumnDef id = destination.getDefaultColumn();
		assertEquals("iddestination", id.getName());
		assertEquals(3, id.getInt()); // the automatic id of the last record added is back in the buffer
		assertTrue(destination.search(id, new fr.pcsoft.wdjava.framework.WDEntier(2), true, true, 0));
		assertEquals("Lyon", destination.getRubrique("nom").getString());
		int position = destination.sauverPosition(id);
		destination.lirePremier(id, true, true, 0);
		assertEquals("Paris", destination.getRubrique("nom").getString());
		assertTrue(destination.positionner(position, 0));
		assertEquals("Lyon", destination.getRubrique("nom").getString());
		assertTrue(destination.supprimer(0L, 0));
		assertEquals(2L, destination.getCount());
		assertFalse(destination.search(id, new fr.pcsoft.wdjava.framework.WDEntier(2), true, true, 0));
		assertFalse(destination.isFound());
	}
}
