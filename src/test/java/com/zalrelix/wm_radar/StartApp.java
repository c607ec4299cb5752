/*
 * Runs the whole app start under Robolectric and saves a picture of the last window shown. A local
 * WebServerStandIn serving stubs/data is reached through the JVM's HTTP proxy properties, and the
 * location providers and an orientation sensor get fixed values. The launcher activity is set up
 * first, then each activity it asks to start is built in turn and sent a location and a compass
 * reading. The decor view of the last one is laid out if needed, drawn to a bitmap and written as
 * a PNG, and the server is stopped whatever happens.
 */
package com.zalrelix.wm_radar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.zalrelix.wm_radar.stubs.WebServerStandIn;
import com.zalrelix.wm_radar.wdgen.GWDPAndroid_Radar;

import fr.pcsoft.wdjava.framework.exception.WDException;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Starts the app as a device would (README: mvn -B test -Dtest=StartApp): the stand-in web server on 127.0.0.1
 * behind the JVM's HTTP proxy setting, location and compass values through Robolectric's LocationManager and
 * SensorManager, the launcher activity, then each window the app starts. Saves the window that shows to
 * target/wm_radar.png. It plays the host only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebServerStandIn serveur = new WebServerStandIn(0, new File("stubs/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(serveur.getPort()));
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Permissions are granted before any activity starts, so the app's location checks see
			// them.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET);
			LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			Location paris = new Location(LocationManager.NETWORK_PROVIDER);
			paris.setLatitude(48.8566667);
			paris.setLongitude(2.3509871);
			paris.setTime(System.currentTimeMillis());
			// Both providers are enabled with the same last known fix, so whichever one the app
			// asks for answers.
			for (String fournisseur : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				shadowOf(lm).setProviderEnabled(fournisseur, true);
				shadowOf(lm).setLastKnownLocation(fournisseur, paris);
			}
			ShadowSensorManager capteurs = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
			// The orientation sensor carries the heading in values[0], and the events sent below
			// give 45 degrees.
			Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
			capteurs.addSensor(orientation);

			Activity affichee;
			ActivityController<GWDPAndroid_Radar.WDLanceur> lanceur = Robolectric.buildActivity(GWDPAndroid_Radar.WDLanceur.class);
			try {
				// A failed start is printed without failing the test, so a picture is still saved
				// of the furthest window reached.
				lanceur.setup();
			} catch (WDException e) {
				// getCause() would show the error dialog: print the place only
				System.out.println("WM Radar: the start stopped: " + e.getClass().getName() + " at " + lieu(e));
			} catch (RuntimeException e) {
				System.out.println("WM Radar: the start stopped: " + e + " at " + lieu(e));
			}
			// The launcher remains the window to save unless it starts another.
			affichee = lanceur.get();
			// follow the windows the app starts, as the system would
			android.content.Intent suivante;
			// Each started intent is consumed once, and the loop ends when the last activity built
			// starts nothing further.
			while ((suivante = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// The intent is passed along so the new activity sees its extras.
				affichee = Robolectric.buildActivity(Class.forName(suivante.getComponent().getClassName()).asSubclass(Activity.class), suivante).setup().get();
				shadowOf(lm).simulateLocation(paris);
				capteurs.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
						.setValues(new float[] { 45f, 0f, 0f }).setTimestamp(System.nanoTime()).build());
			}

			View vue = affichee.getWindow().getDecorView();
			if (vue.getWidth() == 0) {
				// an activity stopped in onCreate was never laid out: lay it out at the screen size
				android.util.DisplayMetrics ecran = app.getResources().getDisplayMetrics();
				vue.measure(View.MeasureSpec.makeMeasureSpec(ecran.widthPixels, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(ecran.heightPixels, View.MeasureSpec.EXACTLY));
				vue.layout(0, 0, ecran.widthPixels, ecran.heightPixels);
			}
			// At least one pixel each way, since createBitmap rejects zero sizes.
			Bitmap image = Bitmap.createBitmap(Math.max(1, vue.getWidth()), Math.max(1, vue.getHeight()), Bitmap.Config.ARGB_8888);
			vue.draw(new android.graphics.Canvas(image));
			File png = new File("target/wm_radar.png");
			// Creates the target directory if it does not exist yet.
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("WM Radar: " + affichee.getClass().getName() + " saved to " + png.getAbsolutePath());
		} finally {
			serveur.stop();
		}
	}

	/**
	 * Returns the first stack frame in the app's own package, or the empty string when there is
	 * none, so the message shows where app code stopped.
	 */
	private static String lieu(Throwable e) {
		for (StackTraceElement el : e.getStackTrace())
			if (el.getClassName().startsWith("com.zalrelix"))
				return el.toString();
		return "";
	}
}
