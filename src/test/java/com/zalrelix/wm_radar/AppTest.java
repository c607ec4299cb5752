package com.zalrelix.wm_radar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalrelix.wm_radar.wdgen.GWDPAndroid_Radar;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void explore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try {
			Robolectric.buildActivity(GWDPAndroid_Radar.WDLanceur.class).setup();
		} catch (Throwable t) { t.printStackTrace(System.out); }
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("NEXT " + next);
		if (next != null) {
			try {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(c, next).setup().get();
				System.out.println("ACT " + a);
			} catch (Throwable t) { t.printStackTrace(System.out); }
		}
	}
}
