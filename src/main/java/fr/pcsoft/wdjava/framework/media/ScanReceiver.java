package fr.pcsoft.wdjava.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reçoit la réponse de l'application de lecture de codes-barres et termine la tâche de lecture : le code lu en est le
 * résultat (aucun résultat si la lecture a été abandonnée).
 */
final class ScanReceiver extends BroadcastReceiver {
   final BarcodeScanTask task;

   ScanReceiver(BarcodeScanTask task) {
      this.task = task;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      try {
         String contenu = intent.getStringExtra(BarcodeLauncher.EXTRA_RESULTAT_SCAN);
         // Without content, no result is set and the task ends empty.
         if (contenu != null) {
            String format = intent.getStringExtra(BarcodeLauncher.EXTRA_FORMAT_LU);
            // A missing format is passed as an empty string.
            this.task.setResult(new WDCodeBarres(contenu, BarcodeLauncher.codeIdOf(format != null ? format : "")));
         }
      } finally {
         // Always unregisters and completes, so the waiting task is released even if building the
         // result throws.
         this.task.activity.unregisterReceiver(this);
         BarcodeScanTask.complete(this.task);
      }
   }
}
