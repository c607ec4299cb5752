/*
 * Tests deserialise on JSON. First a list of destinations is read over HTTP from a local server
 * into an array whose elements are built as Destination structures. Then an object is read into
 * one structure, where keys match members whatever their case and unmatched members keep their
 * values.
 */
package fr.pcsoft.wdjava.api.WDVM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrelix.wm_radar.stubs.WebServerStandIn;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDBuffer;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.WDTableauSimple;
import fr.pcsoft.wdjava.framework.poo.WDStructure;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/** JSON read into an array of structures and into a structure. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIVMDeserialiseTest {

	/** A destination row as the server sends it (members named as its keys). */
	public static class Destination extends WDStructure {
		/**
		 * The member names are what the JSON keys are matched against. Each member starts with a
		 * fresh value so that every key has a target.
		 */
		public WDEntier IDDestination = new WDEntier();
		public WDChaine Nom = new WDChaine();
		public WDChaine Pays = new WDChaine();
		public WDReel Latitude = new WDReel();
		public WDBooleen EstUneVilleDuTDF = new WDBooleen();
		public WDBuffer Icone = new WDBuffer();
		public WDBooleen AUnePhoto = new WDBooleen();
	}

	/** The search answer. */
	public static class Coord extends WDStructure {
		public WDReel rLat = new WDReel();
		public WDReel rLon = new WDReel();
	}

	@Test
	public void destinationsOfTheServerIntoArrayOfStructures() throws Exception {
		ProjetDeTest.installer();
		// Port 0 lets the system pick a free port, which getPort then gives.
		WebServerStandIn serveur = new WebServerStandIn(0, new File("stubs/data"));
		byte[] json;
		try (InputStream in = new URL("http://samples.example/WW_RADAR_WEB/FR/destinations.awp")
				.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", serveur.getPort()))).getInputStream()) {
			json = in.readAllBytes();
		} finally {
			// The server is stopped in finally, even when the read fails.
			serveur.stop();
		}
		// Passing Destination's constructor makes every element a Destination, which the casts
		// below need.
		WDTableauSimple tableau = new WDTableauSimple(1, new int[] {0}, 0, 36, "", Destination.class.getConstructor(), false);
		WDChaine corps = new WDChaine(json);
		WDAPIVM.deserialise(tableau, corps, 512);

		assertEquals(5, tableau.getNbElementTotal());
		// getXiemeElement is 1-based, so 5 is the last of the five rows.
		Destination geneve = (Destination) tableau.getXiemeElement(5);
		assertEquals(5, geneve.IDDestination.getInt());
		assertEquals("Genève", geneve.Nom.getString());
		assertEquals(46.2044, geneve.Latitude.getDouble(), 1e-9);
		assertFalse(geneve.EstUneVilleDuTDF.getBoolean());
		assertTrue(((Destination) tableau.getXiemeElement(1)).AUnePhoto.getBoolean());
	}

	// Keys match members whatever their case; keys without a member and members without a key are left alone
	@Test
	public void objectIntoStructureByMemberName() {
		Coord coord = new Coord();
		coord.rLon.setValeur(7.5);
		// "RLAT" fills rLat, "altitude" has no member and is skipped, and rLon keeps the 7.5 set
		// above.
		WDAPIVM.deserialise(coord, new WDChaine("{\"RLAT\": 43.6, \"altitude\": 12}"), 512);
		assertEquals(43.6, coord.rLat.getDouble(), 1e-9);
		assertEquals(7.5, coord.rLon.getDouble(), 1e-9);
	}
}
