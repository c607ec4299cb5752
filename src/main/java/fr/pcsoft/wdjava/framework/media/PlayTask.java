/*
 * Starts the SoundPlayer's MediaPlayer inside a task and completes the task when playback ends.
 * The listener is attached before start, so the completion callback is in place from the first
 * moment of playback.
 */
package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.holiday.BlockingTask;

class PlayTask extends BlockingTask {
   final SoundPlayer player;

   PlayTask(SoundPlayer player) {
      super();
      this.player = player;
   }

   static void complete(PlayTask task) {
      task.complete();
   }

   @Override
   protected void run() {
      SoundPlayer.getPlayer(player).setOnCompletionListener(new PlayTaskCompletionListener(this));
      SoundPlayer.getPlayer(player).start();
   }
}
