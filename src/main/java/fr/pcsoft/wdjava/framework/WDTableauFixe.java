package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.lang.reflect.Constructor;

/**
 * Classe permettant de gérer les tableaux de type fixe. C'est à dire un 
 * tableau dont le type ne peut pas être changé durant l'exécution et dont les
 * dimensions sont fixées.
 */
public class WDTableauFixe extends AbstractWDTableau
{
    static final private String messages[] = {
            dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
            dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
            dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
            dechiffrer(versTableauCaracteres("")), //$NON-NLS-1$
            dechiffrer(versTableauCaracteres(""))}; //$NON-NLS-1$
    
    /**
     * Constructeur.
     * <br>Construit un tableau pour les types simples.
     *
     * @param nbDimension
     *            Indique le nombre de dimension que possédera le tableau
     *            (1: tableau à une dimension, etc...).
     * @param nbElementParDimension
     *            Tableau contenant le nombre d'éléments par dimension.
     * @param nbDimensionsAlloc
     *            Indice de la dimension courante dans nbElementParDimension.
     * @param typeElement
     *            Indique le type des éléments du tableau.
     */
    public WDTableauFixe(int nbDimension, int[] nbElementParDimension, int nbDimensionsAlloc, int typeElement)
    {
        this(nbDimension, nbElementParDimension, nbDimensionsAlloc, typeElement, "", null, false);    //$NON-NLS-1$
    }
    
    /**
     * Constructeur.
     *
     * @param nbDimension
     *            Indique le nombre de dimension que possédera le tableau
     *            (1: tableau à une dimension, etc...).
     * @param nbElementParDimension
     *            Tableau contenant le nombre d'éléments par dimension.
     * @param nbDimensionsAlloc
     *            Indice de la dimension courante dans nbElementParDimension.
     * @param typeElement
     *            Indique le type des éléments du tableau.
     * @param nomClasse
     *            Indique le nom de la classe des éléments du tableau.
     *            <br>Cela n'a d'importance que si le type des éléments du
     *            tableau est une classe.
     */
    public WDTableauFixe(int nbDimension, int[] nbElementParDimension, int nbDimensionsAlloc, int typeElement, String nomClasse)
    {
        this(nbDimension, nbElementParDimension, nbDimensionsAlloc, typeElement, nomClasse, null, false);
    }
    
