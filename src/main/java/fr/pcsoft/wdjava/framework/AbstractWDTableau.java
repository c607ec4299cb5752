package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.MemorySizes;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.exception.SerieException;
import fr.pcsoft.wdjava.framework.exception.DeserialisationException;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.xml.XmlSerializable;
import fr.pcsoft.wdjava.framework.xml.XmlDeserializer;
import fr.pcsoft.wdjava.framework.xml.XmlSerializer;
import fr.pcsoft.wdjava.framework.xml2.XmlException;
import fr.pcsoft.wdjava.framework.xml2.XmlNavigator;
import fr.pcsoft.wdjava.framework.objet.ElementFactory;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.poo.WDClasse;
import fr.pcsoft.wdjava.framework.poo.WDPOOUtils;
import fr.pcsoft.wdjava.framework.poo.WDStructure;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.w3c.dom.Node;

/**
 * Classe abstraite de base pour les tableaux WDJava.<br>
 */
public abstract class AbstractWDTableau extends WDTypeComplexe implements IWDTableau, XmlSerializable
{
// **********************************************************************
// MEMBRES
// **********************************************************************
	/**
	 * Nombre maximum de dimension autorisée pour un tableau
	 */
	public final static int	NB_MAX_DIMENSIONS	= 10;

	private static String[] messagesCryptes	=	 
	{	decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")),
		decode(toCharArray("")) };

// **********************************************************************
// FIN MEMBRES
// **********************************************************************

	/**
	 * Référence vers le tableau de tableau si son type d'élément est "Tableau".<br>
	 */
	protected AbstractWDTableau[]				tabTableau;
	/**
	 * Référence vers le tableau de valeurs si le type élément est "Variable".<br>
	 */
	protected WDObjet[]							tabValeur;
	/**
	 * Nombre de dimension du tableau à l'allocation.<br>
	 */
	protected int								nbDimensionsAlloc;
	/**
	 * Nombre de valeur si tableau à 1 dimension.<br>
	 */
	protected int								nbElementMax;
	/**
	 * Nombre de dimension courante du tableau.<br>
	 */
	protected int								nbDimension;
	/**
	 * Type des éléments du tableau ou ligne si type tableau de plusieurs dimensions.<br>
	 */
	protected int								typeElement;
	/**
	 * Nombre d'élément par dimension.<br>
	 */
	protected int[]								nbElementParDimension;
	/**
	 * Nombre de colonne si tableau à 2 dimensions.<br>
	 */
	protected int								nbColonne											= 0;
	/**
	 * Index de l'élément courant.
	 */
	protected int								indexCourant											= 0;
	/**
	 * Flag d'allocation effectué.<br>
	 */
	protected boolean							alloue												= false;
	/**
	 * Constructeur pour l'allocation d'instances lors d'un tableau d'instances (POO).<br>
	 */
	protected Constructor 						constructeurElement									= null;
	/**
	 * Indicateur si tableau d'instances locales.<br>
	 */
	protected boolean							indicateurLocal										= false;

// **********************************************************************
// METHODES
// **********************************************************************
	/**
	 * Prépare la réinitialisation du tableau.
	 */
	private void reinitialiser() 
	{
		alloue          = false;
		nbDimensionsAlloc     = 0;
		nbColonne       = 0;
		nbDimension           = 0;
		nbElementMax          = 0;
		nbElementParDimension = null;
		indicateurLocal     = false;
		indexCourant = 0;

		liberationTableau();
		
		tabValeur  = null;
		tabTableau = null;
	}

