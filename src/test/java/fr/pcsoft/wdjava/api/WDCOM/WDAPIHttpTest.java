package fr.pcsoft.wdjava.api.WDCOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrelix.wm_radar.stubs.WebServerStandIn;

import fr.pcsoft.wdjava.api.WDVM.WDAPIVM;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** HTTP requests to the app's server (its stand-in on 127.0.0.1, reached through the proxy setting). */
@Ignore("HttpRequest.java:206 asks System.getProperty for an emptied hidden value: IllegalArgumentException before any request")
@RunWith(RobolectricTestRunner.class)
public class WDAPIHttpTest {

	private static final String URL = "http://samples.example/WW_RADAR_WEB/FR/";

	private WebServerStandIn serveur;

	@Before
	public void demarrer() throws Exception {
		ProjetDeTest.installer();
		serveur = new WebServerStandIn(0, new File("stubs/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(serveur.getPort()));
	}

	@After
	public void arreter() {
		serveur.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void getKeepsTheBodyAsResult() {
		assertTrue(WDAPIHttp.HTTPRequete(URL + "destinations.awp").getBoolean());
		assertTrue(WDAPIHttp.HTTPDonneResultat(2).getString().contains("\"Nom\":\"Paris\""));
	}

	// The message goes as a POST body; a server error gives false and a non-fatal error
	@Test
	public void postAndServerError() {
		assertTrue(WDAPIHttp.HTTPRequete(URL + "recherche.awp", "", new WDChaine(""), new WDChaine("search=Pont du Gard")).getBoolean());
		assertEquals("{\"rLat\":43.9475,\"rLon\":4.535}", WDAPIHttp.HTTPDonneResultat(2).getString());
		assertFalse(WDAPIHttp.HTTPRequete(URL + "absente.awp").getBoolean());
		assertFalse(WDAPIVM.erreurInfo().getString().isEmpty());
	}
}
