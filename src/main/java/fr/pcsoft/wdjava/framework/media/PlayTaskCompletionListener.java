/*
 * Bridges MediaPlayer's end-of-playback callback to PlayTask.complete for the task it was built
 * with.
 */
package fr.pcsoft.wdjava.framework.media;

import android.media.MediaPlayer;

class PlayTaskCompletionListener implements MediaPlayer.OnCompletionListener {
   final PlayTask task;

   PlayTaskCompletionListener(PlayTask playTask) {
      this.task = playTask;
   }

   @Override
   public void onCompletion(MediaPlayer mediaPlayer) {
      PlayTask.complete(this.task);
   }
}
