/*
 * Answers queries about the running application and platform. exeInfo compares the requested name,
 * ignoring case, with four entries of mContext. Depending on the match it returns the application
 * name formatted by TextUtils2 with a suffix, the application version, the runtime version from
 * WDInfoVersion, or the Android release. A name that matches none gets an empty WDChaine. The
 * context named by mContext[4] is ended in every case.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import android.os.Build;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.info.WDInfoVersion;

public class WDAPIExe
{
   private static String [] mContext={
/*01*/                    "",
/*02*/                    "",
/*03*/                    "",
/*04*/                    "",
/*05*/                    "",
/*06*/                    ""
/*06*/                   };

   // Déchiffre une chaine masquée par un XOR sur une clé de 5 valeurs
   private static String decode(char[] p_cTab) {
       char[] mS1 = p_cTab;
       for (int mN1 = 0, mN2 = mS1.length; mN2 > mN1; mN1++) {
           int mNCle;
           switch (mN1 % 5) {
               case 0:
                   mNCle = 34;
                   break;
               case 1:
                   mNCle = 49;
                   break;
               case 2:
                   mNCle = 45;
                   break;
               case 3:
                   mNCle = 57;
                   break;
               default:
                   mNCle = 81;
                   break;
           }
           mS1[mN1] = (char)(mS1[mN1] ^ mNCle);
       }
       return new String(mS1).intern();
   }
   private static char[] preparecChars(String pS) {
       char[] mS1 = pS.toCharArray();
       if(mS1.length == 1)
           mS1[0]^=81/*0x51*/;
       return mS1;
   }
   static {
       for(int i=0;i<mContext.length;i++)
       {
           // Runs once at class load, so exeInfo always compares against the unmasked names.
           mContext[i] = decode(preparecChars(mContext[i]));
       }
           
   }
   
   public static WDChaine exeInfo(String p_sNomVariable)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[4]);
      try
      {
         // Entries are tested in the order 2, 0, 3, 5, and the first match returns; finally still
         // ends the context.
         if(p_sNomVariable.equalsIgnoreCase(mContext[2]))
         {
            // false is passed to formatAppName, and the string in mContext[1] is appended to its
            // result.
            return new WDChaine(TextUtils2.formatAppName(WDProjet.getInstance().getNomApplication(), false)+mContext[1]);
         }
         else if(p_sNomVariable.equalsIgnoreCase(mContext[0]))
         {
            return new WDChaine(WDProjet.getInstance().getVersionApplication());
         }
         else if(p_sNomVariable.equalsIgnoreCase(mContext[3]))
         {
            return new WDChaine(WDInfoVersion.getNumeroVersion());
         }
         else if(p_sNomVariable.equalsIgnoreCase(mContext[5]))
         {
            // Build.VERSION.RELEASE is the user-visible Android version string of the device.
            return new WDChaine(Build.VERSION.RELEASE);
         }
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
      // Reached only when no branch matched; because it is outside the try, the context has
      // already been ended.
      return new WDChaine("");
   }

}
