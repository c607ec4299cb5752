package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.state.ContextStore;
import fr.pcsoft.wdjava.framework.list.NamedLists;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class WDAPIMem
{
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
/*10*/                    "",
/*11*/                    "",
/*12*/                    "",
/*13*/                    "",
/*14*/                    "",
/*15*/                    "",
/*16*/                    "",
/*17*/                    "",
/*18*/                    "",
/*19*/                    ""
/*19*/                   };

   // Déchiffre une chaine masquée par un XOR sur une clé de 5 valeurs
   private static String decode(char[] p_cTab) {
       char[] mS1 = p_cTab;
       for (int mN1 = 0, mN2 = mS1.length; mN2 > mN1; mN1++) {
           int mNCle;
           switch (mN1 % 5) {
               case 0:
                   mNCle = 79;
                   break;
               case 1:
                   mNCle = 67;
                   break;
               case 2:
                   mNCle = 31;
                   break;
               case 3:
                   mNCle = 97;
                   break;
               default:
                   mNCle = 93;
                   break;
           }
           mS1[mN1] = (char)(mS1[mN1] ^ mNCle);
       }
       return new String(mS1).intern();
   }
   private static char[] preparecChars(String pS) {
       char[] mS1 = pS.toCharArray();
       if(mS1.length == 1)
           mS1[0]^=93/*0x5D*/;
       return mS1;
   }
   static {
       for(int i=0;i<mContext.length;i++)
       {
           mContext[i] = decode(preparecChars(mContext[i]));
       }
           
   }
   
   /**
    * Ajoute un objet dans la mémoire avec sa clef associée.
    * 
    * @param p_oClef
    *           Objet clef.
    * @param p_oValeur
    *           Valeur à mettre en mémoire.
    */
   public static void memAjoute(WDObjet p_oClef, WDObjet p_oValeur)
   {
      
      memAjoute(NamedLists.selectCurrent(true, true), p_oClef, p_oValeur);
   }

   /**
    * Ajoute un objet dans la mémoire avec sa clef associée.
    * 
    * @param p_sNom
    *           nom de la mémoire utilisée.
    * @param p_oClef
    *           Objet clef.
    * @param p_oValeur
    *           Valeur à mettre en mémoire.
    */
   public static void memAjoute(String p_sNom, WDObjet p_oClef,
                               WDObjet p_oValeur)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[15]);
      try
      {
         NamedLists.add(p_sNom,p_oClef, p_oValeur);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }

   }

   /**
    * Crée une mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    */
   public static void memCree(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[1]);
      try
      {
         NamedLists.create(p_sNom);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * récupère le dernier objet de la mémoire
    * 
    * @return une référence sur un objet récupéré, null sinon.
    */

   public static WDObjet memDernier()
   {
      return memDernier(NamedLists.selectCurrent(true, true));
   }

   /**
    * récupère le dernier objet de la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    * @return une référence sur un objet récupéré, null sinon.
    */
   public static WDObjet memDernier(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[9]);
      try
      {
         return NamedLists.last(p_sNom);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * recupère la position de la cellule courante dans la mémoire.
    * 
    * @return la position de la cellule courante.
    */
   public static WDEntier memEnCours()
   {

      return memEnCours(NamedLists.selectCurrent(true, true));
   }

   /**
    * recupère la position de la cellule courante dans la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    * @return la position de la cellule courante.
    */
   public static WDEntier memEnCours(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[18]);
      try
      {
         return new WDEntier(NamedLists.getPosition(p_sNom));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }

   }

   /**
    * Détermine si la cellule courante est en dehors des données de la mémoire.
    * 
    * @return true si la cellule courante est en dehors des données de la
    *         mémoire.
    */

   public static WDBooleen memEnDehors()
   {
      return memEnDehors(NamedLists.selectCurrent(true, true));
   }

   /**
    * Détermine si la cellule courante est en dehors des données de la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser.
    * @return true si la cellule courante est en dehors des données de la
    *         mémoire.
    */
   public static WDBooleen memEnDehors(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[17]);
      try
      {
         return new WDBooleen(NamedLists.isNotFound(p_sNom));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * Détermine si la mémoire existe.
    * 
    * @param pName
    *           nom de la mémoire à utiliser
    * @return true si la mémoire existe, false sinon.
    */
   public static WDBooleen memExiste(String pName)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[4]);
      try
      {
         return new WDBooleen(NamedLists.exists(pName));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * Change la valeur associée à la clef d'une mémoire.
    * 
    * p_nIdx précise la position dans la mémoire de la clef à traiter.
    * 
    * @param p_sNomMem
    *           nom de la mémoire
    * @param p_oClef
    *           clef à modifier
    * @param p_oValeur
    *           contenu à mettre en mémoire.
    * @param p_nIdx
    *           index à changer.
    */
   public static void memModifie(String p_sNomMem, WDObjet p_oClef,
                                 WDObjet p_oValeur, int p_nIdx)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[6]);
      try
      {
         NamedLists.set(p_sNomMem, p_oClef, p_oValeur, p_nIdx);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }

   }

   /**
    * détermine le nombre d'occurrences dans l'enregistrement courant.
    * 
    * @return nombre d'occurrences
    */
   public static WDEntier memOccurrence()
   {
      return memOccurrence(NamedLists.selectCurrent(true, true));
   }

   /**
    * détermine le nombre d'occurrences dans l'enregistrement courant.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    * @return nombre d'occurrences
    */
   public static WDEntier memOccurrence(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[11]);
      try
      {
         return new WDEntier(NamedLists.size(p_sNom));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * Se positionne à une position donnée et retourne l'objet.
    * 
    * @param p_sNom
    *           nom de la mémoire.
    * @param p_nPosition
    *           position demandée
    * @return Objet retourné
    */

   public static WDObjet memPositionne(String p_sNom, int p_nPosition)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[14]);
      try
      {
         return NamedLists.getAt(p_sNom, p_nPosition);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * récupère l'objet précédent de la cellule courante dans la mémoire.
    * 
    * @return l'objet précédent, null sinon.
    */
   public static WDObjet memPrecedent()
   {
      return memPrecedent(NamedLists.selectCurrent(true, true));
   }

   /**
    * récupère l'objet précédent de la cellule courante dans la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser.
    * @return l'objet précédent , null sinon.
    */
   public static WDObjet memPrecedent(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[2]);
      try
      {
         return NamedLists.previous(p_sNom);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * récupère le premier objet de la mémoire.
    * 
    * @return une référence sur un objet récupéré, null sinon.
    */
   public static WDObjet memPremier()
   {
      return memPremier(NamedLists.selectCurrent(true, true));
   }

   /**
    * récupère le premier objet de la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    * @return une référence sur un objet récupéré, null sinon.
    */
   public static WDObjet memPremier(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[12]);
      try
      {
         return NamedLists.first(p_sNom);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * demande une recherche dans la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    * @param p_oClef
    *           clef à rechercher
    * @return une référence sur un objet , null sinon.
    */
   public static WDObjet memRecherche(String p_sNom, WDObjet p_oClef)
   {
      return memRecherche(p_sNom, p_oClef, true);
   }

   /**
    * demande une recherche dans la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    * @param p_oClef
    *           clef à rechercher
    * @param p_bRechercheStricte
    *           mode de recherche, true implique une recherche stricte.
    * @return une référence sur un objet , null sinon.
    */
   public static WDObjet memRecherche(String p_sNom, WDObjet p_oClef,
                               boolean p_bRechercheStricte)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[3]);
      try
      {
         return NamedLists.takeValue(p_sNom, p_oClef, p_bRechercheStricte);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * récupère un objet dans une mémoire à l'aide de sa position.
    * 
    * @param p_nPosition
    *           la position de l'objet à récupérer.
    * @return l'objet récupéré , null sinon.
    */
   public static WDObjet memRecupere(int p_nPosition)
   {
      return memRecupere(NamedLists.selectCurrent(true, true), p_nPosition);
   }

   /**
    * récupère un objet dans une mémoire à l'aide de sa position.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser
    * @param p_nPosition
    *           la position de l'objet à récupérer.
    * @return l'objet récupéré , null sinon.
    */
   public static WDObjet memRecupere(String p_sNom, int p_nPosition)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[8]);
      try
      {
         return NamedLists.peekAt(p_sNom, p_nPosition);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * récupère l'objet suivant de la cellule courante dans la mémoire.
    * 
    * @return l'objet suivant , null sinon.
    */
   public static WDObjet memSuivant()
   {
      return memSuivant(NamedLists.selectCurrent(true, true));
   }

   /**
    * récupère l'objet suivant de la cellule courante dans la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser.
    * @return l'objet suivant , null sinon.
    */
   public static WDObjet memSuivant(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[0]);
      try
      {
         return NamedLists.next(p_sNom);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * Supprime une cellule à la position indiquée.
    * 
    * @param p_sNom
    *           nom de la mémoire
    * @param p_nIndex
    *           position de la cellule à supprimer.
    */
   public static void memSupprime(String p_sNom, int p_nIndex)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[5]);
      try
      {
         NamedLists.removeAt(p_sNom, p_nIndex);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }

   }

   /**
    * supprime les données de l'enregistrement en cours dans la mémoire.
    */
   public static void memSupprimeTout()
   {
      memSupprimeTout(NamedLists.selectCurrent(true, false));
   }

   /**
    * supprime toutes les données de la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire
    */
   public static void memSupprimeTout(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[7]);
      try
      {
         NamedLists.clear(p_sNom);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }

   }

   /**
    * trie une mémoire dans l'ordre croissant
    * 
    * @param p_sNom
    *           nom de la mémoire
    */
   public static void memTrie(String p_sNom)
   {
      memTrie(p_sNom, true);
   }

   /**
    * trie une mémoire dans un ordre indiqué.
    * 
    * @param p_sNom
    *           nom de la mémoire
    * @param p_bAsc
    *           ordre , true signifie un ordre croissant.
    */
   public static void memTrie(String p_sNom, boolean p_bAsc)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[13]);
      try
      {
         NamedLists.sort(p_sNom, p_bAsc);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * Détermine où est positionnée la cellule courante.
    * 
    * @return true si l'enregistrement courant est trouvé, false sinon.
    */
   public static WDBooleen memTrouve()
   {
      return memTrouve(NamedLists.selectCurrent(true, true));
   }

   /**
    * Détermine où est positionnée la cellule courante.
    * 
    * @param p_sNom
    *           nom de la mémoire
    * @return true si l'enregistrement courant est trouvé, false sinon.
    */
   public static WDBooleen memTrouve(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[16]);
      try
      {
         return new WDBooleen(NamedLists.isFound(p_sNom));
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

   /**
    * récupère la cellule courante dans la mémoire.
    * 
    * @return l'objet récupéré , null sinon.
    */
   public static WDObjet memValCle()
   {
      return memValCle(NamedLists.selectCurrent(false, false));
   }

   /**
    * récupère la cellule courante dans la mémoire.
    * 
    * @param p_sNom
    *           nom de la mémoire à utiliser.
    * @return l'objet récupéré , null sinon.
    */
   public static WDObjet memValCle(String p_sNom)
   {
      WDContexte mC_temp = ContextStore.callFunction(mContext[10]);
      try
      {
         return NamedLists.getCurrentValue(p_sNom);
      }
      finally
      {
         mC_temp.finExecFoncWL();
      }
   }

}
