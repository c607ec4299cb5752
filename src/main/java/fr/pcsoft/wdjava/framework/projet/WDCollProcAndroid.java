package fr.pcsoft.wdjava.framework.projet;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;

public class WDCollProcAndroid extends WDCollProc {
   private static String logTag = decodeString(prepareChars(""));

   protected static final Activity __getCtxAndroidInternal() {
      return ActivityHolder.getCurrent();
   }
   
   /**
    * Retourne l'activit&eacute; en cours
    * @return Activit&eacute; en cours
    */
   protected static final Activity getActiviteEnCours() {
      return __getCtxAndroidInternal();
   }
   /**
    * Retourne le contexte de l'application
    * @return Contexte de l'application
    */
   protected static final Context getApplicationContext() {
      return getContexteApplication();
   }

   /**
    * Retourne le contexte de l'application
    * @return Contexte de l'application<br>
    * <code>null</code> si aucune activit&eacute; en cours
    */
   protected static final Context getContexteApplication() {
      Activity activity=__getCtxAndroidInternal();
      return (activity!=null)?activity.getApplicationContext():null;
   }

   /**
    * Retourne l'activit&eacute; en cours
    * @return Activit&eacute; en cours
    */
   protected static final Activity getCurrentActivity() {
      return getActiviteEnCours();
   }
	/**
	 * Retourne l'objet Android d'un champ
	 * 
	 * @param sNomChampOuGroupeCompatAndroid Nom du champ dont on souhaite obtenir l'objet Android associ&eacute;
	 * @return Objet Android associé au champ<br>
	 * <code>null</code> si non trouv&eacute;
	 */
   protected static View getView(String sNomChampOuGroupeCompatAndroid) {
      try {
         
         WDObjet objChamp = WDIndirection.get2(sNomChampOuGroupeCompatAndroid, 4);
         
         if (objChamp != null && objChamp.isChamp()) {
            return ((WDChamp)objChamp).getCompPrincipal();
         }
      }catch (Exception e) {
         ErrorReporter.logError(logTag,e);
      }
      return null;
   }

   private static String decodeString(char[] input) {
      for (int i=0,n=input.length;n>i;i++) {
         int cle;
         switch (i%5) {
            case 0:
               cle=81;
               break;
            case 1:
               cle=86;
               break;
            case 2:
               cle=16;
               break;
            case 3:
               cle=107;
               break;
            default:
               cle=32;
               break;
         }
         input[i]^=cle;
      }
      return new String(input).intern();
   }
   private static char[] prepareChars(String str) {
      char[] ch=str.toCharArray();
      if (ch.length == 1) {
         ch[0]^=0x20;
      }
      return ch;
   }

}
