/*
 * Implements a resizable array of WDObjet values on top of WDTableauBase, where a
 * multi-dimensional array is a tree of WDTableauSimple instances: a level holds child arrays in
 * tabTableau or leaf values in tabValeur, and the constructor and allouerTableau set the other to
 * null. Construction and allouerTableau walk the dimension-size array recursively, one dimension
 * per level, and create leaf elements through ElementFactory. One-dimensional add, insert and
 * delete rebuild tabValeur at a new length and keep nbElementMax equal to it. Searches return
 * 1-based positions and store the 0-based hit in indexCourant, which the relative search types
 * read back through getIndexDepart. Sorting hands off to Arrays.sort with comparators, and
 * versChaine and depuisChaine join or split rows and columns with caller-given separators.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.poo.WDClasse;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.poo.WDStructure;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

public class WDTableauSimple extends WDTableauBase
{
   /**
    * Message keys decoded once when the class loads; every use below picks an entry by its
    * position, so entries must not be reordered or removed.
    */
   private static String []messages= {  decode(toCharArray("")), // 0
                                        decode(toCharArray("")),
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), // 3
                                        decode(toCharArray("")),
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), // 6
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), // 8
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), // 10
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), // 12
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), // 14
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), //16
                                        decode(toCharArray("")), // 17
                                        decode(toCharArray("")),
                                        decode(toCharArray("")),
                                        decode(toCharArray("")), // 20
                                        decode(toCharArray("")),
                                        decode(toCharArray("")) // 22
                                    };

   /**
    * Allocates nothing; allouerTableau sets the dimensions and creates the elements later.
    */
   public WDTableauSimple()
   {
   }
   
   public WDTableauSimple( int pNbDim, int []pTabNbElementParDimension, int pNumDimension, int pTypeBase)
   {
      // Uses no class name, no element constructor and a non-local indicator.
      this( pNbDim, pTabNbElementParDimension, pNumDimension, pTypeBase, "", null, false);
   }

   public WDTableauSimple( int pNbDim, int []pTabNbElementParDimension, int pNumDimension, int pTypeBase, String pClasseNomComplet)
   {
      this( pNbDim, pTabNbElementParDimension, pNumDimension, pTypeBase, pClasseNomComplet, null, false);
   }

   /**
    * pNumDimension is the index of the dimension this instance stands for, and
    * pTabNbElementParDimension always holds the sizes of all dimensions. For sizes {3,4} with
    * pNbDim 2 and pNumDimension 0, the top level makes 3 children, each built with pNbDim 1 and
    * pNumDimension 1 and holding 4 values.
    */
   public WDTableauSimple( int pNbDim, int []pTabNbElementParDimension, int pNumDimension, int pTypeBase, String pClasseNomComplet, Constructor pConstructeurElement, boolean indicateurLocal)
   {
     super();
      
      typeElement=pTypeBase;
      this.indicateurLocal=indicateurLocal;
      if(isTableauClasse())
      {
         // The element constructor is looked up by class name only when none is passed in; child
         // levels receive the parent's constructor and an empty name, so the lookup runs once at
         // the top level.
         if(pConstructeurElement==null && !pClasseNomComplet.equals(""))
         {
            this.constructeurElement=WDPOOUtils.getConstructeurClasseTableau(pClasseNomComplet, indicateurLocal);
         }
         else
         {
            this.constructeurElement=pConstructeurElement;
         }
      }
      
      // nbDimension counts every dimension even at nested levels. nbElementParDimension keeps a
      // reference to the caller's array, so every level of the tree shares one size array.
      nbDimension=pTabNbElementParDimension.length;
      // At the leaf level nbDimensionsAlloc equals nbDimension; redimensionner relies on this to
      // tell a leaf from a node. With sizes {3,4} the top level gets 1 and its children get 2.
      nbDimensionsAlloc=pNumDimension+1;
      nbElementParDimension=pTabNbElementParDimension;
      if(nbDimension>1)
      {
         // nbColonne is the size of the second dimension, kept at every level.
         nbColonne=pTabNbElementParDimension[1];
      }
      
      // nbElementMax is the element count of this level only, the entry for pNumDimension.
      nbElementMax=pTabNbElementParDimension[pNumDimension];
      
      // Allocation dynamique des elements du tableau :
      try
      {
         if(pNbDim>1) // si il y a plusieurs dimensions...
         {
            //...c'est qu'il s'agit d'un tableau de tableau 
            tabTableau=new WDTableauSimple[pTabNbElementParDimension[pNumDimension]];
            int nbDim=pNbDim-1; // car on ne traite qu'une dimension à la fois
            pNumDimension++; // on passe à la dimension suivante
            for(int i=0;i<tabTableau.length;i++)
            {
               tabTableau[i]=new WDTableauSimple(nbDim,pTabNbElementParDimension,pNumDimension, pTypeBase, "", constructeurElement, indicateurLocal);
            }
            tabValeur=null;
         }
         else // s'il n'y a qu'une dimension...
         {
            //...c'est un tableau simple constitué d'objets Java
            tabTableau=null;
            tabValeur=new WDObjet[pTabNbElementParDimension[pNumDimension]];
            for(int i=0;i<tabValeur.length;i++)
            {
               tabValeur[i]=ElementFactory.create(pTypeBase, constructeurElement, indicateurLocal);
            }
         }
      }
      catch(OutOfMemoryError e)
      {
         // Running out of memory is reported through signalerErreur instead of propagating, and
         // alloue is still set to true below.
         WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[9]));
      }
      
      alloue=true;
   }
   
   public WDTableauSimple( int pNbDim, int []pTabNbElementParDimension, int pNumDimension, int pTypeBase, String pClasseNomComplet, boolean indicateurLocal)
   {
      this( pNbDim, pTabNbElementParDimension, pNumDimension, pTypeBase, pClasseNomComplet, null, indicateurLocal);
   }

   /**
    * Cette methode calcule l'index de depart de la recherche en fonction du
    * type de recherche.
    * 
    * @param typeRecherchePrise
    *            : un type de recherche valide
    * @param pNbElement
    *            : le nombre d'element du tableau ou l'on fait la recherche
    * @return le premier index utilise pour la recherche en fonction du type de
    *         recherche
    */
   private int getIndexDepart(int typeRecherchePrise, int pNbElement)
   {
      // Maps a search type to a 0-based start index. With indexCourant 4: type 2 gives 0, type 3
      // gives 5, type 4 gives 3 and type 5 gives pNbElement-1. Any other type is reported and -1
      // is returned, which the callers treat as no result.
      int indexDepart = -1;
      
      switch (typeRecherchePrise)
      {
         case 2:
         {
            indexDepart = 0;
            break;
         }
         case 3:
         {
            indexDepart = indexCourant + 1;
            break;
         }
         case 4:
         {
            indexDepart = indexCourant - 1;
            break;
         }
         case 5:
         {
            indexDepart = pNbElement - 1;
            break;
         }
         default:
         {
            ErrorReporter.signalerErreur(messages[21]
                  + typeRecherchePrise);
         }
      }
      
      return indexDepart;
   }

   /**
    * Cette methode réalise une recherche dichotomique de maniere recursive.
    * 
    * @param pTableauAChercher :
    *            le tableau de valeurs sur lequelle s'effectue la recherche
    * @param pValeur :
    *            La l'objet recherché.
    * @param min :
    *            L'indice min utilisé.
    * @param max :
    *            L'indice max utilisé.
    * @param colonne : N° de la colonne sur laquelle effectuer la recherche
    *            
    * @return le l'index du resultat de la recherche
    */
   private int rechercheDichotomiqueColonne(  WDObjet []pTableauAChercher, WDObjet pValeur, int min,
                                          int max, int colonne )
   {
      // Recursive binary search over [min, max] on a 0-based array; callers pass max as the array
      // length. It returns the index whose value is neither less than nor greater than pValeur, or
      // -1. Searching 5 in {1,3,5,7} hits pilot 2 at once. Searching 9 goes (0,4) pilot 2, then
      // (3,4) pilot 3, then (4,4) pilot 4, which fails the bounds check and gives -1.
      WDObjet tmp, ValeurMax=null;
      
      if (min > max)
      {
         return -1;
      }
      int pilot = (min + max) / 2;
      
      // Needed because max starts at the array length, so pilot can reach one past the last index.
      if (pilot < 0 || pilot >= pTableauAChercher.length)
      {
         return -1;
      }
      // colonne -1 compares the elements themselves; any other value compares element.get(colonne)
      // of each row.
      if(colonne!=-1)
      {
         // The first value of the range is compared with the value at max-1, the last index when
         // max is the length. If the first is greater, the range is reported as not sorted before
         // any comparison with pValeur.
         tmp = pTableauAChercher[min].get(colonne); //a utiliser pour le test d'exception "recherche dichotomique d'un tableau avec des compléments à zéro"
         WDObjet ValeurActuelle=pTableauAChercher[pilot].get(colonne);
         // With a single-element range (max == min) ValeurMax stays null and the order check is
         // skipped.
         if(max>min) 
         {
            ValeurMax=pTableauAChercher[max-1].get(colonne);
         }
         if(tmp!=null && ValeurMax!=null && tmp.opSup(ValeurMax))
         {
            // Tableau mal trié
            ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[0]));
            return -1;
         }
         
         if(ValeurActuelle.opInf(pValeur))
         {
            // si la valeur à chercher est SUPERIEURE a la valeur testée
            pilot = rechercheDichotomiqueColonne(pTableauAChercher, pValeur, pilot + 1, max,colonne);
         }
         else 
         {
            if(ValeurActuelle.opSup(pValeur)) 
            {
               // When the value at pilot is neither lower nor higher, neither branch runs and
               // pilot is returned as the match.
               pilot = rechercheDichotomiqueColonne(pTableauAChercher, pValeur, min, pilot - 1,colonne);
            }
         }
      }
      else
      {
         tmp = pTableauAChercher[min]; //a utiliser pour le test d'exception "recherche dichotomique d'un tableau avec des compléments à zéro"
         WDObjet ValeurActuelle=pTableauAChercher[pilot];
         if(max>min) 
         {
            ValeurMax=pTableauAChercher[max-1];
         }
         if(tmp!=null && ValeurMax!=null && tmp.opSup(ValeurMax))
         {
            // Tableau mal trié
            ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[0]));
            return -1;
         }
         
         if(ValeurActuelle.opInf(pValeur))
         {
            // si la valeur à chercher est SUPERIEURE a la valeur testée
            pilot = rechercheDichotomiqueColonne(pTableauAChercher, pValeur, pilot + 1, max, colonne);
         }
         else 
         {
            if(ValeurActuelle.opSup(pValeur)) 
            {
               pilot = rechercheDichotomiqueColonne(pTableauAChercher, pValeur, min, pilot - 1, colonne);
            }
         }
      }

      return pilot;
   }

   /**
    * Same binary search as rechercheDichotomiqueColonne, but each compared value is read from the
    * element through the reflected field pChamp. A failed field read ends the search with -1.
    */
   private int rechercheDichotomiqueChamp( WDObjet []pTableauAChercher, WDObjet pValeur, int min,
                                           int max, Field pChamp)
   {
      WDObjet tmp, ValeurMax;
      
      if (min > max)
      {
         return -1;
      }
      int pilot = (min + max) / 2;
      
      if (pilot < 0 || pilot >= pTableauAChercher.length)
      {
         return -1;
      }

      try
      {
         tmp = (WDObjet)pChamp.get(pTableauAChercher[min]); //a utiliser pour le test d'exception "recherche dichotomique d'un tableau avec des compléments à zéro"
         WDObjet ValeurActuelle=(WDObjet)pChamp.get(pTableauAChercher[pilot]);
         if(max>min) 
         {
            ValeurMax=(WDObjet)pChamp.get(pTableauAChercher[max-1]);
         }
         else
         {
            // A single-element range skips the sorted-order check, as in the column search.
            ValeurMax=null;
         }
         if(tmp!=null && ValeurMax!=null && tmp.opSup(ValeurMax))
         {
            // Tableau mal trié
            ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[0]));
            return -1;
         }
         
         if(ValeurActuelle.opInf(pValeur))
         {
            // si la valeur à chercher est SUPERIEURE a la valeur testée
            pilot = rechercheDichotomiqueChamp(pTableauAChercher, pValeur, pilot + 1, max, pChamp);
         }
         else 
         {
            if(ValeurActuelle.opSup(pValeur)) 
            {
               pilot = rechercheDichotomiqueChamp(pTableauAChercher, pValeur, min, pilot - 1, pChamp);
            }
         }
      }
      catch(IllegalAccessException e)
      {
         return -1;
      }

      return pilot;
   }

   private static String decode(final char[] source)
   {
      // XORs each character in place with a key picked by its position modulo 5, then returns the
      // interned string, so equal decoded texts share one String instance.
      int longueur = source.length;
      int decalage = 1;
      for (int i = 0; longueur > i; i++)
      {
         switch ((i % 5))
         {
            case 0:
               decalage = 0x16;
               break;
            case 1:
               decalage = 0x1e;
               break;
            case 2:
               decalage = 0x7c;
               break;
            case 3:
               decalage = 0x3c;
               break;
            default:
               decalage = 0x5e;
               break;
         }
         source[i] = (char)((int)source[i] ^ decalage);
      }
      return new String(source).intern();
   }

   private static char[] toCharArray(String src)
   {
      // Returns the string's characters; a one-character string first has its character XORed with
      // 0x5e, on top of what decode then applies.
      char []c=src.toCharArray();
      if(c.length == 1)
      {
         c[0] =(char)((int)c[0] ^ 0x5e );
      }
      return c;
   }

   
   @Override
   protected void _copierValeur(WDTableauBase pCible)
   {
      // Copies values from pCible into this array, level by level. Only the first min(length)
      // elements are copied, so extra elements on either side stay unchanged.
      int i;
      int maxIt;
      
      if(tabValeur!=null)
      {
         WDObjet []tabValeurVal=pCible.getTabValeur();
         maxIt=Math.min(tabValeurVal.length,tabValeur.length);
         for(i=0;i<maxIt;i++)
         {
            // setValeur assigns into the existing element objects instead of replacing them, so
            // the elements of this array keep their identity.
            tabValeur[i].setValeur(tabValeurVal[i]);
         }
         return;
      }
      if(tabTableau!=null)
      {
         WDTableauBase []tabValeurTab=pCible.getTabTableau();
         maxIt=Math.min(tabTableau.length,tabValeurTab.length);
         for(i=0;i<maxIt;i++)
         {
            ((WDTableauSimple)tabTableau[i])._copierValeur((WDTableauBase)tabValeurTab[i]);
         }
      }
   }

   @Override
   public synchronized int ajouterElement( WDObjet pValeur)
   {
      // Appends to a one-dimensional array and returns the new element count, which is also the
      // 1-based position of the last added element. A non-associative array argument appends all
      // of its elements. With 3 elements, appending a 2-element array gives length 5, slots 3 and
      // 4 filled from its elements 1 and 2, and returns 5.
      WDObjet []tab;
      int nbTotalAAjouter;
      boolean tableau;
      
      if(nbDimension==1)
      {
         tableau=(pValeur!=null && pValeur.isTableau() && !pValeur.isTableauAssociatif());
         
         if(tableau)
         {
            nbTotalAAjouter=((WDTableauBase)pValeur).getNbElementTotal();
         }
         else
         {
            nbTotalAAjouter=1;
         }
         // The new size is based on nbElementMax while the copy uses tabValeur.length, so the two
         // must be equal on entry.
         tab=new WDObjet[nbElementMax+nbTotalAAjouter];
         System.arraycopy(tabValeur,0,tab,0,tabValeur.length);
         tabValeur=tab;
         nbElementMax+=nbTotalAAjouter;
         if(tableau)
         {
            for(int i=0;i<nbTotalAAjouter;i++)
            {
               // Each added slot gets a fresh element from the factory, and the value is copied
               // into it through setValeur; a null source element leaves the fresh default.
               tabValeur[nbElementMax-nbTotalAAjouter+i]=ElementFactory.create(typeElement, constructeurElement, indicateurLocal);
               WDObjet valeurACopier=((WDTableauBase)pValeur).getXiemeElement(1+i);
               if(valeurACopier!=null)
               {
                  tabValeur[nbElementMax-nbTotalAAjouter+i].setValeur(valeurACopier);
               }
            }
         }
         else
         {
            tabValeur[nbElementMax-1]=ElementFactory.create(typeElement, constructeurElement, indicateurLocal);
            // A null pValeur still appends one default element.
            if(pValeur!=null)
            {
               tabValeur[nbElementMax-1].setValeur(pValeur);
            }
         }
      }
      else
      {
         // Arrays with more than one dimension are rejected here and -1 is returned.
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[1]));
         return -1;
      }
      return nbElementMax;
   }

   @Override
   public void allouerTableau(int pNbDim, int []pTabNbElementParDimension, int pNumDimension, int pTypeBase)
   {
      this.allouerTableau(pNbDim, pTabNbElementParDimension, pNumDimension, pTypeBase, "");
   }

   @Override
   public void allouerTableau(int pNbDim, int []pTabNbElementParDimension, int pNumDimension, int pTypeBase, String pClasseNomComplet)
   {
      this.allouerTableau(pNbDim, pTabNbElementParDimension, pNumDimension, pTypeBase, pClasseNomComplet, false);
   }

   @Override
   public void allouerTableau(int pNbDim, int []pTabNbElementParDimension, int pNumDimension, int pTypeBase, String pClasseNomComplet, boolean indicateurLocal)
   {
      // Remise à zéro de l'état du tableau
      tabTableau=null;
      tabValeur=null;
      nbDimensionsAlloc=0;
      nbElementMax=0;
      nbDimension=0;
      typeElement=0;
      nbColonne=0;
      nbElementParDimension=null;
      indexCourant=0;
      
      typeElement=pTypeBase;
      this.indicateurLocal=indicateurLocal;
      if(isTableauClasse() && !pClasseNomComplet.equals(""))
      {
         constructeurElement=WDPOOUtils.getConstructeurClasseTableau(pClasseNomComplet, indicateurLocal);
      }
      
      nbDimension=pTabNbElementParDimension.length;
      nbDimensionsAlloc=pNumDimension+1;
      nbElementParDimension=pTabNbElementParDimension;
      if(nbDimension>1)
      {
         nbColonne=pTabNbElementParDimension[1];
      }
      
      nbElementMax=pTabNbElementParDimension[pNumDimension];
      
      // Allocation dynamique des elements du tableau :
      try
      {
         if(pNbDim>1) // si il y a plusieurs dimensions...
         {
            //...c'est qu'il s'agit d'un tableau de tableau 
            tabTableau=new WDTableauSimple[pTabNbElementParDimension[pNumDimension]];
            int nbDim=pNbDim-1; // car on ne traite qu'une dimension à la fois
            pNumDimension++; // on passe à la dimension suivante
            for(int i=0;i<tabTableau.length;i++)
            {
               // Children get an empty class name and the already resolved constructor, as in the
               // constructor above.
               tabTableau[i]=new WDTableauSimple(nbDim,pTabNbElementParDimension,pNumDimension, pTypeBase, "", constructeurElement, this.indicateurLocal);
            }
            tabValeur=null;
         }
         else // s'il n'y a qu'une dimension...
         {
            //...c'est un tableau simple constitué d'objets Java
            tabTableau=null;
            tabValeur=new WDObjet[pTabNbElementParDimension[pNumDimension]];
            for(int i=0;i<tabValeur.length;i++)
            {
               tabValeur[i]=ElementFactory.create(pTypeBase, constructeurElement, this.indicateurLocal);
            }
         }
      }
      catch(OutOfMemoryError e)
      {
         WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[9]));
      }
      
      alloue=true;
   }

   @Override
   public synchronized void copierTableau(IWDTableau pTableau)
   {
      // Checks the source's kind, dimension count, element type and fixed status, then resizes
      // this array to the source's sizes and copies the values.
      if(!(pTableau instanceof WDTableauBase))
      {
        ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[4]));
      }
      WDTableauBase tableauSimple=(WDTableauBase)pTableau;
      
      if(nbDimension!=tableauSimple.getNbDimension())
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[5]));
      }
      if(typeElement!=tableauSimple.getTypeElement())
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[3]));
      }
      if(tableauSimple.isTableauFixe())
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[2]));
      }
      
      
      // redimensionner stores the source's size array itself, so after the copy both arrays refer
      // to the same int[] of dimension sizes.
      redimensionner(tableauSimple.getNbElementParDimension(), 0);
      
      _copierValeur(tableauSimple);
   
   }

   @Override
   public void depuisChaine(String pChaine, String pSeparLigne, String pSeparColonne)
   {
      // Fills the array from text: pChaine is split into lines by pSeparLigne, and the column
      // count of the first line sets the shape. More than one column gives two dimensions, except
      // for type 36, which always stays one-dimensional. For "a;b" and "c;d" joined by the line
      // separator, with ";" as column separator, the array becomes 2 by 2.
      String []tabLignes;
      String []tabColonnes;
      int nbLignes, nbColonnes;
      int i,j;
      boolean tableauClasse;
      int nbDimTmp;
      
      if(nbDimension>2)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[7]));
      }
      
      tableauClasse=(typeElement==36);
      
      if(tableauClasse && nbDimension>1)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[20]));
      }
      
      // Arrays whose elements have a constructor but are not of type 36 cannot be filled from
      // text. The error names the element class, without its package and without the messages[8]
      // prefix when present.
      if(constructeurElement!=null && !tableauClasse)
      {
         String nomClasse=WDPOOUtils.getNomClasseSansPackage(constructeurElement.getDeclaringClass());
         String nomClasseReduit=nomClasse.startsWith(messages[8])?nomClasse.substring(messages[8].length(),nomClasse.length()):nomClasse;
         ExceptionRaiser.lever(WDMSG.formatMessage(messages[6], nomClasseReduit));
      }
      
      tabLignes=TextUtils2.decouper(pChaine, pSeparLigne);
      nbLignes=tabLignes.length;
      tabColonnes=TextUtils2.decouper(tabLignes[0], pSeparColonne);
      nbColonnes=tabColonnes.length;
      nbDimTmp=tableauClasse?1:((nbColonnes>1)?2:1);

      // Vérification de la cohérence du nombre de dimension et des nombres d'éléments par dimension
      if( nbDimTmp!=nbDimension ||
            (nbDimTmp==1 && nbElementMax!=nbLignes) ||
            (nbDimTmp==2 && (nbElementParDimension[0]!=nbLignes || nbElementParDimension[1]!=nbColonnes)))
      {
         redimensionner(nbDimTmp==1?new int[]{nbLignes}:new int[]{nbLignes,nbColonnes}, 0);
      }
      
      for(i=1;i<=nbLignes;i++)
      {
         // Détourage des colonnes
         if(i>1)
         {
            // The first line was already split above to find the column count; later lines are
            // split here.
            tabColonnes=TextUtils2.decouper(tabLignes[i-1],pSeparColonne);
         }
         
         // Remplissage de la ligne courante.
         if(tableauClasse)
         {
            // For type 36 each line's column strings go to the element's chaineVersMembre, through
            // 1-based get(i).
            if(nbDimension==1)
            {
               ((WDClasse)get(i)).chaineVersMembre(tabColonnes);
            }
            continue; // Ligne suivante.
         }
            
         if(nbColonnes>1)
         {
            // Rows with fewer fields than nbColonnes leave their remaining cells unchanged.
            for(j=1;j<=nbColonnes && j<=tabColonnes.length;j++)
            {
               String valeurATraiter;
               // Extra fields on a row are joined into the last column with no separator between
               // them. With nbColonnes 2, the row "x;y;z" gives "x" and "yz".
               if(j==nbColonnes && tabColonnes.length>nbColonnes) //on est a la dernière colonne et le nombre de colonne recu dépasse ce qu'on aurait du avoir...
               {
                  StringBuffer tmp= new StringBuffer(tabColonnes[j-1]);
                  for(int k=j+1;k<=tabColonnes.length;k++)
                  {
                     tmp.append(tabColonnes[k-1]);
                  }
                  valeurATraiter= tmp.toString();
               }
               else
               {
                  valeurATraiter=tabColonnes[j-1];
               }
               get(i).get(j).setValeur(valeurATraiter);
            }
         }
         else
         {
            get(i).setValeur(tabLignes[i-1]);
         }
      }
      return;
   }

   @Override
   public boolean estDynamique()
   {
      // Always reports the array as dynamic, in line with the methods here that change its size.
      return true;
   }

   @Override
   public synchronized int insererElement(WDObjet pValeur, int pIndice)
   {
      // Inserts into a one-dimensional array at the 1-based pIndice and returns that index. An
      // index of 0 means append after the last element, and the accepted range is 0 to
      // nbElementMax+1.
      if(nbDimension==1)
      {
         if(pIndice<0 || pIndice>nbElementMax+1)
         {
            ExceptionRaiser.lever(WDMSG.formatMessage(messages[22], "", "" + nbElementMax, "" + pIndice));
         }
         
         if(pIndice==0)
         {
            pIndice=nbElementMax+1;
         }
         
         int i,j;
         WDObjet []tab;
         int nbTotalAInserer;
         boolean tableau;
         
         tableau=(pValeur!=null && pValeur.isTableau() && !pValeur.isTableauAssociatif());
         
         if(tableau)
         {
            nbTotalAInserer=((WDTableauBase)pValeur).getNbElementTotal();       
         }
         else
         {
            nbTotalAInserer=1;
         }
         
         // Old elements keep their order around a gap of fresh elements at the insert position.
         // Inserting X at 2 into {A,B,C} gives {A,new,B,C}, and then X is copied into the new
         // slot; inserting a 2-element array at 2 gives {A,new,new,B,C}.
         tab=new WDObjet[nbElementMax+nbTotalAInserer];
         
         int position=pIndice-1;
         for(i=0, j=0; j<tab.length; j++)
         {
            if((!tableau && j==position)||(tableau && j>=position && j<position+nbTotalAInserer))
            {
               tab[j]=ElementFactory.create(typeElement, constructeurElement, indicateurLocal);
            }
            else
            {
               tab[j]=tabValeur[i++];
            }
         }
         tabValeur=tab;
         nbElementMax+=nbTotalAInserer;
         
         // Array values are copied element by element through getXiemeElement, which is 1-based,
         // into the slots starting at pIndice-1.
         if(tableau)
         {
            for(int k=0;k<nbTotalAInserer;k++)
            {
               tabValeur[pIndice-1+k]=ElementFactory.create(typeElement, constructeurElement, indicateurLocal);
               WDObjet valeurACopier=((WDTableauBase)pValeur).getXiemeElement(k+1);
               if(valeurACopier!=null)
               {
                  tabValeur[pIndice-1+k].setValeur(valeurACopier);
               }
            }
         }
         else
         {
            if(pValeur!=null)
            {
               tabValeur[pIndice-1].setValeur(pValeur);
            }
         }
      }
      else
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[1]));
         return -1;
      }

      return pIndice;
   }

   @Override
   protected void liberationTableau()
   {
      // Leaf slots are set to null but the array keeps its length, so nbElementMax is unchanged;
      // node levels pass the call down to each child.
      if(tabValeur!=null)
      {
         Arrays.fill(tabValeur, null);
         return;
      }
      if(tabTableau!=null)
      {
         for(int i=0;i<tabTableau.length;i++)
         {
            tabTableau[i].liberationTableau();
         }
      }
   
   }

   @Override
   public void liberer()
   {
      // Freeing is not supported on this array and only reports an error.
      WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[15]));
   }

   @Override
   public synchronized int recherche( WDObjet []pTableauAChercher, WDObjet pValeur, int pTypeRecherche,
                                      int pIndex, int pColonne)
   {
      // Linear search from pIndex, or from the start given by the search type when pIndex is -1.
      // Types 4 and 5 search backward and all others forward. A hit stores its 0-based index in
      // indexCourant and returns it plus one; a miss sets indexCourant to -1 and returns -1.
      int i;
      boolean sensAvant=(pTypeRecherche!=4 && pTypeRecherche!=5);
      
      if(pTableauAChercher==null)
      {
         indexCourant=-1;
         return -1;
      }
      
      if(pIndex==-1)
      {
         pIndex=getIndexDepart(pTypeRecherche, pTableauAChercher.length);
         // A negative start ends the search with no match. For type 4 with indexCourant 0 the
         // start is -1, so nothing is scanned.
         if(pIndex<0)
         {
            indexCourant=-1;
            return -1;
         }
      }
      
      if(sensAvant)
      {
         // pColonne selects a column of each row; -1 compares the row element itself.
         if(pColonne!=-1) // si ce n'est pas un simple tableau
         {
            for(i=pIndex;i<pTableauAChercher.length;i++)
            {
               if(pTableauAChercher[i].get(pColonne).opEgal(pValeur))
               {
                  indexCourant=i;
                  return i+1;
               }
            }
         }
         else
         {
            for(i=pIndex;i<pTableauAChercher.length;i++)
            {
               if(pTableauAChercher[i].opEgal(pValeur))
               {
                  indexCourant=i;
                  return i+1;
               }
            }
         }
         indexCourant=-1;
         return -1;
      }
      
      // recherche dans l'autre sens
      if(pColonne!=-1) // si ce n'est pas un simple tableau, mais à 2 dim
      {
         for(i=pIndex;i>=0;i--)
         {
            if(pTableauAChercher[i].get(pColonne).opEgal(pValeur))
            {
               indexCourant=i;
               return i+1;
            }
         }
      }
      else
      {
         for(i=pIndex;i>=0;i--)
         {
            if(pTableauAChercher[i].opEgal(pValeur))
            {
               indexCourant=i;
               return i+1;
            }
         }
      }
      
      indexCourant=-1;
      return -1;
   }

   @Override
   public synchronized int rechercheDichotomique(WDObjet []pTableauAChercher, WDObjet pValeur, int colonne )
   {
      // Runs the binary search over the whole array, passing the length as max, and turns the
      // 0-based hit into a 1-based index.
      int index=-1;
      if(pTableauAChercher==null)
         return -1;
      
      index=rechercheDichotomiqueColonne(pTableauAChercher, pValeur, 0, pTableauAChercher.length, colonne);
      if(index!=-1)
      {
         index++; //pour repasser dans le monde des indices a 1
      }
      else
      {
         index=-1;
      }
      return index;
   }

   @SuppressWarnings("unused")
   @Override
   public synchronized int rechercheDichotomiqueClasse(WDObjet []pTableauAChercher, WDObjet []pListeValeurs, String []pListeRubriques)
   {
      // Binary search on one member of the class elements. Only the first member name and the
      // first value are used.
      int index=-1;
      if(pTableauAChercher==null)
         return -1;
      
      if(getNbDimension()>1)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[20]));
      }
      
      String rubrique=pListeRubriques[0];
      WDObjet valeur=pListeValeurs[0];
      Class<?> aClasse;
      Field aChamp;
      
      // The member is looked up on the class that declares the element constructor, first with the
      // messages[19] variant and then with messages[18].
      aClasse=constructeurElement.getDeclaringClass();
      aChamp=WDPOOUtils.chercherMembreClasse(aClasse, rubrique, messages[19]);
      if(aChamp==null)
      {
         aChamp=WDPOOUtils.chercherMembreClasse(aClasse, rubrique, messages[18]);
      }
      if(aChamp==null)
      {
         ExceptionRaiser.lever(WDMSG.formatMessage(messages[17], rubrique, WDPOOUtils.getNomClasseSansPackage(aClasse)));
      }
      // setAccessible lets the reflective read reach members that are not public.
      aChamp.setAccessible(true);
      
      index=rechercheDichotomiqueChamp(pTableauAChercher, valeur, 0, pTableauAChercher.length, aChamp);
      if(index!=-1)
      {
         index++; // pour repasser dans le monde des indices a 1
      }
      else
      {
         index=-1;
      }
      return index;
   }

   @Override
   public synchronized int rechercheMultiColonne( WDObjet []pTableauAChercher, WDObjet []pListeValeurs, int pTypeRecherche,
                                                  int pIndex, int []pListeColonnes)
   {
      // Multi-column linear search with the same start, direction and indexCourant rules as
      // recherche. The value for pListeColonnes[j] is pListeValeurs[j+1], so pListeValeurs[0] is
      // never read.
      int i,j;
      boolean sensAvant=(pTypeRecherche!=4 && pTypeRecherche!=5);
      
      if(pTableauAChercher==null)
      {
         indexCourant=-1;
         return -1;
      }
      
      if(pIndex==-1)
      {
         pIndex=getIndexDepart(pTypeRecherche, pTableauAChercher.length);
         if(pIndex<0)
         {
            indexCourant=-1;
            return -1;
         }
      }
      
      if(sensAvant)
      {
         for(i=pIndex;i<pTableauAChercher.length;i++)
         {
            if(pTableauAChercher[i].get(pListeColonnes[0]).opEgal(pListeValeurs[1]))
            {
               boolean trouve=true;
               for(j=1;trouve && j<pListeColonnes.length;j++)
               {
                  // The first column is read from pTableauAChercher[i], while the other columns
                  // are read from this array's own row i+1 through the 1-based get.
                  trouve=get(i+1).get(pListeColonnes[j]).opEgal(pListeValeurs[j+1]);
               }
               if(trouve)
               {
                  indexCourant=i;
                  return i+1;
               }//end if
            } //end if
         }//end for
         indexCourant=-1;
         return -1;
      }
      
      // recherche dans l'autre sens
      for(i=pIndex;i>=0;i--)
      {
         if(pTableauAChercher[i].get(pListeColonnes[0]).opEgal(pListeValeurs[1]))
         {
            boolean trouve=true;
            for(j=1;trouve && j<pListeColonnes.length;j++)
            {
               trouve=get(i+1).get(pListeColonnes[j]).opEgal(pListeValeurs[j+1]);
            }
            if(trouve)
            {
               indexCourant=i;
               return i+1;
            }//end if
         } //end if
      }//end for
      
      indexCourant=-1;
      return -1;
   }

   @SuppressWarnings("unused")
   @Override
   public synchronized int rechercheTableauClasse(WDObjet []pTableauAChercher, String[] pListeRubriques, WDObjet[] pListeValeurs, int pTypeRecherche, int pIndex)
   {
      // Linear search on class elements, matching every given member against the value at the same
      // position. Start, direction and indexCourant follow the same rules as recherche.
      int i,j;
      boolean sensAvant;
      
      if(getNbDimension()>1)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[20]));
      }
      
      if(pTableauAChercher==null)
      {
         indexCourant=-1;
         return -1;
      }
      else
      {
         // préparation des données de la recherche
         String rubrique;
         Class<?> aClasse;
         Field aChamp;
         
         aClasse=constructeurElement.getDeclaringClass();
         // All members are resolved once before the scan, so a bad member name is reported before
         // any element is compared.
         Field []tabChampsARechercher=new Field[pListeRubriques.length];
         for(i=0;i<pListeRubriques.length;i++)
         {
            rubrique=pListeRubriques[i];
            aChamp=WDPOOUtils.chercherMembreClasse(aClasse, rubrique, messages[19]);
            if(aChamp==null)
            {
               aChamp=WDPOOUtils.chercherMembreClasse(aClasse, rubrique, messages[18]);
            }
            if(aChamp==null)
            {
               ExceptionRaiser.lever(WDMSG.formatMessage(messages[17], rubrique, WDPOOUtils.getNomClasseSansPackage(aClasse)));
            }
            aChamp.setAccessible(true);
            tabChampsARechercher[i]=aChamp;
         }//end for
         
         sensAvant=(pTypeRecherche!=4 && pTypeRecherche!=5);
         
         if(pIndex==-1)
         {
            pIndex=getIndexDepart(pTypeRecherche, pTableauAChercher.length);
            if(pIndex<0)
            {
               indexCourant=-1;
               return -1;
            }
         }
         
         if(sensAvant)
         {
            for(i=pIndex;i<pTableauAChercher.length;i++)
            {
               // sans rubrique, aucun element ne correspond
               boolean trouve=tabChampsARechercher.length>0;
               for(j=0;trouve && j<tabChampsARechercher.length;j++)
               {
                  try
                  {
                     // A member value that cannot be read ends the search with -1 and leaves
                     // indexCourant unchanged.
                     trouve=((WDObjet)tabChampsARechercher[j].get(pTableauAChercher[i])).opEgal(pListeValeurs[j]);
                  }
                  catch(IllegalAccessException e)
                  {
                     return -1;
                  }
               }
               if(trouve)
               {
                  indexCourant=i;
                  return i+1;
               }//end if
            } //end for
            indexCourant=-1;
            return -1;
         }
         
         // recherche dans l'autre sens
         for(i=pIndex;i>=0;i--)
         {
            // sans rubrique, aucun element ne correspond
            boolean trouve=tabChampsARechercher.length>0;
            for(j=0;trouve && j<tabChampsARechercher.length;j++)
            {
               try
               {
                  trouve=((WDObjet)tabChampsARechercher[j].get(pTableauAChercher[i])).opEgal(pListeValeurs[j]);
               }
               catch(IllegalAccessException e)
               {
                  return -1;
               }
            }
            if(trouve)
            {
               indexCourant=i;
               return i+1;
            }//end if
         } //end for
      }// end else
      
      indexCourant=-1;
      return -1;
   }

   @Override
   public void redimensionner( int[] pTabNbElementParDimension, int numeroDimension)
   {
      // Resizes this level to the size at numeroDimension, with negative sizes clamped to 0, and
      // then resizes deeper levels. pTabNbElementParDimension must have one entry per dimension,
      // and it replaces the stored size array.
      int i;
      WDObjet []tab;
      
      if(pTabNbElementParDimension.length!=nbDimension)
      {
         WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[14]));
      }
      
      if(nbDimension>1)
      {
         nbColonne=pTabNbElementParDimension[1];
      }
      
      nbElementMax=Math.max(0,pTabNbElementParDimension[numeroDimension]);
      nbElementParDimension=pTabNbElementParDimension;
      
      // A level whose nbDimensionsAlloc differs from nbDimension holds child arrays. Existing
      // children up to the new count are kept, new ones are created for the next dimension, and
      // every child is then resized. For sizes {3,4}, nbDimension is 2 and numeroDimension becomes
      // 1, so new children are built with one dimension and 4 values.
      if(nbDimensionsAlloc!=nbDimension)
      {
         WDTableauSimple []tabDestination=new WDTableauSimple[nbElementMax];
         System.arraycopy(tabTableau, 0, tabDestination, 0, Math.min(tabTableau.length, tabDestination.length));
         numeroDimension++; // on travaille donc sur la dimension suivante
         if(tabDestination.length>tabTableau.length)
         {
            for(i=tabTableau.length;i<tabDestination.length;i++)
            {
               tabDestination[i]=new WDTableauSimple(nbDimension-numeroDimension, pTabNbElementParDimension, numeroDimension, this.typeElement, "", this.constructeurElement, indicateurLocal);
            }
         }
         
         for(i=0;i<tabDestination.length;i++)
         {
            tabDestination[i].redimensionner(pTabNbElementParDimension, numeroDimension);
         }
         tabTableau=tabDestination;
      }
      else //sinon c'est qu'il n'y a plus de tableau imbriqué
      {
         // At the leaf level, existing elements are kept up to the new length and extra slots get
         // fresh factory elements. Resizing {A,B,C} to 5 gives {A,B,C,new,new}; resizing it to 2
         // gives {A,B}.
         tab=new WDObjet[nbElementMax];
         System.arraycopy(tabValeur, 0, tab, 0, Math.min(tabValeur.length, tab.length));
         
         if(tab.length>tabValeur.length)
         {
            for(i=tabValeur.length;i<tab.length;i++)
            {
               tab[i]=ElementFactory.create(typeElement, constructeurElement, indicateurLocal);
            }
         }
         tabValeur=tab;
      }
   }

   @Override
   public synchronized void supprimerElement(int pIndice)
   {
      // Removes the element at the 1-based pIndice from a one-dimensional array. Removing 2 from
      // {A,B,C} leaves {A,C}.
      if(nbDimension==1)
      {
         // controle de l'indice.
         if(pIndice<1 || pIndice>nbElementMax)
         {
            ExceptionRaiser.lever(WDMSG.formatMessage(messages[22], "" , "" + nbElementMax, "" + pIndice));
         }
      
         WDObjet []tab;
         int i,j;
         tab=new WDObjet[nbElementMax - 1];
         for(i=0,j=0;i<tabValeur.length;i++)
         {
            if(i!=pIndice-1)
            {
               tab[j++]=tabValeur[i];
            }
         }
         tabValeur=tab;
         nbElementMax--;
      }
      else
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[1]));
      }
   }

   @Override
   public synchronized void trier(boolean ordreAscendant)
   {
      // Arrays flagged by isTableauClasse are not sorted here. One-dimensional arrays sort their
      // values, and two-dimensional arrays sort their rows on column 1. Arrays.sort on objects is
      // stable, so equal keys keep their relative order.
      if(isTableauClasse())
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[10]));
      }
      
      if(nbDimension>2)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[12]));
         return;
      }
      
      if(nbDimension==1)
      {
         if(tabValeur==null)
         {
            return;
         }
         Arrays.sort(tabValeur,new ObjetComparator(ordreAscendant));
         return;
      }
      
      if(tabTableau==null)
      {
         return;
      }
      Arrays.sort(tabTableau,new ColumnComparator(1, ordreAscendant));
   }
   
   @Override
   public synchronized void trierColonne(int colonne, boolean ordreAscendant)
   {
      // Sorts the rows of a two-dimensional array on one column, which must be in
      // 1..getNbColonne().
      if(isTableauClasse())
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[10]));
      }
      
      if(getNbDimension()==1)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[11]));
      }

      if(colonne <1 || colonne >getNbColonne())
      {
         ExceptionRaiser.lever(WDMSG.formatMessage(messages[13],String.valueOf(colonne), String.valueOf(getNbColonne())));            
      }

      if(nbDimension>2)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[12]));
         return;
      }

      if(tabTableau==null)
      {
         return;
      }

      Arrays.sort(tabTableau,new ColumnComparator(colonne, ordreAscendant));
   }

   @Override
   public synchronized void trierColonnes(int []pTabIndice)
   {
      // Sorts the rows of a two-dimensional array with MultiColumnComparator on the column indices
      // given in pTabIndice.
      if(isTableauClasse())
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[10]));
      }
      
      if(getNbDimension()==1)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[11]));
      }

      if(nbDimension>2)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[12]));
         return;
      }

      if(tabTableau==null)
      {
         return;
      }
      Arrays.sort(tabTableau,new MultiColumnComparator(pTabIndice));
   }

   @Override
   public synchronized void trierTableauAvecCallback(WDCallback callback)
   {
      // Sorts a one-dimensional array with the order given by the callback; other dimension counts
      // are reported as errors.
      if(nbDimension==1)
      {
         if(tabValeur==null)
         {
            return;
         }
         Arrays.sort(tabValeur,new WDComparateurCallback(callback));
      }
      else
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[16]));
      }
   }

   @Override
   public synchronized void trierTableauClasse( String specificationsTri)
   {      
      // Each piece of the specification names a member, optionally prefixed by '-' for descending
      // or '+' for ascending; without a prefix the order is ascending. Empty pieces are skipped
      // and leave a null field at that position.
      String []tabRubriques=specificationsTri.split("");
      Field []tabChampsARechercher=new Field[tabRubriques.length];
      boolean []tabOrdreAscendant=new boolean[tabRubriques.length];
      Class<?> aClasse= constructeurElement.getDeclaringClass();
      for(int i=0;i<tabRubriques.length;i++)
      {
         String rubrique=tabRubriques[i];
         if(!rubrique.equals(""))
         {
            switch(rubrique.charAt(0))
            {
            case '-':
               tabOrdreAscendant[i]=false;
               rubrique=rubrique.substring(1, rubrique.length());
               break;
            case '+':
               tabOrdreAscendant[i]=true;
               rubrique=rubrique.substring(1, rubrique.length());
               break;
            default:
               tabOrdreAscendant[i]=true;
               break;
            }
            
            Field aChamp=WDPOOUtils.chercherMembreClasse(aClasse, rubrique, messages[19]);
            if(aChamp==null)
            {
               aChamp=WDPOOUtils.chercherMembreClasse(aClasse, rubrique, messages[18]);
            }
            if(aChamp==null)
            {
               ExceptionRaiser.lever(WDMSG.formatMessage(messages[17], rubrique, WDPOOUtils.getNomClasseSansPackage(aClasse)));
            }
            aChamp.setAccessible(true);
            tabChampsARechercher[i]=aChamp;
         }
      }
      
      // Only one-dimensional arrays are sorted; the resolved fields and directions go to
      // WDComparateurClasse.
      if(nbDimension==1)
      {
         if(tabValeur==null)
         {
            return;
         }
         Arrays.sort(tabValeur,new WDComparateurClasse(tabChampsARechercher, tabOrdreAscendant));
      }
      else
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[20]));
      }
   }

   @Override
   protected boolean verifCompatAffectation(WDTableauBase pTableau)
   {
      // Assignment is accepted only from another WDTableauSimple.
      return pTableau instanceof WDTableauSimple;
   }

   @Override
   public synchronized void versChaine( StringBuffer pResultat, String pSeparLigne, String pSeparColonne)
   {
      // Appends the array as text to pResultat. Node levels join their children with pSeparLigne
      // and leaf levels join values with pSeparColonne, so a 2 by 2 array [[a,b],[c,d]] gives
      // "a;b", the line separator, then "c;d". This is the layout depuisChaine reads back.
      int i,j;
      int maxIt;
      
      if(nbDimension>2)
      {
         ExceptionRaiser.lever(WDMSG.getFormattedMessage(messages[7]));
      }
      // As in depuisChaine, elements with a constructor must be of type 36 to be written as text.
      if(constructeurElement!=null && typeElement!=36)
      {
         String nomClasse=WDPOOUtils.getNomClasseSansPackage(constructeurElement.getDeclaringClass());
         String nomClasseReduit=nomClasse.startsWith(messages[8])?nomClasse.substring(messages[8].length(),nomClasse.length()):nomClasse;
         ExceptionRaiser.lever(WDMSG.formatMessage(messages[6], nomClasseReduit));
      }
      
      if(tabTableau!=null)
      {
         maxIt=tabTableau.length;
         for(i=0;i<maxIt;i++)
         {
            if(i>0)
            {
               pResultat.append(pSeparLigne);
            }
            tabTableau[i].versChaine(pResultat, pSeparLigne, pSeparColonne);
         }
         return;
      }
      
      if(tabValeur!=null)
      {
         maxIt=tabValeur.length;
         for(i=0;i<maxIt;i++)
         {
            if(i>0)
            {
               pResultat.append(pSeparColonne);
            }
            // ajout de la valeur à la chaine
            //...ça dépend du type des élements du tableau
            switch(typeElement)
            {
            // Type 36 elements are written through WDStructure.membresVersChaine, type 27 as their
            // millisecond count, and type 17 as strings in which an empty value becomes the NUL
            // character.
            case 36:
               pResultat.append(((WDStructure)tabValeur[i]).membresVersChaine());
               break;
            case 27:
               pResultat.append(((WDDuree)tabValeur[i])._getMilliSeconde());
                break;
            case 17:
               String valeur=tabValeur[i].getString();
               if(valeur.equals("")) // on remplace les chaines vides par le caractere nul
               {
                  valeur=String.valueOf((char)0);
               }
               pResultat.append(valeur);
               break;
            default:
               pResultat.append(tabValeur[i].getString());
               break;
            }
         }
      }   
   }

   @Override
   public synchronized void viderTableau()
   {
      // Empties the array but keeps its dimension count. The shared size array is zeroed in place,
      // so every level and any array sharing that int[] sees zero sizes.
      nbElementMax=0;
      nbColonne=0;
      indexCourant=0;
      if(nbElementParDimension!=null)
      {
         for(int i=0;i<nbElementParDimension.length;i++)
         {
            nbElementParDimension[i]=0;
         }
      }
      if(tabValeur!=null)
      {
         tabValeur=new WDObjet[0];
      }
      // Children are emptied first, and then the node's child array is replaced by an empty one.
      if(tabTableau!=null)
      {
         for(int i=0;i<tabTableau.length;i++)
         {
            tabTableau[i].viderTableau();
         }
         tabTableau=new WDTableauBase[0];
      }
   }
}
