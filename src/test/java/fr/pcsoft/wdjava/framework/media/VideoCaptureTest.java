/*
 * Tests VideoCapture under Robolectric. It covers a photo written to a file, and a video started
 * and stopped on a camera control's preview surface. It also covers a recorder whose stop fails
 * and a photo the camera app returns as a content URI. Each test that needs the UI first builds a
 * media window's activity.
 */
package fr.pcsoft.wdjava.framework.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import fr.pcsoft.wdjava.framework.ihm.WDChampCamera;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Photos and videos from the device camera, and photos taken by the camera app. */
@RunWith(RobolectricTestRunner.class)
public class VideoCaptureTest {

	private static Activity ouvrir() {
		ProjetDeTest.installer();
		// The static window is set before its activity is built.
		FenetreMedia.fenetre = new FenetreMedia();
		return Robolectric.buildActivity(FenetreMedia.WDActiviteFenetre.class).setup().get();
	}

	@Test
	public void photoIsSavedToFile() throws Exception {
		File photo = new File(ouvrir().getFilesDir(), "photo.jpg");
		VideoCapture.takePhotoToFile(null, photo.getPath());
		assertTrue(photo.exists());
	}

	@Test
	public void videoRecordsUntilStopped() throws Exception {
		Activity activite = ouvrir();
		SurfaceView apercu = (SurfaceView) new WDChampCamera().getCompPrincipal();
		VideoCapture.startVideoRecording(apercu.getHolder(), new File(activite.getFilesDir(), "video.mp4").getPath(), 10, 15, true);
		assertTrue(VideoCapture.isRecording());
		// Passing nulls stops the recording started above, as isRecording then shows.
		VideoCapture.stopRecorder(null, null);
		assertFalse(VideoCapture.isRecording());
	}

	@Test
	public void stopBeforeAnyFrameDoesNotThrow() {
		// stop() always throws here. The test passes only if stopRecorder lets no exception out.
		MediaRecorder recorder = new MediaRecorder() {
			@Override
			public void stop() {
				throw new RuntimeException("stop failed");
			}
		};
		VideoCapture.stopRecorder(recorder, null);
	}

	@Test
	public void cameraAppPhotoReturnsItsUri() throws Exception {
		ouvrir();
		final Uri uri = Uri.parse("content://media/external/images/media/7");
		// The reply is posted before the call so it runs while capturePhoto waits. It answers the
		// activity started for a result with RESULT_OK and the URI as data, and the call returns
		// that URI as text.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ShadowActivity activite = shadowOf(ActivityHolder.getCurrentActivity());
				activite.receiveResult(activite.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
			}
		});
		assertEquals(uri.toString(), VideoCapture.capturePhoto(2));
	}
}
