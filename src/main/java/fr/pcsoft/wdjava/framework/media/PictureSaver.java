package fr.pcsoft.wdjava.framework.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.holiday.FilePathResolver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PictureCallback utilisé pour la mise en fichier de sauvegarde d'un bitmap issue d'une prise de photo d'une caméra.
 * 
 */
class PictureSaver implements Camera.PictureCallback {
   
   final CameraCaptureTask owner;
   
   /**
    * Construction d'un Listener de sauvegarde de bitmap.
    */
   PictureSaver(CameraCaptureTask owner) {
      super();
      this.owner = owner;
   }

   /**
    * @see android.hardware.Camera.PictureCallback#onPictureTaken(byte[],
    *      android.hardware.Camera)
    */
   @Override
   public void onPictureTaken(byte[] data, Camera camera) {
      BufferedOutputStream bod = null;
      try {
         File file = FilePathResolver.resolve(owner.path, true);
         // création du flux de sauvegarde 
         FileOutputStream stream_file = new FileOutputStream(file);
         // un buffering
         bod = new BufferedOutputStream(stream_file);
         // on sauvegarde
         bod.write(data);
         bod.flush();

      } catch (Exception e) {
         CameraCaptureTask.failTask(owner, e);
      } finally {
         if (bod != null)
            try {
               bod.close();
            } catch (IOException e) {
               // osef
            }
         // On dit que c'est fini
         CameraCaptureTask.runTask(owner);
      }
   }
}
