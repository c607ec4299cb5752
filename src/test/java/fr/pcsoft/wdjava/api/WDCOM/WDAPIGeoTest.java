/*
 * Tests WDAPIGeo's location functions under Robolectric. Each test installs the test project,
 * builds an activity and hands it to ActivityHolder, then takes the shadow of that activity's
 * LocationManager to enable providers and inject fixes. Callbacks are registered by name while a
 * p-code context is open on the Fenetre instance. The main looper is then idled so queued
 * deliveries reach the window's procedures, which store their last argument in fields that the
 * asserts read. Distance and azimuth are checked on fixed points and use no provider.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.geo.WDGeoPosition;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/** Location through Android's LocationManager (Robolectric's), callbacks found by name in the window. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIGeoTest {

	/** Window whose procedures the location calls. */
	public static class Fenetre extends ObjetAPCode {
		/**
		 * Last value given to the position procedure. It stays null until a delivery, and the test
		 * resets it to null to detect any delivery after stopping.
		 */
		WDObjet position = null;
		WDObjet etat = null;

		@Override
		public String _getNom() {
			return "FEN_Principale";
		}

		/**
		 * Reached only through the name passed to gpsSuitDeplacement, resolved in the context
		 * opened on this window.
		 */
		public void fWD__RecuperePosition(WDObjet pos) {
			position = pos;
		}

		/**
		 * Receives the provider state as a WDObjet read with getInt; stays null while no relevant
		 * change has been heard.
		 */
		public void fWD__ChangementEtatGPS(WDObjet n) {
			etat = n;
		}
	}

	private final Fenetre fenetre = new Fenetre();
	private ShadowLocationManager localisation;

	@Before
	public void demarrer() {
		ProjetDeTest.installer();
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
		// The shadow wraps the same LocationManager the activity returns, so providers enabled and
		// fixes simulated through it are what the code under test sees.
		localisation = shadowOf((LocationManager) activite.getSystemService(Context.LOCATION_SERVICE));
	}

	@After
	public void terminer() {
		// Stops tracking after every test, so a listener registered in one test cannot receive
		// fixes in the next.
		WDAPIGeo.gpsTermine();
	}

	// As the window does it: registration from its code, then a position every second until stopped
	@Test
	public void followDeliversPositionsUntilStopped() {
		// The network provider is enabled before setup. The 2 given to gpsInitParametre is what
		// gpsInfo(1) reports further down.
		localisation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		WDAPIGeo.gpsInitParametre(2);
		WDContexte contexte = WDAppelContexte.getContexte();
		// The context must be open on the window while the name is registered. finPCode sits in
		// finally so a failing registration does not leave the context open for later tests.
		contexte.initPCode(14, fenetre);
		try {
			WDAPIGeo.gpsSuitDeplacement(new WDChaine("fWD__RecuperePosition"), 1000);
		} finally {
			contexte.finPCode();
		}
		// The simulated fix is queued on the main looper; idling it runs the delivery to
		// fWD__RecuperePosition before the asserts.
		localisation.simulateLocation(position(LocationManager.NETWORK_PROVIDER, 43.61, 3.88));
		shadowOf(Looper.getMainLooper()).idle();
		// A tolerance of 1e-9 checks that the coordinates reach the procedure unchanged.
		assertEquals(43.61, fenetre.position.getLatitude().getDouble(), 1e-9);
		assertEquals(3.88, fenetre.position.getLongitude().getDouble(), 1e-9);
		assertEquals(2, WDAPIGeo.gpsInfo(1).getInt());
		// the network is the low-power provider, which the window hands over to GPS
		assertEquals(1, WDAPIGeo.gpsInfo(2).getInt());

		fenetre.position = null;
		// With no arguments, gpsSuitDeplacement stops tracking: the next fix is not delivered, so
		// position stays null.
		WDAPIGeo.gpsSuitDeplacement();
		localisation.simulateLocation(position(LocationManager.NETWORK_PROVIDER, 48.85, 2.35));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(fenetre.position);
	}

	// The state procedure hears of a change of the chosen provider only
	@Test
	public void stateFollowsTheChosenProvider() {
		WDAPIGeo.gpsInitParametre(1);
		// gpsEtat with no argument returns the current state, here 1 right after
		// gpsInitParametre(1).
		assertEquals(1, WDAPIGeo.gpsEtat().getInt());
		WDContexte contexte = WDAppelContexte.getContexte();
		contexte.initPCode(14, fenetre);
		try {
			WDAPIGeo.gpsEtat(new WDChaine("fWD__ChangementEtatGPS"));
		} finally {
			contexte.finPCode();
		}
		// Robolectric broadcasts the change as the system does
		localisation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idle();
		// With parameter 1, the network provider is not the one followed, so enabling it leaves
		// the state procedure uncalled.
		assertNull(fenetre.etat);
		localisation.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Disabling GPS, the provider followed, calls the procedure with 2.
		assertEquals(2, fenetre.etat.getInt());
	}

	// Metres on the ellipsoid; azimuth clockwise from north in [0, 360)
	@Test
	public void distanceAndAzimuth() {
		WDGeoPosition origine = new WDGeoPosition(0, 0);
		// One degree of latitude at the equator is about 110574 m on the ellipsoid, while a sphere
		// would give about 111195 m. The 1 m tolerance tells the two apart.
		assertEquals(110574, WDAPIGeo.geoDistance(origine, new WDGeoPosition(1, 0)).getDouble(), 1);
		assertEquals(0, WDAPIGeo.geoAzimut(origine, new WDGeoPosition(1, 0)).getDouble(), 0.01);
		assertEquals(90, WDAPIGeo.geoAzimut(origine, new WDGeoPosition(0, 1)).getDouble(), 0.01);
		// Due west gives 270 rather than -90, which shows that the azimuth is brought into [0,
		// 360).
		assertEquals(270, WDAPIGeo.geoAzimut(origine, new WDGeoPosition(0, -1)).getDouble(), 0.01);
	}

	/**
	 * Builds a fix tagged with the given provider name and stamped with the current time.
	 */
	private static Location position(String fournisseur, double latitude, double longitude) {
		Location l = new Location(fournisseur);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