	/**
	 * Initialise le tableau avec la série.
	 * 
	 * @param serie
	 *            la série.
	 */
	private void affecterSerie(WDSerie serie) 
	{
		int[] tabTemp = new int[NB_MAX_DIMENSIONS];
		Arrays.fill(tabTemp,-1);
		try
		{
		serie.getNbElementSerie(tabTemp, 0, false);
		}
		catch (SerieException e)
		{
			ExceptionRaiser.raise(WDMSG.getMessage(messagesCryptes[8]));
		}

		// Ajustement de la taille du tableau si besoin
		int i = 0, nbElementSerie = 0,redim=0;
		while( true )
		{
			if( i >= NB_MAX_DIMENSIONS || tabTemp[i] <= -1 )
			{
				break;
			}
			nbElementSerie ++;

			if (nbElementSerie > nbDimension) 
			{
				// Autorisation de composante supplémentaire si c'est pour remplir une structure
			    if ( constructeurElement != null && !indicateurLocal 
						    	   && WDStructure.class.isAssignableFrom( constructeurElement.getDeclaringClass() ) )
				{
				 	nbElementSerie--;
				}
			    else
			    {
			      ExceptionRaiser.raise(WDMSG.formaterMessage(messagesCryptes[9], 
							String.valueOf(nbElementSerie), 
							String.valueOf(nbDimension)));
			    }
			}
			
			if (( 	nbDimension == 1 && tabTemp[i] > nbElementMax 
				 ||  tabTemp[i] > nbElementParDimension[i])
				  && !isTableauFixe() ) 
			{
				redim = 1;
			} 
			else 
			{
				tabTemp[i] = nbElementParDimension[i];
			}
			i++;
		}
		if (nbElementSerie != nbDimension) 
		{
		      ExceptionRaiser.raise(WDMSG.formaterMessage(messagesCryptes[9], 
						String.valueOf(nbElementSerie), 
						String.valueOf(nbDimension)));
		}
		if (redim!=0) 
		{
			int[] tabTemp2 = new int[nbDimension];
			System.arraycopy(tabTemp, 0, tabTemp2, 0, nbDimension);
			redimensionner(tabTemp2, 0);
		}
		copierSerie(serie, this);
	}

	/**
	 * Initialise le tableau passé avec la série.
	 * 
	 * @param serie
	 *            la série source à copier.
	 * @param tableau
	 *            le tableau cible.
	 */
	private void copierSerie(WDSerie serie, AbstractWDTableau tableau)
	{
		WDObjet tableauxx;
		WDObjet[] tabVal = serie.getTabValeurs();
		for (int i = 0; i < tabVal.length; i++) 
		{
			WDObjet val = tabVal[i];
			tableauxx = tableau.get(i + 1);
			if (val.isSerie() && tableauxx instanceof AbstractWDTableau) 
			{
				copierSerie((WDSerie) val, (AbstractWDTableau) tableauxx);
			} 
			else 
			{
				tableauxx.setValeur(val);
			}
		}
	}

	/**
	 * Pemet de copier un tableau dans un autre.<br>
	 * On conserve les instances mémoires des composants du tableau source.
	 * 
	 * @param tableauSource
	 *            le tableau source.
	 */
	private void copierEtat(AbstractWDTableau tableauSource) 
	{
		alloue                  = tableauSource.alloue;
		constructeurElement = tableauSource.constructeurElement;
		nbDimensionsAlloc       = tableauSource.nbDimensionsAlloc;
		nbColonne               = tableauSource.nbColonne;
		nbDimension             = tableauSource.nbDimension;
		nbElementMax            = tableauSource.nbElementMax;
		nbElementParDimension   = tableauSource.nbElementParDimension;
		typeElement             = tableauSource.typeElement;
		tabTableau              = tableauSource.tabTableau;
		tabValeur               = tableauSource.tabValeur;
		indicateurLocal         = tableauSource.indicateurLocal;

		indexCourant        = 0;
	}

	/**
	 * Permet de calculer les indices d'un élément à une certaine position à rechercher dans le tableau.
	 * 
	 * @param index
	 *            positon (index 1) de l'élément à rechercher dans le tableau.
	 * @return les indices de l'index ou null si aucun élément ne correspond.
	 */
	private long[] calculerIndices(long index) 
	{
		if (index > 0 && index <= getNbElementTotal()) 
		{
			int i, j, nbTotal;
			double tmp;
			int[] tabDim = getNbElementParDimension();
			int nbDim = tabDim.length;
			long[] tab = new long[nbDim];
			int t = 0;
			double mult = 0;
			for (i = 0; i < nbDim - 1; i++) 
			{
				tmp = tabDim[i + 1];
				for (j = i + 2; j < nbDim; j++) 
				{
					mult = tabDim[j];
					tmp *= mult;
				}
				nbTotal = (int) Math.ceil(index / tmp);
				tab[t++] = nbTotal;
				index -= (Math.max(0, tmp * (nbTotal - 1)));
			}
			tab[t++]  = index;
			return tab;
		} 
		else 
		{
			return null;
		}
	}

