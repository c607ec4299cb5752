/*
 * Adds to the shared miscellaneous functions a call that opens a URI through IntentLauncher. The
 * call is bracketed by a context from ContextStore, named by mContexte, which the static block
 * unmasks once at class load. A FrameworkException from the launch goes to ExceptionRaiser with
 * that context. The context is ended with finExecFoncWL in every case.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdandroid.email.IntentLauncher;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.FrameworkException;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class WDAPIDiversSTD extends WDAPIDiversSTD_Commun
{

   private static String mContexte = "";
   // Déchiffre une chaine masquée par un XOR sur une clé de 5 valeurs
   private static String decode(char[] p_cTab) {
       char[] mS1 = p_cTab;
       // Each position i is XORed with the key picked by i % 5, so the cycle restarts every five
       // characters; for example, index 7 takes the case-2 key because 7 % 5 = 2.
       for (int mN1 = 0, mN2 = mS1.length; mN2 > mN1; mN1++) {
           int mNCle;
           switch (mN1 % 5) {
               case 0:
                   mNCle = 124;
                   break;
               case 1:
                   mNCle = 81;
                   break;
               case 2:
                   mNCle = 2;
                   break;
               case 3:
                   mNCle = 86;
                   break;
               default:
                   mNCle = 123;
                   break;
           }
           mS1[mN1] = (char)(mS1[mN1] ^ mNCle);
       }
       return new String(mS1).intern();
   }
   private static char[] preparecChars(String pS) {
       char[] mS1 = pS.toCharArray();
       // Only one-character strings get this extra XOR with the fifth key before decode XORs them
       // again with the first key.
       if(mS1.length == 1)
           mS1[0]^=123/*0x7B*/;
       return mS1;
   }
   static {
       mContexte = decode(preparecChars(mContexte));
           
   }

   
   public static void lanceAppliAssociee(String p_sIntent)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContexte);
      try
      {
         IntentLauncher.openUri(p_sIntent);
      }
      catch(FrameworkException e)
      {
         // The error is raised against the same context that finally then ends.
         ExceptionRaiser.raise(mC_temp,e.getMessage(),e.getDetails());
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }
}
