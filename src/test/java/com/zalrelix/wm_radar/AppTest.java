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
	static void dump(Throwable t) {
		for (; t != null; t = t.getCause()) {
			System.out.println("EXC " + t.getClass().getName() + ": " + t.getMessage());
			for (StackTraceElement e : t.getStackTrace()) {
				String x = e.toString();
				if (x.contains("pcsoft") || x.contains("zalrelix")) System.out.println("   at " + x);
			}
		}
	}
	@Test
	public void explore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try {
			Robolectric.buildActivity(GWDPAndroid_Radar.WDLanceur.class).setup();
		} catch (Throwable t) { dump(t); }
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("NEXT " + next);
		if (next != null) {
			try {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(c, next).setup().get();
				System.out.println("ACT " + a);
			} catch (Throwable t) { dump(t); }
		}
	}
}