    /**
     * Retourne une information sur le tableau selon le type d'information demandé.
     * 
     * @param tableau
     *            le tableau interrogé.
     * @param type
     *            le type d'information demandé.
     * @param index
     *            la dimension concernée (nombre d'éléments uniquement).
     * @return la valeur de l'information, 0 si le type est inconnu.
     */
    public static int getTableauInfo( final IWDTableau tableau, final int type, final int index ) 
    {
    int valeur;
        switch( type )
        {
        case 1:
            // Nombre de dimensions
            valeur = tableau.getNbDimension();
            break;
        case 2:
            // Nombre d'éléments de la dimension demandée
            if( index >= 0 && index <= tableau.getNbDimension() )
            {
                valeur = tableau.getNbDimension() == 1 ? tableau.getNbElement() : tableau.getNbElement(index);
            }
            else
            {
                valeur = 0;
            }
            break;
        case 3:
            // Type des éléments
            valeur=tableau.getTypeElement();
            break;
        case 4:
            // Taille d'un élément
            valeur=MemorySizes.getTypeSize(tableau.getTypeElement());
            break;
        case 5:
            // Taille mémoire totale
            valeur=tableau.getNbElementTotal( )*MemorySizes.getTypeSize(tableau.getTypeElement());
            break;
        case 6:
        	valeur=tableau.estDynamique()?1:0;
        	break;
        case 7:
            // Nombre total d'éléments
            valeur=tableau.getNbElementTotal();
            break;
        case 8:
            valeur=tableau.getNbDimension()==2?tableau.getNbElement(1):0;
            break;
        case 9:
            valeur=tableau.getNbDimension()==2?tableau.getNbElement(2):0;
            break;
        case 10:
            // Gestion des doublons
            valeur=tableau.isAvecDoublons()?1:0;
            break;
        case 11:
            // Type de la clé
        	valeur=tableau.getTypeCleTableau();
        	break;
        default:
            valeur=0;
        }
    	return valeur;
    }

	/**
	 * Décode une chaîne chiffrée.
	 */
	private static String decode(char[] tab)
	{
		int length = tab.length;
		for (int i = 0; length > i; i++)
		{
			char c = tab[i];
			int cle;
			switch (i % 5)
			{
				case 0:
					cle = 4;
					break;
				case 1:
					cle = 108;
					break;
				case 2:
					cle = 54;
					break;
				case 3:
					cle = 39;
					break;
				default:
					cle = 41;
					break;
			}
			tab[i] = (char) (c ^ cle);
		}
		return new String(tab).intern();
	}

