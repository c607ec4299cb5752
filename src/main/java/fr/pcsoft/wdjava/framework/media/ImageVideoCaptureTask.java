/*
 * Starts a capture activity for either an image (mediaType 2) or a video (any other value). When
 * external storage is available, it first creates a new MediaStore entry for the capture to write
 * into. An ImageCaptureReceiver holding the task and that entry's URI is registered for the same
 * action string before the activity is started for result. The static complete helper forwards to
 * the task's complete.
 */
package fr.pcsoft.wdjava.framework.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.holiday.StorageUtil;

final class ImageVideoCaptureTask extends BlockingTask {
   final int mediaType;

   final Activity activity;

   final long requestId;

   private static String[] literals = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   ImageVideoCaptureTask(int type, Activity activity, long requestId) {
      this.mediaType = type;
      this.activity = activity;
      this.requestId = requestId;
   }

   static void complete(ImageVideoCaptureTask task) {
      task.complete();
   }

   @Override
   protected void run() {
      Intent cameraIntent = new Intent(this.mediaType == 2 ? literals[2] : literals[0]);
      // Only state 1 from StorageUtil counts as available. Otherwise mediaUri stays null, and that
      // null is still put into the intent under literals[1].
      boolean hasExternalStorage = StorageUtil.getExternalStorageState() == 1;
      Uri mediaUri = null;
      if (hasExternalStorage) {
         Uri baseUri = this.mediaType == 2 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
         // Inserting an empty ContentValues creates a new row and returns its URI, which can be
         // null if the insert fails.
         mediaUri = this.activity.getContentResolver().insert(baseUri, new ContentValues());
      }

      cameraIntent.putExtra(literals[1], mediaUri);
      ImageCaptureReceiver receiver = new ImageCaptureReceiver(this, mediaUri);
      this.activity.registerReceiver(receiver, new IntentFilter(this.mediaType == 2 ? literals[2] : literals[0]));
      // Request codes are 4097 for images and 4098 for videos. Here the receiver is registered
      // before the activity starts, the opposite order from the barcode scan.
      this.activity.startActivityForResult(cameraIntent, this.mediaType == 2 ? 4097 : 4098);
   }

   // First step of decoding an encoded string literal
   private static char[] toChars(String text) {
      char[] chars;
      int length;
      chars = text.toCharArray();
      length = chars.length;
      if (length == 1){
         chars[0] ^= 0x49;
      }
      return chars;

   }

   // Second step: XOR with a five-value key cycle
   private static String decode(char[] chars) {
      int length;
      int index;
      length = chars.length;
      index = 0;

      while(length>index){
         chars[index]=(char)(chars[index]^((index%5)<4?(index%5)==0?114:(index%5)==1?81:(index%5)==2?74:96:73));
         index++;
      }
      return new String(chars).intern();
   }
}
