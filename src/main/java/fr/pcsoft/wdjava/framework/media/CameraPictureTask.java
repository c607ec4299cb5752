/*
 * Takes a still picture with the camera of the owning CameraManager. PhotoSaver receives this
 * task, and through it the owner and the target path. runTask and failTask forward to complete and
 * setError.
 */
package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.holiday.BlockingTask;

class CameraPictureTask extends BlockingTask {
   final CameraManager owner;

   final String path;

   CameraPictureTask(CameraManager manager, String filepath) {
      this.owner = manager;
      this.path = filepath;
   }

   static void runTask(CameraPictureTask task) {
      task.complete();
   }

   static void failTask(CameraPictureTask task, Exception error) {
      task.setError(error);
   }

   @Override
   public void run() {
      CameraManager.getCamera(this.owner).takePicture(null, null, new PhotoSaver(this));
   }
}
