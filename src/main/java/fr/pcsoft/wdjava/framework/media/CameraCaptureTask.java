/*
 * Takes a still picture with the camera from VideoCapture and passes the image to a PictureSaver
 * bound to this task, which holds the target path. runTask and failTask forward to complete and
 * setError.
 */
package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.holiday.BlockingTask;

final class CameraCaptureTask extends BlockingTask {
   final String path;

   CameraCaptureTask(String filepath) {
      this.path = filepath;
   }

   static void runTask(CameraCaptureTask task) {
      task.complete();
   }

   static void failTask(CameraCaptureTask task, Exception error) {
      task.setError(error);
   }

   @Override
   public void run() {
      VideoCapture.getCamera().takePicture(null, null, new PictureSaver(this));
   }
}
