package fr.pcsoft.wdjava.framework.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.GWDCPpMateriel;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Shake detection on the accelerometer: start of a shake once the movement lasts, end once it has calmed down.
 * (capteurDetecteDebutSecousses cannot be called: SensorFacade asks getSystemService for an emptied name.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {

	private ShadowSensorManager capteurs;
	private Sensor accelerometre;

	// one accelerometer event at t ms
	private void mesure(long t, float x) {
		// Sensor timestamps are in nanoseconds, hence t ms × 1,000,000.
		capteurs.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometre)
				.setTimestamp(t * 1000000L).setValues(new float[] {x, 0, 9.8f}).build());
	}

	@Test
	public void shakeStartsAfterDebounceAndEndsAfterCalm() {
		ProjetDeTest.installer();
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		SensorManager manager = (SensorManager) ActivityHolder.getCurrentActivity().getSystemService(Context.SENSOR_SERVICE);
		capteurs = shadowOf(manager);
		accelerometre = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		capteurs.addSensor(accelerometre);
		GWDCPpMateriel.nbDebutSecousse = 0;
		GWDCPpMateriel.dureeSecousse = -1;

		ShakeListener secousses = new ShakeListener();
		secousses.setThreshold(500);
		secousses.setDebounce(100);
		secousses.setReleaseDelay(100);
		// Found by "collection.procedure" name and parameter count: none for the start, one (the
		// length) for the end.
		secousses.setCallback(WDCallback.chercherProcedure("GWDCPpMateriel.fWD_debutSecousse", 0));
		secousses.setShakeCallback(WDCallback.chercherProcedure("GWDCPpMateriel.fWD_finSecousse", 1));
		secousses.start(manager);

		// A calm reading at 1000 ms before the movement begins.
		mesure(1000, 0);
		// strong movement every 20 ms from 1020 ms: the shake starts once it has lasted 100 ms
		for (long t = 1020; t < 1120; t += 20) {
			// t/20 is odd at 1020, 1060 and 1100, so X is 15 there and 0 in between.
			mesure(t, (t / 20) % 2 == 0 ? 0 : 15);
		}
		// The movement has lasted only 80 ms (1020 to 1100), short of the 100 ms debounce.
		assertEquals(0, GWDCPpMateriel.nbDebutSecousse);
		mesure(1120, 0);
		// At 1120 the movement has lasted 100 ms since 1020, and the start is signalled once.
		assertEquals(1, GWDCPpMateriel.nbDebutSecousse);
		// calm: the end is signalled after 100 ms below the threshold, with the length of the shake
		mesure(1140, 0);
		mesure(1220, 0);
		// Still calm for too short a time: no end yet.
		assertEquals(-1, GWDCPpMateriel.dureeSecousse);
		mesure(1240, 0);
		// The end comes at 1240 and reports a shake length of 120 ms. The start is not signalled
		// again.
		assertEquals(120, GWDCPpMateriel.dureeSecousse);
		assertEquals(1, GWDCPpMateriel.nbDebutSecousse);
	}
}
