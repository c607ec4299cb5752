/*
 * Tests that ToastHelper.show called from a worker thread has its toast shown through the main
 * looper. The toast carries the given text, the short duration and horizontally centred bottom
 * gravity.
 */
package fr.pcsoft.wdjava.framework.ihm.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Short messages shown over the current activity. */
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

	// As toastAffiche(text): default duration, bottom line, centred; from a worker it goes to the UI thread
	@Test
	public void toastShownOnUiThread() throws Exception {
		// ToastHelper shows its toast over the activity stored here.
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
		Thread worker = new Thread(new Runnable() {
			public void run() {
				ToastHelper.show("12 destinations loaded", 0, 2, 1);
			}
		});
		worker.start();
		// join makes sure show has run and posted its work before the main looper is drained.
		worker.join();
		// Runs the work queued on the main thread, where the toast is actually created and shown.
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("12 destinations loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, toast.getGravity());
	}
}
