package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.math.NumberFormatter;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.TextUtils2;

/**
 * Fonctions implémentées en Java
 */
public class WDAPINum
{

   private static String [] mContext={
/*01*/                    "",
/*02*/                    ""
/*02*/                   };

   // Déchiffre une chaine masquée par un XOR sur une clé de 5 valeurs
   private static String decode(char[] p_cTab) {
       char[] mS1 = p_cTab;
       for (int mN1 = 0, mN2 = mS1.length; mN2 > mN1; mN1++) {
           int mNCle;
           switch (mN1 % 5) {
               case 0:
                   mNCle = 40;
                   break;
               case 1:
                   mNCle = 83;
                   break;
               case 2:
                   mNCle = 115;
                   break;
               case 3:
                   mNCle = 61;
                   break;
               default:
                   mNCle = 82;
                   break;
           }
           mS1[mN1] = (char)(mS1[mN1] ^ mNCle);
       }
       return new String(mS1).intern();
   }
   private static char[] preparecChars(String pS) {
       char[] mS1 = pS.toCharArray();
       if(mS1.length == 1)
           mS1[0]^=82/*0x52*/;
       return mS1;
   }
   static {
       for(int i=0;i<mContext.length;i++)
       {
           mContext[i] = decode(preparecChars(mContext[i]));
       }
           
   }

   /**
    * Détermine si la chaine est numérique ou non
    * 
    * @param p_oChaine
    *           chaine à tester
    * @return vrai(WL) si la chaine est numérique sinon faux(WL)
    */
   public static WDBooleen estNumerique(WDObjet p_oChaine)
   {
      boolean bEstNumerique = false;

      if (p_oChaine != null)
      {
         WDObjet oChaine = p_oChaine.getValeur();
         if (oChaine.isChaine()) // Une chaine
         {
            bEstNumerique = TextUtils2.isNumeric(oChaine.getString());
            if( WDAPIFichier_Commun.compteur != 0 ) 
            {
               bEstNumerique = oChaine.isNumerique();
            }
         }
         else
         { // Ce n'est pas une chaine
            bEstNumerique = oChaine.isNumerique();
         }
      }
      return new WDBooleen(bEstNumerique);
   }

   /**
    * Retourne la valeur max d'un tableau de tous les types.
    * 
    * @param p_pTab
    *           tableau
    * @return plus grande valeur
    */
   public static WDObjet max(WDObjet[] p_pTab)
   {
      return NumberFormatter.max(p_pTab);
   }

   /**
    * Retourne la valeur min d'un tableau de tous les types.
    * 
    * @param p_pTab
    *           tableau
    * @return plus petite valeur
    */
   public static WDObjet min(WDObjet[] p_pTab)
   {
      return NumberFormatter.min(p_pTab);
   }

   /**
    * Transforme un nombre en chaine sans format.
    * 
    * @param p_oNombre
    * @return Chaine qui contient le nombre sous forme de chaine de caractères.
    */
   public static WDChaine numeriqueVersChaine(WDObjet p_oNombre)
   {
      return numeriqueVersChaine(p_oNombre, "");
   }

   /**
    * Transforme un nombre en chaine suivant le format passé en paramètre
    * 
    * @param p_oNombre
    * @param p_sFormat
    *           Format pour la conversion
    * @return Chaine qui contient le nombre sous forme de chaine de caractères.
    */
   public static WDChaine numeriqueVersChaine(WDObjet p_oNombre, String p_sFormat)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[1]);
      try
      {
         WDObjet oNumerique = p_oNombre.getValeur();
         if (!oNumerique.isNumerique())
         {
            return new WDChaine(oNumerique);
         }
         else
         {
            double dblNombre = oNumerique.getDouble();
            return NumberFormatter.format(dblNombre, p_sFormat);
         }
      }

      catch (NumberFormatException e)
      {
         String arg = WDMSG.formatMessage(mContext[0],p_sFormat,
                                          WDMSG.getMessage(mContext[1]));
         WDAPIJava.signalerErreur(arg);
         return new WDChaine("");
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

}
