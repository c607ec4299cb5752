package fr.pcsoft.wdjava.framework.media;

import android.media.MediaRecorder;

/**
 * Listener appelé sur les différents évènement de l'enregistrement
 * <p>
 * Ce listener interrompt l'enregistrement.
 * 
 */
class CameraInfoListener implements MediaRecorder.OnInfoListener {
   final CameraManager owner;
   CameraInfoListener(CameraManager owner) {
      super();
      this.owner = owner;
   }
   @Override
   public void onInfo(MediaRecorder recorder, int what, int extra) {
      if(what==MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
      || what==MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
         CameraManager.stopRecorder(owner, recorder);
      }
   }
}
