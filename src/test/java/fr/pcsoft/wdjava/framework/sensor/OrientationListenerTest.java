/*
 * Tests OrientationListener. Compass events go from Robolectric's shadow SensorManager to a window
 * method that is found by name. The callback is looked up while the window is the current p-code
 * object, between initPCode and finPCode. envoyer sends each event, and Fenetre counts its calls
 * and keeps the last azimuth for the assertions.
 */
package fr.pcsoft.wdjava.framework.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.ObjetAPCode;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Orientation events from Robolectric's SensorManager to a procedure found by name. */
@RunWith(RobolectricTestRunner.class)
public class OrientationListenerTest {

	/** Window whose procedure receives the azimuth, as FEN_Principale's does. */
	public static class Fenetre extends ObjetAPCode {
		/**
		 * Read by the assertions: how many times the procedure ran and the last value it got.
		 */
		int appels = 0;
		WDObjet azimut = null;

		@Override
		public String _getNom() {
			return "FEN_Principale";
		}

		public void fWD_orientationChangee(WDObjet nOrientation) {
			appels++;
			azimut = nOrientation;
		}
	}

	// X axis only, threshold 1: a move of 1 degree or less since the last call is not passed on
	@Test
	public void callbackOnXAxisBeyondThreshold() {
		ProjetDeTest.installer();
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		SensorManager capteurs = (SensorManager) activite.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager ombre = shadowOf(capteurs);
		// start needs an orientation sensor registered with the shadow manager.
		Sensor boussole = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		ombre.addSensor(boussole);

		Fenetre fenetre = new Fenetre();
		OrientationListener ecouteur = new OrientationListener();
		ecouteur.setAxisMask(1);
		ecouteur.setMode(1);
		ecouteur.setThreshold(1);
		WDContexte contexte = WDAppelContexte.getContexte();
		// With the window as the current object, chercherProcedure can find fWD_orientationChangee
		// on it. The finally block restores the context even when the lookup throws.
		contexte.initPCode(14, fenetre);
		try {
			ecouteur.setCallback(WDCallback.chercherProcedure("fWD_orientationChangee", -1));
		} finally {
			contexte.finPCode();
		}
		ecouteur.start(capteurs);

		// The first event is passed on, and 90.4 reaches the procedure as the integer 90.
		envoyer(ombre, boussole, 90.4f, 10f);
		assertEquals(1, fenetre.appels);
		assertEquals(90, fenetre.azimut.getInt());
		// 91.2 is 0.8 from the last value passed (90.4), which is within the threshold. The Y
		// value changes, but it is ignored because only X is watched, so there is no call.
		envoyer(ombre, boussole, 91.2f, 40f);
		assertEquals(1, fenetre.appels);
		// 271 is about 180 from the last value passed, so this event is passed on.
		envoyer(ombre, boussole, 271f, 0f);
		assertEquals(2, fenetre.appels);
		assertEquals(271, fenetre.azimut.getInt());

		// With no callback, start does not register the listener with the manager.
		ecouteur.setCallback(null);
		ecouteur.start(capteurs);
		assertFalse(ombre.hasListener(ecouteur));
	}

	/**
	 * Sends one event with the values {x, y, 0} and the current time to every registered listener.
	 */
	private static void envoyer(ShadowSensorManager ombre, Sensor capteur, float x, float y) {
		ombre.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(capteur)
				.setValues(new float[] {x, y, 0f}).setTimestamp(System.nanoTime()).build());
	}
}
