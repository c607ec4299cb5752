package fr.pcsoft.wdandroid.email;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Choix de l'utilisateur quand le type mime du fichier à ouvrir n'est pas connu :
 * le fichier est ouvert comme texte, son, vidéo ou image (rang de l'option choisie).
 */
class OpenFileListener implements DialogInterface.OnClickListener {
	/**
	 * Must follow the order of the dialog's items: which is 0 text, 1 audio, 2 video, 3 image; any
	 * other value is out of range.
	 */
	private static final String[] TYPES = { "text/*", "audio/*", "video/*", "image/*" };

	final Intent intent;
	final File fichier;

	OpenFileListener(Intent _intent, File _fichier) {
		this.intent = _intent;
		this.fichier = _fichier;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		intent.setDataAndType(Uri.fromFile(fichier), TYPES[which]);
	}
}
