package fr.pcsoft.wdjava.api.WDHF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.DatabaseFactory;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The H functions on the app's data file "destination", described by its analysis raw/android_radar. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIHFTest {

	@Before
	public void ouvrir() {
		ProjetDeTest.installer();
		WDProjet.getInstance().setNomAnalyseProjet("android_radar");
		WDProjet.getInstance().setCreationAutomatiqueFichierDonnees(true);
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		DatabaseFactory.loadAnalyseProjet(SessionContext.getInstance());
	}

	@After
	public void fermer() {
		SessionContext.getInstance().getConnection("").deconnecte();
	}

	private static void ajouter(String nom, double latitude) {
		WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("Nom").setValeur(nom);
		WDAPIHF.getFichierSansCasseNiAccent("destination").getRubriqueSansCasseNiAccent("latitude").setValeur(latitude);
		assertTrue(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("destination")).getBoolean());
	}

	@Test
	public void addsCountsReadsSearchesAndDeletes() {
		CursorState destination = WDAPIHF.getFichierSansCasseNiAccent("DESTINATION");
		assertTrue(WDAPIHF.hNbEnr(destination).opEgal(0));
		ajouter("Paris", 48.8566667);
		ajouter("Montpellier", 43.608176);
		assertTrue(WDAPIHF.hNbEnr(destination).opEgal(2));

		StringBuilder lus = new StringBuilder();
		WDAPIHF.hLitPremier(destination);
		while (!WDAPIHF.hEnDehors(destination).getBoolean()) {
			lus.append(destination.getRubriqueSansCasseNiAccent("nom").getString()).append(';');
			WDAPIHF.hLitSuivant(destination);
		}
		assertEquals("Paris;Montpellier;", lus.toString()); // in the order of the automatic id

		WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("destination"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), new WDChaine("Paris"));
		assertTrue(WDAPIHF.hTrouve(destination).getBoolean());
		assertEquals(1, destination.getRubriqueSansCasseNiAccent("iddestination").getInt());
		assertTrue(WDAPIHF.hSupprime(destination).getBoolean());
		assertTrue(WDAPIHF.hNbEnr(destination).opEgal(1));
		WDAPIHF.hLitRecherchePremier(destination, WDAPIHF.getRubriqueSansCasseNiAccent("nom"), new WDChaine("Paris"));
		assertFalse(WDAPIHF.hTrouve(destination).getBoolean());
	}

	@Test(expected = WDException.class)
	public void anUnknownFileIsAnError() {
		WDAPIHF.getFichierSansCasseNiAccent("client");
	}
}
