/*
 * Implements miscellaneous runtime functions as static wrappers over helper classes: parity tests,
 * random numbers, clipboard access, CRC16/CRC32, text measurement for a field and URL coding.
 * Apart from the parity tests and initHasard, each function opens a context from ContextStore
 * under one entry of mContext. It ends that context with finExecFoncWL in a finally block, so the
 * context ends even when the helper throws. The two text measurement methods read and update
 * shared static state, WDAPIFichier_Commun.compteur and WDObjet.indicateur, and each method reacts
 * to the value the other one sets.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.ihm.cache.DisplayUtils;
import fr.pcsoft.wdjava.framework.indirection.WDObjetFinder;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.holiday.ChecksumUtil;
import fr.pcsoft.wdjava.holiday.ClipboardUtil;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.RandomUtil;

public class WDAPIDiversSTD_Commun
{
   /**
    * Context names for ContextStore.callFunction, each read at a fixed index by one or more
    * functions; for example, both hasard overloads that draw a value use index 4.
    */
   private static String [] mContext={
/*01*/                    "",
/*02*/                    "",
/*03*/                    "",
/*04*/                    "",
/*05*/                    "",
/*06*/                    "",
/*07*/                    "",
/*08*/                    "",
/*09*/                    "",
/*10*/                    ""
/*10*/                   };

   // Déchiffre une chaine masquée par un XOR sur une clé de 5 valeurs
   private static String decode(char[] p_cTab) {
       char[] mS1 = p_cTab;
       for (int mN1 = 0, mN2 = mS1.length; mN2 > mN1; mN1++) {
           int mNCle;
           switch (mN1 % 5) {
               case 0:
                   mNCle = 98;
                   break;
               case 1:
                   mNCle = 22;
                   break;
               case 2:
                   mNCle = 104;
                   break;
               case 3:
                   mNCle = 28;
                   break;
               default:
                   mNCle = 37;
                   break;
           }
           mS1[mN1] = (char)(mS1[mN1] ^ mNCle);
       }
       return new String(mS1).intern();
   }
   private static char[] preparecChars(String pS) {
       char[] mS1 = pS.toCharArray();
       if(mS1.length == 1)
           mS1[0]^=37/*0x25*/;
       return mS1;
   }
   static {
       // Runs once at class load, before any method can read the names. Each entry is decoded on
       // its own, so the key cycle restarts at index 0 for every string.
       for(int i=0;i<mContext.length;i++)
       {
           mContext[i] = decode(preparecChars(mContext[i]));
       }
           
   }
   
   public static WDBooleen estImpair(WDObjet p_oNombre)
   {
      // In Java the remainder of a negative odd number is -1, so the test is != 0 rather than ==
      // 1; for example, -3 % 2 = -1 gives true.
      return new WDBooleen((p_oNombre.getInt() % 2) != 0);
   }

   public static WDBooleen estPair(WDObjet p_oNombre)
   {
      // Zero and negative even numbers leave remainder 0, so they count as even.
      return new WDBooleen((p_oNombre.getInt() % 2) == 0);
   }

   
   public static WDEntier hasard(int p_nMax)
   {
      // The lower bound defaults to 1, so hasard(6) runs as hasard(1, 6).
      return hasard(1, p_nMax);
   }

   public static WDEntier hasard(int p_nMin, int p_nMax)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[4]);
      try
      {
         int mNAleatoire=RandomUtil.nextInt(p_nMin, p_nMax);

         return new WDEntier(mNAleatoire);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   public static WDReel hasard()
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[4]);
      try
      {
         double mDAleatoire = RandomUtil.nextDouble();

         return new WDReel(mDAleatoire);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   public static void initHasard()
   {
      // Delegates with -1 as the seed; neither overload opens a context.
      initHasard(-1);
   }

   public static void initHasard(int p_nNombreInitialisation)
   {
      RandomUtil.setSeed(p_nNombreInitialisation);
   }
   
   public static WDChaine pressePapier()
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[2]);
      try
      {
         String mS;
         mS=ClipboardUtil.getText();
         return new WDChaine(mS);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * Vérifie le format de la chaine qui est dans le pressepapier.
    * 
    * @param p_nFlag valeur à utiliser
    * @return true si la valeur est conforme au flag , false sinon.
    */
   public static WDBooleen pressePapierFormat(int p_nFlag)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[8]);
      try
      {
         int mNType=ClipboardUtil.getTextStatus();

         // True only when the status equals the flag exactly; the flag is not tested bit by bit.
         return new WDBooleen(p_nFlag == mNType);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   public static WDEntier sCalculeCrc16(WDObjet p_oChaine)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[9]);
      try
      {
         // The checksum covers the object's binary data from getDonneeBinaire, not a formatted
         // string.
         int mNCRC = ChecksumUtil.crc16(p_oChaine.getDonneeBinaire());

         return new WDEntier(mNCRC);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   public static WDEntier sCalculeCrc32(WDObjet p_oChaine)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[3]);
      try
      {
         
         int mNCRC = ChecksumUtil.crc32(p_oChaine.getDonneeBinaire());
         
         return new WDEntier(mNCRC);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   // Obtenir la hauteur du texte
   public static WDEntier texteHauteur(WDObjet p_oIdChamp, String p_sTexte)
   {
      // A size of 0 has bit 0 clear, so the measurement gets false.
      return texteHauteur(p_oIdChamp, p_sTexte, 0);
   }

   public static WDEntier texteHauteur(WDObjet p_oIdChamp, String p_sTexte,
                                int p_nTaille)
   {
      // The counter is read before measuring, and the toggle below relies on this value.
      int mNCompteur = WDAPIFichier_Commun.compteur;
      WDContexte mC_temp = ContextStore.callFunction(mContext[7]);
      WDEntier mResultat;
      try
      {
         // Only bit 0 of p_nTaille counts: 1 or 3 pass true to measureTextSize, and 0 or 2 pass
         // false. verifChamp resolves the field whose main component is measured.
         int mNHauteur = DisplayUtils.measureTextSize(WDObjetFinder.getInstance().verifChamp(p_oIdChamp).getCompPrincipal(), p_sTexte,((p_nTaille & 1) == 1) ).getHauteur();
         mResultat = new WDEntier(mNHauteur);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
      // Bascule l'indicateur partagé de WDObjet quand le compteur est actif
      if (mNCompteur != 0)
      {
         // This step runs after finally, so it is skipped when the measurement throws. Two calls
         // made while the counter is nonzero leave the flag as it was.
         WDObjet.indicateur = !WDObjet.indicateur;
      }
      return mResultat;

   }

   // Obtenir la largeur du texte
   public static WDEntier texteLargeur(WDObjet p_oIdChamp, String p_sTexte)
   {
      return texteLargeur(p_oIdChamp, p_sTexte, 0);
   }

   public static WDEntier texteLargeur(WDObjet p_oIdChamp, String p_sTexte,
                                       int p_nTaille)
   {
      int mNCompteur = WDAPIFichier_Commun.compteur;
      WDContexte mC_temp = ContextStore.callFunction(mContext[0]);
      WDEntier mResultat;
      try
      {
         // Same measurement as texteHauteur, but the width is read from the size.
         int mNLargeur = DisplayUtils.measureTextSize(WDObjetFinder.getInstance().verifChamp(p_oIdChamp).getCompPrincipal(), p_sTexte,((p_nTaille & 1) == 1) ).getLargeur();
         mResultat = new WDEntier(mNLargeur);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
      // Incrémente le compteur partagé quand l'indicateur de WDObjet est levé
      if (WDObjet.indicateur)
      {
         // The value read before measuring is incremented and written back; for example, 0 becomes
         // 1. The write is skipped if the measurement throws.
         mNCompteur++;
         WDAPIFichier_Commun.compteur = mNCompteur;
      }
      return mResultat;

   }

   // -----------------------------------------------
   // URL-Decode
   public static WDChaine urlDecode(String p_sUrl)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[5]);
      try
      {
         return new WDChaine(FilePathResolver.urlDecode(p_sUrl));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   // URL-Encode
   public static WDChaine urlEncode(String p_sUrl)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[6]);
      try
      {
         return new WDChaine(FilePathResolver.urlEncode(p_sUrl));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   public static WDBooleen versPressePapier(WDObjet objet)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[1]);
      try
      {
         // Returns whatever ClipboardUtil.setText reports for the given object.
         return new WDBooleen(ClipboardUtil.setText(objet));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

}
