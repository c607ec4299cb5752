/*
 * Runs a barcode scan by starting another activity for result with an intent built from decoded
 * literals. When no activity can handle that intent, it shows a dialog that can open a link
 * instead. The task keeps the requested format name and the activity. After the activity starts, a
 * ScanReceiver built around the task is registered for the same action string. The static complete
 * and fail helpers forward to the task's complete and setError.
 */
package fr.pcsoft.wdjava.framework.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import fr.pcsoft.wdjava.framework.dialog.AbstractMessageBox;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.BlockingTask;

final class BarcodeScanTask extends BlockingTask {
   /**
    * Requested barcode format name; an empty string means no format extra is added to the intent.
    */
   final String text;

   final Activity activity;

   private static String[] literals = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   BarcodeScanTask(String text, Activity activity) {
      this.text = text;
      this.activity = activity;
   }

   static void complete(BarcodeScanTask task) {
      task.complete();
   }

   static void fail(BarcodeScanTask task, Exception err) {
      task.setError(err);
   }

   @Override
   protected void run() {
      Intent intent = new Intent(literals[6]);
      intent.addCategory(literals[0]);
      if (!this.text.equals("")) {
         intent.putExtra(literals[4], this.text.toString());
      }

      ScanReceiver receiver = new ScanReceiver(this);

      try {
         // Request code 4099. The receiver is registered only after startActivityForResult
         // returns, so if that call throws, no receiver is left registered.
         this.activity.startActivityForResult(intent, 4099);
         this.activity.registerReceiver(receiver, new IntentFilter(literals[6]));
      } catch (ActivityNotFoundException e) {
         // The two buttons return 1 and 0, and only the choice mapped to 1 opens the URI from
         // literals[2] with the action in literals[1].
         if (AbstractMessageBox.getInstance().showCustomDialog(WDMSG.getExtMessage(literals[3]), null, new String[]{WDMSG.getExtMessage(literals[8]), WDMSG.getExtMessage(literals[5])}, new int[]{1, 0}, 0, 1, 1, "") == 1) {
            Uri uri = Uri.parse(literals[2]);
            Intent goMarket = new Intent(literals[1], uri);
            this.activity.startActivity(goMarket);
         }

         // The task ends in error whether or not the link was opened.
         this.setError(new ScanException(WDMSG.getFormattedMessage(literals[7])));
      }

   }

   // First step of decoding an encoded string literal
   private static char[] toChars(String source) {
      char[] chars;
      int length;
      chars = source.toCharArray();
      length = chars.length;
      if (length == 1){
         chars[0] ^= 0x59;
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
         chars[index]=(char)(chars[index]^((index%5)<4?(index%5)==0?64:(index%5)==1?50:(index%5)==2?105:16:89));
         index++;
      }
      return new String(chars).intern();
   }
}
