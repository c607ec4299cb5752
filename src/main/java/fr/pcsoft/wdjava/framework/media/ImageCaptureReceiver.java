package fr.pcsoft.wdjava.framework.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.framework.ihm.activite.WDActivite;

/**
 * Reçoit la réponse de l'application de capture photo ou vidéo et termine la tâche de capture : l'URI du média
 * enregistré en est le résultat. Si la capture est abandonnée, l'entrée réservée dans la galerie est supprimée.
 */
final class ImageCaptureReceiver extends BroadcastReceiver {
   final ImageVideoCaptureTask task;

   /**
    * URI réservée pour le média à enregistrer (null sans stockage externe).
    */
   final Uri mediaUri;

   ImageCaptureReceiver(ImageVideoCaptureTask task, Uri mediaUri) {
      this.task = task;
      this.mediaUri = mediaUri;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      try {
         // A missing result code counts as cancelled.
         if (intent.getIntExtra(WDActivite.EXTRA_CODE_RESULTAT, Activity.RESULT_CANCELED) == Activity.RESULT_OK) {
            // l'application peut enregistrer ailleurs que dans l'URI réservée : elle renvoie alors la sienne
            Uri uri = intent.getParcelableExtra(WDActivite.EXTRA_URI_RESULTAT);
            if (uri == null) {
               uri = this.mediaUri;
            }
            // An empty string when neither the reply nor the reservation gives a URI.
            this.task.setResult(uri != null ? uri.toString() : "");
         } else if (this.mediaUri != null) {
            // After a cancel, the reserved entry is deleted so that no empty entry stays in the
            // gallery.
            this.task.activity.getContentResolver().delete(this.mediaUri, null, null);
         }
      } finally {
         // Runs even when the delete throws, so the receiver never stays registered and the
         // waiting task is always released.
         this.task.activity.unregisterReceiver(this);
         ImageVideoCaptureTask.complete(this.task);
      }
   }
}
