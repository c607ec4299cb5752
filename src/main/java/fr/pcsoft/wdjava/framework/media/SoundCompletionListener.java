/*
 * Releases the SoundPlayer's MediaPlayer as soon as playback completes, so a sound that is not
 * looping frees its player without any caller having to.
 */
package fr.pcsoft.wdjava.framework.media;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
   final SoundPlayer player;

   SoundCompletionListener(SoundPlayer soundPlayer) {
      this.player = soundPlayer;
   }

   @Override
   public void onCompletion(MediaPlayer mediaPlayer) {
      SoundPlayer.releasePlayer(this.player);
   }
}
