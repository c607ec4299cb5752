/*
 * Plays an empty sound file through the SoundPlayer singleton, with Robolectric's fake MediaPlayer
 * standing in for playback. Once the shadow fires the completion listener, the singleton no longer
 * holds a player.
 */
package fr.pcsoft.wdjava.framework.media;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A sound file is played; the player is released when the sound ends. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

	@Test
	public void playsFileThenReleasesPlayer() throws Exception {
		ProjetDeTest.installer();
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.setActivite(activite);
		File son = new File(activite.getFilesDir(), "bip.wav");
		// The file only needs to exist. Its playback comes from the media info registered for its
		// URI.
		son.createNewFile();
		// Robolectric's MediaInfo(500, 0) gives the source a 500 ms duration with no preparation
		// delay, so the shadow player can start it at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activite, Uri.fromFile(son)), new ShadowMediaPlayer.MediaInfo(500, 0));

		SoundPlayer.getInstance().play(son.getPath(), false, false);
		// Reads the player that the singleton holds at this point.
		MediaPlayer lecteur = SoundPlayer.getPlayer(SoundPlayer.getInstance());
		assertTrue(lecteur.isPlaying());
		// Acts as though the sound has ended. SoundPlayer's completion handling then releases the
		// player and leaves none held.
		shadowOf(lecteur).invokeCompletionListener();
		assertNull(SoundPlayer.getPlayer(SoundPlayer.getInstance()));
	}
}
