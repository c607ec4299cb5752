package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.FrameworkException;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.ressource.RawResourceCopier;
import fr.pcsoft.wdjava.holiday.StorageUtil;

public class WDAPIFichier extends WDAPIFichier_Commun
{
   private static String mContexte = "";
   // Déchiffre une chaine masquée par un XOR sur une clé de 5 valeurs
   private static String decode(char[] p_cTab) {
       char[] mS1 = p_cTab;
       for (int mN1 = 0, mN2 = mS1.length; mN2 > mN1; mN1++) {
           int mNCle;
           switch (mN1 % 5) {
               case 0:
                   mNCle = 75;
                   break;
               case 1:
                   mNCle = 18;
                   break;
               case 2:
                   mNCle = 82;
                   break;
               case 3:
                   mNCle = 47;
                   break;
               default:
                   mNCle = 77;
                   break;
           }
           mS1[mN1] = (char)(mS1[mN1] ^ mNCle);
       }
       return new String(mS1).intern();
   }
   private static char[] preparecChars(String pS) {
       char[] mS1 = pS.toCharArray();
       if(mS1.length == 1)
           mS1[0]^=77/*0x4D*/;
       return mS1;
   }
   static {
       mContexte = decode(preparecChars(mContexte));
           
   }
   

   public final static WDBooleen fExtraitRessource(String p_sNomRessource)
   {
      return fExtraitRessource(p_sNomRessource, "");
   }

   /**
    * Extrait une ressource depuis l'application.
    * 
    * @param p_sNomRessource
    *           nom de la ressource
    * @param p_sNomFichier
    *           Chaine qui indique le nom qui doit être donné à la ressource
    *           dans le fichier à extraire.
    * @return true si l'extraction s'est bien passée, false sinon.
    */
   public final static WDBooleen fExtraitRessource(String p_sNomRessource,
                                          String p_sNomFichier)
   {

      WDContexte mC_temp = ContextStore.callFunction(mContexte);
      boolean mBOk=true;
      try
      {
         RawResourceCopier.copyRawResource(p_sNomRessource,p_sNomFichier);
      }
      catch(FrameworkException e)
      {
         mBOk = false;
         ExceptionRaiser.raise(mC_temp,e.getMessage(),e.getDetails());
         
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
      return new WDBooleen(mBOk);
   }

   public final static WDChaine fRepDonnees()
   {
      return new WDChaine(StorageUtil.getDatabaseDirectory().getPath());
   }

}
