package fr.pcsoft.wdjava.framework.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

/**
 * Listener appelée sur les différents évènement de l'enregistrement
 * <p>
 * Ce listener interrompt l'enregistrement.
 * 
 */

final class RecordInfoListener implements MediaRecorder.OnInfoListener {
   /**
    * {@link SurfaceHolder}
    */
   final SurfaceHolder holder;

   RecordInfoListener(SurfaceHolder holder) {
      super();
      this.holder = holder;
   }

   @Override
   public void onInfo(MediaRecorder recorder, int what, int extra) {
      if(what==MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
      || what==MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
         VideoCapture.stopRecorder(recorder,holder);
      }
   }
}
