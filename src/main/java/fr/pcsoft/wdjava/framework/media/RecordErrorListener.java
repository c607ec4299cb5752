package fr.pcsoft.wdjava.framework.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

/**
 * Listener appelée lorsqu'une erreur sur l'enregistrement est survenue
 * <p>
 * Ce listener interrompt l'enregistrement.
 * 
 */
final class RecordErrorListener implements MediaRecorder.OnErrorListener {
      /**
       * {@link SurfaceHolder}
       */
      final SurfaceHolder holder;

      RecordErrorListener(SurfaceHolder holder) {
         super();
         this.holder = holder;
      }

      @Override
      public void onError(MediaRecorder recorder,
            int what,
            int extra) {
                VideoCapture.stopRecorder(recorder,holder);
      }

}