    /**
     * Constructeur.
     *
     * @param nbDimension
     *            Indique le nombre de dimension que possédera le tableau (1:
     *            tableau à une dimension, etc...).
     * @param nbElementParDimension
     *            Tableau contenant le nombre d'éléments par dimension
     * @param nbDimensionAlloue
     *            Indice de la dimension courante dans nbElementParDimension.
     * @param typeElement
     *            Indique le type des éléments du tableau
     * @param nomFichier
     *            Indique le nom de la classe des éléments du tableau. Cela
     *            n'a d'importance que si le tableau est un tableau de classes.
     * @param objetReference
     *            Constructeur des éléments du tableau, ou null pour le
     *            rechercher à partir de nomFichier.
     * @param indicateurLocal
     *            Indicateur transmis à la création des éléments.
     */
    public WDTableauFixe(int nbDimension, int[] nbElementParDimension, int nbDimensionAlloue, int typeElement, String nomFichier, Constructor objetReference, boolean indicateurLocal)
    {
        super();
        
        this.typeElement = typeElement;
        this.indicateurLocal = indicateurLocal;
        
        // Contruction d'une instance de la classe de base
        if (isTableauClasse())
        {
            //Récupération du constructeur d'un objet de cette classe
            if (objetReference == null)
            {
                constructeurElement = WDPOOUtils.getConstructeurClasseTableau(nomFichier, indicateurLocal);
                if (WDOperationResultat.debugMode)
                {
                    constructeurElement = objetReference;
                }
            }
            else
            {
                constructeurElement = objetReference;
            }
        }
        
        this.nbDimension = nbElementParDimension.length;
        this.nbDimensionsAlloc = nbDimensionAlloue + 1;
        this.nbElementParDimension = nbElementParDimension;
        
        if (this.nbDimension > 1)
        {
            nbColonne = nbElementParDimension[1];
        }
        
        nbElementMax = nbElementParDimension[nbDimensionAlloue];
        
        // On créé les éléments du tableau
        try
        {
            // Tableau à plusieurs dimensions : un sous-tableau par élément
            if (nbDimension > 1)
            {
                tabTableau = new WDTableauFixe[nbElementParDimension[nbDimensionAlloue]];
                
                int nbDimensionTab = nbDimension - 1;// On décrémente le nombre de dimension
                nbDimensionAlloue++;// On incrémente le nombre de dimension alloué
                
                for (int i = 0; i < tabTableau.length; i++)
                {
                    tabTableau[i] = new WDTableauFixe(nbDimensionTab, nbElementParDimension, nbDimensionAlloue, typeElement, "", constructeurElement, indicateurLocal);//$NON-NLS-1$
                    
                    if (WDOperationResultat.debugMode)
                    {
                        break;
                    }
                }
                
                tabValeur = null;
            }
            // Cas du tableau simple
            if (nbDimension <= 1 || WDOperationResultat.debugMode)
            {
                tabTableau = null;
                
                // Création du tableau de résultat
                tabValeur = new WDObjet[nbElementParDimension[nbDimensionAlloue]];
                int i = 0;
                do
                {
                    if (i >= tabValeur.length)
                    {
                        break;
                    }
                    tabValeur[i] = ElementFactory.create(typeElement, constructeurElement, indicateurLocal);
                    i++;
                }
                while (!WDOperationResultat.debugMode);
            }
        }
        catch (OutOfMemoryError err)
        {
            // Mémoire insuffisante pour allouer les éléments du tableau
            WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[4]));
        }
        
        alloue = true;
    }
    
    /**
     * Constructeur.
     *
     * @param nbDimension
     *            Indique le nombre de dimension que possédera le tableau
     *            (1: tableau à une dimension, etc...).
     * @param nbElementParDimension
     *            Tableau contenant le nombre d'éléments par dimension.
     * @param nbDimensionAlloue
     *            Indice de la dimension courante dans nbElementParDimension.
     * @param typeElement
     *            Indique le type des éléments du tableau.
     * @param nomFichier
     *            Indique le nom de la classe des éléments du tableau. Cela
     *            n'a d'importance que si le tableau est un tableau de classes.
     * @param indicateurLocal
     *            Indicateur transmis à la création des éléments.
     */
    public WDTableauFixe(int nbDimension, int[] nbElementParDimension, int nbDimensionAlloue, int typeElement, String nomFichier, boolean indicateurLocal)
    {
        this(nbDimension, nbElementParDimension, nbDimensionAlloue, typeElement, nomFichier, null, indicateurLocal);
    }
    
    // Déchiffrement des messages
    private static String dechiffrer(char[] caracteres)
    {
        int longueur = caracteres.length;
        for (int i = 0; longueur > i; i++)
        {
            char c = caracteres[i];
            int cle;
            switch (i % 5)
            {
                case 0:
                    cle = 2;
                    break;
                case 1:
                    cle = 102;
                    break;
                case 2:
                    cle = 7;
                    break;
                case 3:
                    cle = 126;
                    break;
                default:
                    cle = 66;
                    break;
            }
            caracteres[i] = (char) (c ^ cle);
        }
        return new String(caracteres).intern();
    }
    
    private static char[] versTableauCaracteres(String chaine)
    {
        char[] caracteres = chaine.toCharArray();
        if (caracteres.length == 1)
        {
            caracteres[0] ^= 0x42;
        }
        return caracteres;
    }
    
    @Override
    public int ajouterElement(WDObjet p_objet)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        return -1;
    }
    
    @Override
    public void copierTableau(IWDTableau p_nouveauTableau)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public void depuisChaine(String p_chaine, String p_separateur, String p_delimiteur)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public boolean estDynamique()
    {
        return false;
    }
    
    @Override
    public int insererElement(WDObjet p_objet, int p_position)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        return -1;
    }
    
    @Override
    public boolean isNotNull()
    {
        WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[3], getNomType()));
        return true;
    }
    
    @Override
    public boolean isNull()
    {
        WDAPIJava.signalerErreur(WDMSG.formatMessage(messages[3], getNomType()));
        return false;
    }
    
    @Override
    public boolean isTableauFixe()
    {
        return true;
    }
    
    @Override
    public int recherche(WDObjet[] p_table, WDObjet p_valeurRecherchee, int p_type, int p_indice, int p_indiceRecherche)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        return -1;
    }
    
    @Override
    public int rechercheDichotomique(WDObjet[] p_tableau, WDObjet p_element, int p_type)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        return -1;
    }
    
    @Override
    public int rechercheDichotomiqueClasse(WDObjet[] p_tableau, WDObjet[] p_elementsRecherche, String[] p_colonnes)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        return -1;
    }
    
    @Override
    public int rechercheMultiColonne(WDObjet[] p_table, WDObjet[] p_valeursRechercheesParColonne, int p_type, int p_indice, int[] p_indicesColonnesRecherche)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        return -1;
    }
    
    @Override
    public int rechercheTableauClasse(WDObjet[] p_table, String[] p_colonnesRecherche, WDObjet[] p_valeursRecherchees, int p_type, int p_indice)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        return -1;
    }
    
    @Override
    public void redimensionner(int[] p_nbElementParDimension, int p_nbDimensionAlloue)
    {
        WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[0]));
    }
    
    @Override
    public void supprimerElement(int p_position)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public void trier(boolean p_croissant)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public void trierColonne(int p_numColonne, boolean p_croissant)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public void trierColonnes(int[] p_numerosColonnes)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public void trierTableauAvecCallback(WDCallback p_callback)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public void trierTableauClasse(String p_colonnesTri)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    protected boolean verifCompatAffectation(AbstractWDTableau p_tableauOriginel)
    {
        return p_tableauOriginel instanceof WDTableauFixe;
    }
    
    @Override
    public void versChaine(StringBuffer p_stringBuffer, String p_nomTableau, String p_chemin)
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
    
    @Override
    public void viderTableau()
    {
        ExceptionRaiser.lever( WDMSG.formatMessage(messages[1], "") + "\n" + WDMSG.getFormattedMessage(messages[2]) );  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
    }
}
