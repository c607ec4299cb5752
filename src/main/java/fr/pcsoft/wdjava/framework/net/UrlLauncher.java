package fr.pcsoft.wdjava.framework.net;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.holiday.TextUtils2;

	/**
	 * Fonctions de lancement d'une URL et de conversion de code HTML en texte.
	 */
	public class UrlLauncher {
		private static String[] decodedStrings = { decodeString(toDecodeChars("")),  decodeString(toDecodeChars("")) };

		/**
		 * Permet de lancer une URL. Si l'URL n'est pas valide, elle est préfixée avant d'être lancée.
		 * @param url <String> L'URL a lancer
		*/
		public static final void launchUrl(String url)  {
			String urllaunched  = null ;
			if ( !URLUtil.isValidUrl(url)) {
			   urllaunched = decodedStrings[1]  + url ; 
			}
			else {
				urllaunched = url ;
			}
			Intent oIntent = new Intent(decodedStrings[0], Uri.parse(urllaunched));
			ActivityHolder.getCurrentActivity().startActivity(oIntent);
		}
		
		
		/**
		 * Convertit du code HTML en texte, sans les caractères de remplacement d'objets.
		 */
		public static final String stripHtml(String sCodeHTML) {
			String sProcessedHtml = Html.fromHtml(sCodeHTML).toString();
			char objectPlaceHolder = (char) 0xFFFC ;
			return TextUtils2.replace(sProcessedHtml, String.valueOf(objectPlaceHolder), "") ;
		}
		private static String decodeString(char[] source) {
			  int lgMot = source.length;
			  for (int i = 0; lgMot > i; i++) {
			    char sourceChar = source[i];
			    char crypte = 0;
			    switch (i % 5) {
			      case 0 : crypte = 121;
			      break;
			      case 1 : crypte = 86;
			      break;
			      case 2 : crypte = 68;
			      break;
			      case 3 : crypte = 51;
			      break;
			      default : crypte = 41;
			      break;
			    }
			    source[i] = (char)(sourceChar ^ crypte);
			  }
			  return new String(source).intern();
			}

			private static char[] toDecodeChars(String data) {
			  char[] crypted = data.toCharArray();
			  if (crypted.length == 1) {
			    crypted[0] ^= 41;
			  }
			  return crypted;
			}

}
