/*
 * Checks under Robolectric that the packaged resources answer to the ids of R: the app name
 * string, every drawable field decoding to an image with a positive width, and the raw resource
 * opening with data and resolving by name to the same id. A second test checks only that
 * WDFatalError loads and builds an empty message.
 */
package com.zalrelix.wm_radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import org.robolectric.RuntimeEnvironment;
import fr.pcsoft.wdjava.framework.exception.WDFatalError;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources that aapt packages answer to the ids of the committed R class. */
@RunWith(RobolectricTestRunner.class)
public class PackagingTest {

	@Test
	public void everyResourceOfRIsPackaged() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("WM Radar", context.getString(R.string.app_name));
		// getFields lists each public static id of R.drawable, so a drawable in R that was not
		// packaged fails here under its own field name.
		for (Field field : R.drawable.class.getFields()) {
			Drawable drawable = context.getResources().getDrawable(field.getInt(null), null);
			assertNotNull(field.getName(), drawable);
			assertTrue(field.getName(), drawable.getIntrinsicWidth() > 0);
		}
		try (InputStream in = context.getResources().openRawResource(R.raw.android_radar)) {
			assertTrue(in.read() >= 0);
		}
		// The lookup by name confirms that the id in R is the one the packaged resources assign.
		assertEquals(R.raw.android_radar, context.getResources().getIdentifier("android_radar", "raw", context.getPackageName()));
	}

	@Test
	public void classWithHiddenStringsLoads() {
		// The table stays empty: the class loads and its messages are empty strings.
		assertEquals("", new WDFatalError().getMessage());
	}
}
