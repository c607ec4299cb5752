package fr.pcsoft.wdjava.framework.media;

import android.media.MediaRecorder;

/**
 * Listener appelée lorsqu'une erreur sur l'enregistrement est survenue
 * <p>
 * Ce listener interrompt l'enregistrement.
 * 
 */
class CameraErrorListener implements MediaRecorder.OnErrorListener {

   final CameraManager owner;

   CameraErrorListener(CameraManager owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onError(MediaRecorder recorder,
         int what,
         int extra) {
      CameraManager.stopRecorder(owner, recorder);
   }

}