	/**
	 * Convertit la chaîne chiffrée en tableau de caractères.
	 */
	private static char[] toCharArray(String s)
	{
		char[] tab = s.toCharArray();
		if (tab.length == 1)
		{
			tab[0] ^= 0x29;
		}
		return tab;
	}
    
// **********************************************************************
// METHODES ABSTRAITES
// **********************************************************************

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTypeCleTableau( )
	{
		return 8;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract int ajouterElement(WDObjet parElement);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet creerInstanceElement()
	{
		return ElementFactory.create(typeElement,constructeurElement,indicateurLocal);
	}
	
	/**
	 * Permet d'ajouter un élément au tableau à la position spécifiée.
	 * 
	 * @param parElement
	 *            WDObjet de l'élément à ajouter.
	 * @param parPosition
	 *            position dans le tableau.
	 * 
	 * @return index (base 1) à laquelle a été insérée la valeur.
	 */
	public abstract int insererElement(WDObjet parElement, int parPosition);

	/**
	 * Insère un élément à la position donnée par un WDObjet.
	 * 
	 * @param parElement
	 *            l'élément à insérer.
	 * @param parPosition
	 *            la position de l'élément dans le tableau.
	 */
	@Override
	public void insererElement(WDObjet parElement, WDObjet parPosition)
 
	{
		insererElement(parElement, parPosition.getInt());
	}

	/**
	 * Désérialise le tableau depuis sa représentation XML.<br>
	 * 
	 * @param deserializer
	 *            le désérialiseur des références.
	 * @param navigator
	 *            le navigateur XML.
	 */
	@Override
	public void deserialiser_XML(XmlDeserializer deserializer, XmlNavigator navigator) throws DeserialisationException 
	{
		String 		chaine;
		String 		elementXML;
		int[] 		tabDim;
		String[] 	tabIndex;

		try 
		{
			navigator.beginTraversal( messagesCryptes[3], false, 2,
	                16, false, 1);
			
			if( navigator.searchNext( (Node) null ) )
			{
				navigator.clearTraversal();
				elementXML=navigator.getValue();
				
				// Récupère le nombre d'éléments par dimensions
				chaine = elementXML;
				int indexDebut,indexFin,j;
				if ((indexDebut = chaine.indexOf('[')) >= 0 
					&& (indexFin = chaine.indexOf(']', indexDebut)) >= 0) 
				{
					tabIndex = chaine.substring(indexDebut+1, indexFin).split("");
					tabDim = new int[tabIndex.length];
					for (j = 0; j < tabIndex.length; j++) 
					{
						tabDim[j] = ValueConverter.parseInteger( tabIndex[j]);
					}
				} 
				else 
				{
					// Pas de dimensions
					tabDim = null;
				}
				
				if( tabDim != null )
				{
					liberationTableau();
					
					String nomClasse;
					if( constructeurElement == null )
					{
						nomClasse = null;
					}
					else
					{
						nomClasse = WDPOOUtils.getNomClasseSansPackage( constructeurElement.getDeclaringClass() );
					}
					
					allouerTableau( tabDim.length, tabDim , 0, typeElement , nomClasse, indicateurLocal );

					WDObjet val;
					Object valXML;
					elementXML=messagesCryptes[4];
					int i=1;
					
					while( navigator.moveToNextSibling())
					{
						if( navigator.getCurrentType() == 1 
							&& navigator.getName().equals(elementXML) )
						{
							valXML = deserializer.readReference(navigator);
							if( valXML != null )
							{
								if( valXML instanceof WDClasse )
								{
									if( indicateurLocal )
									{
										val = this.getXiemeElement(i);
										val.setValeur( (WDClasse)valXML );
									}
									else
									{
										setXiemeElement( i , (WDClasse)valXML );
									}
								}
								else
								{
									val = this.getXiemeElement(i);
									val.setValeurXMLDeserialisation( valXML.toString() ); 
								}
							}
							i++;
						}
					}

					return;
				}
			}
		} 
		catch (XmlException e) 
		{
		}
		throw new DeserialisationException(WDMSG.getMessage(messagesCryptes[5]));
	}

	/**
	 * Recherche un élément par dichotomie.<br>
	 * 
	 * @param parElement
	 *            WDObjet à rechercher.
	 * 
	 * @return index, négatif si non trouvé.
	 */
	public abstract int rechercheDichotomique(WDObjet[] parTab, WDObjet parElement,
                                                                                            int parDebut);
	
	/**
	 * Recherche dans un tableau de tableau (utilisé pour les POO).<br>
	 */
	public abstract int rechercheTableauClasse(WDObjet[] parTab,String [] tabMembres,
                                                                         WDObjet[] parElement,int nbMembres,int parDebut);
	
	/**
	 * Recherche d'un élement parmi plusieurs colonnes.<br>
	 */
	public abstract int rechercheMultiColonne(WDObjet[] parTab,
			WDObjet[] parElement, int parDebut, int parFin, int[] parColonne);
	
	/**
	 * Recherche si le tableau contient l'élément spécifié.<br>
	 * 
	 * @param arrayTableau WDObjet[]. Tableau sur lequel faire la recherche.<br>
	 * @param parElement WDObjet. Elément à rechercher dans le tableau.<br>
	 * @param parDebut int. Position du début de la recherche dans le tableau.<br>
	 * @param parFin int. Position de fin de la recherche dans le tableau.<br>
	 * @param parFormat int. Format de la recherche.
	 * 
	 * @return index, négatif si non trouvé.
	 */	
	public abstract int recherche(WDObjet[] tab, WDObjet parElement, int parDebut,
			int parFin, int parFormat);
    
	/**
	 * Recherche un tableau de valeurs par dichotomie.<br>
	 * 
	 * @param parTab
	 *            : Tableau de WDObjet dans lequel la recherche doit être faite.
	 * 
	 * @param parTabARechercher
	 *            : Tableau de WDObjet contenant les valeurs à chercher.
	 * 
	 * @param colonnes
	 *            : Tableau contenant la liste des colonnes à rechercher.
	 * @return index, négatif si non trouvé.
	 */
	public abstract int rechercheDichotomiqueClasse(WDObjet[] parTab, 
			WDObjet[] parTabARechercher, String[] colonnes);

	/**
	 * Redimensionne le tableau.
	 * <p>
	 * le nombre d'éléments par dimension donnée.<br>
	 * 
	 * @param parNbElementParDimension
	 *            le nombre d'éléments par dimension donnée.
	 * @param parTailleMax
	 *            la nouvelle taille max.
	 */
	public abstract void redimensionner(int[] parNbElementParDimension, int parTailleMax);

	/**
	 * (Ré)alloue le tableau avec le nombre d'éléments par dimension donné.<br>
	 * Par défaut, le tableau existant est redimensionné.
	 */
	public void allouerTableau(int nbDimension, int[] nbElementParDimension, int numDimension, int typeElement, String nomClasse, boolean indicateurLocal)
	{
		redimensionner(nbElementParDimension, numDimension);
	}

	/**
	 * {@inheritDoc}
	 * Libère la totalité des ressources allouées pour la gestion de ce tableau.<br>
	 */
	@Override
	public void release()
	{
		liberationTableau( );
		tabTableau                = null;
		tabValeur                 = null;
		constructeurElement   = null;
		nbElementParDimension = null;
	}
	
	/**
	 * Trie le tableau.<br>
	 * @param triDecroissant boolean. Indique si on doit trier dans l'ordre décroissant.<br>
	 */
	public abstract void trier(boolean triDecroissant);
	
	/**
	 * {@inheritDoc}
	 */ 
	@Override
	public void serialiser_XML(XmlSerializer serializer) throws IOException 
	{
		String chaine;
		int i,nb;
		
		if( nbDimension == 1 )
		{
			chaine=String.valueOf(nbElementMax);
		}
		else
		{
			chaine="";
			for( i=0;i< nbElementParDimension.length; i++ )
			{
				if( i > 0 )
				{
					chaine+="";
				}
				chaine+=nbElementParDimension[i];
			}
		}
		
		serializer.writeLine( TextUtils2.format( messagesCryptes[11],
				 new String[] {getNomTableau(),chaine} ) );
        serializer.increaseIndent();
        
        nb=getNbElementTotal();
        WDObjet val;
        for( i=1; i<= nb; i++ )
        {
        	val=getXiemeElement(i);
        	if( val != null )
        	{
				serializer.writeElement(messagesCryptes[4], val );
        	}
        }
          
        serializer.decreaseIndent();
		serializer.writeLine( TextUtils2.format( messagesCryptes[10],
				new String[] { getNomTableau() } ));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(WDObjet parWDObjet) 
	{
		do
		{
			if (parWDObjet.isTableau()) 
			{
				if( verifCompatAffectation((AbstractWDTableau) parWDObjet) )
				{
					copierEtat((AbstractWDTableau) parWDObjet);
					break;
				}
			}
			if( parWDObjet.isValeurNull() )
			{
				reinitialiser();
				break;
			}
			if( parWDObjet.isSerie() )
			{
				affecterSerie((WDSerie) parWDObjet);
				break;
			}
			if( nbDimensionsAlloc == 1 )
			{
				WDAPIJava.signalerErreur( WDMSG.getMessage( messagesCryptes[1] ) );
				break;
			}
			WDAPIJava.signalerErreur( 
					WDMSG.formaterMessage(messagesCryptes[2], 
								nbDimension + "", 
								(nbDimensionsAlloc - 1) + "") );
		}
		while( false );
	}

	/**
	 * Vérifie si l'affectation du tableau en paramètre peut se faire avec ce tableau.<br>
	 * 
	 * @param arrayTableauAffecte AbstractWDTableau. Tableau sur lequel l'affectation va être faite.
	 * 
	 * @return boolean. true si les types des tableaux sont compatibles pour une affectation.
	 */
	protected abstract boolean verifCompatAffectation( AbstractWDTableau arrayTableauAffecte);

	/**
	 * Permet d'affecter une variable au xième élément du tableau.
	 * 
	 * @param parIndice
	 *            indice de la variable à affecter.
	 * 
	 * @param parWDObjet
	 *            la nouvelle valeur du xième élément.
	 */
	public void setXiemeElement(long parIndice, WDObjet parWDObjet) 
	{
		long[] tab = calculerIndices(parIndice);
		if (tab != null) 
		{
			// On retrouve le tableau dont le composant est l'élément du tableau.
			WDObjet table = null, tb;
			int i;
			for (i = 0; i < tab.length - 1; i++) 
			{
				tb = table;
				table = tb != null ? tb.get(tab[i]) : get(tab[i]);
			}
			if (table != null && table instanceof AbstractWDTableau) 
			{
				((AbstractWDTableau) table).tabValeur[(int) tab[tab.length - 1] - 1] = parWDObjet;
			} 
			else 
			{
				tabValeur[(int) tab[tab.length - 1] - 1] = parWDObjet;
			}
		}
	}

	/**
	 * Supprime l'élément à l'indice spécifié.
	 * 
	 * @param parIndex
	 *            indice de l'élément à supprimer.
	 */
	public abstract void supprimerElement(int parIndex);
	
	/**
	 * Supprime l'élément spécifié dans le tableau.<br>
	 * 
	 * @param parElement WDObjet. L'élément à supprimer.<br>
	 */
	@Override
	public void supprimerElement(WDObjet parElement) 
	{
		supprimerElement(parElement.getInt());
	}

	/**
	 * Remplace le contenu du WDObjet passé en paramètre par la valeur du tableau avec les colonnes à afficher.<br>
	 * 
	 * @param tField java.lang.StringBuffer. WDObjet à initialiser avec la valeur du tableau.<br>
	 * @param colonnes java.lang.String. Liste des colonnes à prendre en compte pour l'extraction des valeurs du tableau.
	 * @param format java.lang.String. Format de la chaìne Java à créer pour la conversion.
	 */
	public abstract void versChaine(StringBuffer tField, String colonnes, String format);
	
	/**
	 * Initialise le tableau depuis une chaîne.
	 * 
	 * @param code
	 *            indique le code qui a présidé à la transformation de la valeur du tableau en chaîne.
	 * @param chaine
	 *            la chaîne contenant les données du tableau.
	 * @param parametres
	 *            les paramètres passés à la méthode Chaine().
	 */
	public abstract void depuisChaine(String code, String chaine, String parametres);

	/**
	 * Trie le tableau sur plusieurs colonnes.
	 * 
	 * @param colonnes
	 *            les colonnes à trier.<br>
	 */
	public void trierColonnes(String colonnes) 
	{
		colonnes = colonnes == null || colonnes.equals("") ? "" 
										: colonnes;
		StringTokenizer stz = new StringTokenizer(colonnes, "");
		int[] tab = new int[stz.countTokens()];
		int idx = 0;
		WDChaine colonne = new WDChaine();
		while( stz.hasMoreTokens() )
		{
			colonne.setValeur(stz.nextToken());
			int numColonne = colonne.getInt();
			
			if (Math.abs(numColonne) < 1 || Math.abs(numColonne) > getNbColonne()) 
			{
				ExceptionRaiser.raise(WDMSG.formaterMessage(
						messagesCryptes[12], 
						String.valueOf(numColonne),
						String.valueOf(getNbColonne())));
			}
			tab[idx++] = numColonne;
		}
		trierColonnes(tab);
	}

	/**
	 * Tri une colonne du tableau.
	 * 
	 * @param colonne
	 *            la colonne à trier.<br>
	 * @param desc
	 *            boolean sur le tri à effectuer : true tri décroissant, faux tri croissant.<br>
	 */
	public abstract void trierColonne(int colonne, boolean desc);

	/**
	 * Implémentation du tri des colonnes.
	 * 
	 * @param indices
	 *            liste d'entiers contenant le numéro des colonnes.
	 */
	public abstract void trierColonnes(int[] indices);
	
	/**
	 * Trie le tableau avec la procédure passée en paramètre.<br>
	 * 
	 * @param callback WDCallback. Procédure à utiliser.<br>
	 */
	public abstract void trierTableauAvecCallback( WDCallback callback);
	
	/**
	 * Trie le tableau avec la procédure passée en paramètre.<br>
	 * 
	 * @param procedure java.lang.String. Nom de la procédure à utiliser.<br>
	 */
	public void trierTableauAvecCallback( String procedure) 
	{
		WDCallback callback = WDCallback.chercherProcedure(procedure, -1);
		if( callback == null )
		{
			ExceptionRaiser.raise( WDMSG.formaterMessage( messagesCryptes[13] ,procedure) );
		}
		trierTableauAvecCallback(callback);
	}

	/**
	 * Trie le tableau d'objet (tableau classe Windev) suivant les composantes spécifiées.
	 * 
	 * @param composantes liste des composantes du tableau à retenir pour le tri.<br>
	 */
	public abstract void trierTableauClasse( String composantes);

	/**
	 * Permet de réaliser certaines opérations avant de détruire le tableau.
	 * <p>
	 */
	protected void liberationTableau() 
	{
		// Nothing to do.
	}

// **********************************************************************
// METHODES DE REMPLACEMENT
// **********************************************************************

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTypeElement() 
	{
		return typeElement;
	}

	/**
	 * Retourne le nombre de dimensions du tableau.
	 * 
	 * @return le nombre de dimensions du tableau.
	 */
	@Override
	public synchronized int getNbDimension()
	{
		return nbDimension;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int getNbElementTotal() 
	{
		int n = 0,i;
		for (i  = 1; i <= getNbDimension(); i++)
		{
			if( i == 1 )
			{
				n = getNbElement();
			}
			else
			{
				n *= getNbElement(i);
			}
		}
		return n;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int getNbElement()
	{
		return tabValeur != null 
				? tabValeur.length 
				: tabTableau != null 
						? tabTableau.length 
						: 0 ;
	}

	/**
	 * Retourne le nombre de colonnes du tableau.
	 * 
	 * @return le nombre de colonnes.
	 */
	@Override
	public int getNbColonne() 
	{
		return nbColonne;
	}

	/**
	 * Permet d'obtenir le tableau sous la forme de WDObjets.
	 * 
	 * @return le tableau de valeurs, ou à défaut le tableau de tableaux.
	 */
	public WDObjet[] getTableau() 
	{
		return tabValeur == null 
				? tabTableau 
				: tabValeur;
	}

	/**
	 * Permet d'obtenir le tableau de tableaux.
	 * 
	 * @return AbstractWDTableau[]. le tableau de tableaux à disposition.
	 */
	public AbstractWDTableau[] getTabTableau() 
	{
		return tabTableau;
	}

	/**
	 * Permet d'obtenir le tableau de WDObjet.
	 * 
	 * @return WDObjet[]. le tableau de WDObjet à disposition.
	 */
	public WDObjet[] getTabValeur() 
	{
		return tabValeur;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int getNbElement(int parDimension) 
	{
		return nbDimension == 1 
				? getNbElement()
				: nbElementParDimension != null && parDimension > 0  && 
				  parDimension <= nbElementParDimension.length 
					? nbElementParDimension[parDimension - 1] 
					: 0;
	}

	/**
	 * Retourne le nombre d'éléments par dimensions du tableau.<br>
	 * @return le nombre d'éléments de chaque dimension.
	 */
	public int[] getNbElementParDimension() 
	{
		int[] tableau = new int[nbDimension];

		for (int i = 1; i <= tableau.length; i++) 
		{
			tableau[i - 1] = getNbElement(i);
		}
		return tableau;
	}

	/**
	 * Permet d'obtenir l'élément à la position passée en paramètre.
	 * 
	 * @param parIndice
	 *            position de l'élément à rechercher.
	 * @return l'élément recherché.
	 */
	public WDObjet getXiemeElement(long parIndice) 
	{
		// On teste la position.
		long[] tab = calculerIndices(parIndice);
		if (tab != null) 
		{
			// On cherche la référence du xième élément.
			WDObjet table = null, tmp;
			for (int i = 0; i < tab.length; i++) 
			{
				tmp = table;
				table = tmp != null 
							? tmp.get(tab[i])
							: get(tab[i]);
			}
			return table;
		} 
		else 
		{
			return null;
		}
	}

	/**
	 * Permet d'obtenir un WDObjet correspondant au nombre d'éléments du tableau.<br>
	 * 
	 * @return une nouvelle instance WDObjet contenant la valeur du tableau occurrence.<br>
	 */
	@Override
	public WDEntier getOccurrence() 
	{
		// L'occurrence = nombre d'éléments dans le tableau.
		return new WDEntier(getNbElementTotal());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDBooleen getVide() 
	{
		// Vrai si aucun élt dans le tableau.
		return new WDBooleen(getNbElementTotal() == 0);
	}

// **********************************************************************
// METHODES HERITEES DE WDOBJET
// **********************************************************************
    
    /**
	 * {@inheritDoc}
     */
    @Override
    public WDObjet get( int index )
    {
    WDObjet tmp;
        if( index < 1 || index > nbElementMax )
        {
            WDAPIJava.signalerErreur(WDMSG.formaterMessage(messagesCryptes[0],nbDimensionsAlloc+"",nbElementMax+"",index+"" ) );
            tmp = null;
        }
        else
        {
            tmp = ( tabValeur==null ? tabTableau[index-1] : tabValeur[index - 1]);
        }
        return tmp;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public WDObjet getValeur()
    {
        return this;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public String getNomType( )
    {
        return WDMSG.getLibelle( messagesCryptes[7] );
    }

    /**
	 * {@inheritDoc}
     */
    @Override
    public String getMessageMauvaisePropriete(String propriete)
    {
        return WDMSG.getMessage(messagesCryptes[6]);
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
    public int getTypeVar()
    {
        return 34;
    }

    /**
	 * {@inheritDoc}
     */
    @Override
    public void razVariable()
    {
    int i;
        if( tabValeur==null && tabTableau!=null )
        {
            for( i=0; i< tabTableau.length; i++ )
            {
                 tabTableau[i].razVariable();
            }
        }
        else if( tabValeur!=null )
        {
	        for( i=0;i< tabValeur.length; i++ )
	        {
	            tabValeur[i].razVariable();
	        }
        }
    }
    
    /**
	 * {@inheritDoc}
     */
    @Override
    public boolean isTableau()
    {
        return true;
    }

    /**
	 * {@inheritDoc}
     */
    @Override
    public WDObjet getClone()
    {
	    	AbstractWDTableau tableau=(AbstractWDTableau) super.getClone();
	    	int i;
	    	if( tabValeur != null )
	    	{
	    		tableau.tabValeur=(WDObjet[]) tabValeur.clone();
	    		for( i=0; i< tabValeur.length; i++ )
	    		{
	    			tableau.tabValeur[i]= tabValeur[i].getClone();
	    		}
	    	}
	    	if( tabTableau != null )
	    	{
	    		tableau.tabTableau=(AbstractWDTableau[]) tabTableau.clone();
	    		for( i=0; i< tabTableau.length; i++ )
	    		{
	    			tableau.tabTableau[i]= (AbstractWDTableau) tabTableau[i].getClone();
	    		}
	    	}
	    	if( nbElementParDimension != null )
	    	{
	    		tableau.nbElementParDimension=(int[]) nbElementParDimension.clone();
	    	}
	    
	    	return tableau;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTableauAssociatif() 
	{
		return false;
	}

	@Override
	public boolean isAvecDoublons() 
	{
		return false;
	}

	/**
	 * Accesseur pour l'attribut alloue.
	 * 
	 * @return une valeur del'attribut alloue
	 */
	@Override
	public synchronized boolean isAlloue() 
	{
		return alloue;
	}

    /**
	 * {@inheritDoc}
     */
	@Override
	public boolean isNull() 
	{
		return !alloue;
	}

    /**
	 * {@inheritDoc}
     */
	@Override
	public boolean isNotNull() 
	{
		return alloue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isTableauClasse() 
	{
		return typeElement == 37 || 
				typeElement== 36 ||
				typeElement==111;
	}
	
    @Override
    public final String getNomClasse()
    {
    	return isTableauClasse() && constructeurElement != null 
									? WDPOOUtils.getNomClasseSansPackage( constructeurElement.getDeclaringClass() )
									: "";
    }
    
    public String getNomTableau()
    {
    	return "";
    }
    
	/**
	 * {@inheritDoc}
	 */
	public boolean isInstanceLocale()
	{
		return false;
	}    
}
