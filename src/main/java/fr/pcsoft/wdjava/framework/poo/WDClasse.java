package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.AbstractWDTableau;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDObjetDynamique;
import fr.pcsoft.wdjava.framework.WDSerie;
import fr.pcsoft.wdjava.framework.WDTypeComplexe;
import fr.pcsoft.wdjava.framework.exception.WDSourceException;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.xml.XmlDeserializer;
import fr.pcsoft.wdjava.framework.xml.XmlSerializable;
import fr.pcsoft.wdjava.framework.xml.XmlSerializer;
import fr.pcsoft.wdjava.framework.xml2.XmlException;
import fr.pcsoft.wdjava.framework.xml2.XmlNavigator;
import fr.pcsoft.wdjava.holiday.MemorySizes;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.w3c.dom.Node;

public class WDClasse extends WDTypeComplexe implements XmlSerializable
{
	private static String[] stringTable = {
			decode(toCharArray("")), // 0
			decode(toCharArray("")), // 1
			decode(toCharArray("")), // 2
			decode(toCharArray("")), // 3
			decode(toCharArray("")), // 4
			decode(toCharArray("")), // 5
			decode(toCharArray("")), // 6
			decode(toCharArray("")), // 7
			decode(toCharArray("")), // 8
			decode(toCharArray("")), // 9
	};
	public static int breakFlag = 0;
	public static int controlCounter = 0;

	/**
	 * Variable indiquant si l'instance d'objet représente la valeur NULL.
	 */
	protected boolean nullFlag = false;

	/**
	 * Permet de lire la valeur d'une propriété en outre-passant la gestion du
	 * mode privé des attributs.
	 * 
	 * @param p_field
	 *            Champ à lire
	 * @param p_doivenTreDesWD
	 *            Vérifie que la propriété doit être de type WD
	 * @param p_alsoReadStatic
	 *            Indique si les propriétés statics doivent être aussi lue.
	 * @return La référence sur l'objet contenu dans la propriété.
	 */
	private Object readField( Field p_field , boolean p_doivenTreDesWD , boolean p_alsoReadStatic )
	{
		p_field.setAccessible( true );
		Object valeurField = null;
		if( !p_alsoReadStatic && Modifier.isStatic( p_field.getModifiers() ) )
		{
			return null;
		}
		if( !p_doivenTreDesWD || verifTypeMembre( p_field.getType() ) )
		{
			try
			{
				valeurField = p_field.get( this );
			}
			catch( IllegalAccessException e )
			{
				ErrorReporter.reportError( stringTable[ 4 ] , e );
			}
		}
		return valeurField;
	}

	static protected void finExecMethodeClasse()
	{
		WDAppelContexte.getContexte().finPCode();
	}

	static protected void initExecMethodeStatiqueClasse( String p_nomMethode , String p_nomClasse )
	{
		WDAppelContexte.getContexte().initPCodeExecMethodeClasse( p_nomMethode , null , p_nomClasse );
	}

	private static String decode( char[] p_chars )
	{
		int indice = 0;
		for( int nb = p_chars.length ; nb > indice ; indice++ )
		{
			char chiffre = 0;
			switch( indice % 5 )
			{
				case 0 :
					chiffre = 'O';
					break;
				case 1 :
					chiffre = '}';
					break;
				case 2 :
					chiffre = 'J';
					break;
				case 3 :
					chiffre = 'v';
					break;
				default :
					chiffre = 'i';
			}
			p_chars[ indice ] = (char)( p_chars[ indice ] ^ chiffre );
		}
		return new String( p_chars ).intern();
	}

	private static char[] toCharArray( String p_str )
	{
		char[] value = p_str.toCharArray();
		if( value.length == 1 )
			value[ 0 ] ^= 'i';
		return value;
	}

	/**
	 * Binder avec le curseur en paramètre.<br>
	 * <br>
	 * Effectue le binder entre tous les champs de la structure et ceux du
	 * curseur en paramètre.
	 * 
	 * @param p_curseur
	 *            Curseur avec lequel on effectue le binder.
	 * @param p_bilatere
	 *            Indique si le binder est biatéral (true) ou s'il s'agit d'un
	 *            binder simple.
	 */
	@SuppressWarnings("unchecked")
	public void binderFichier( CursorState p_curseur , boolean p_bilatere )
	{
		// Initialise les valeurs de cette structure avec le contenu du curseur.
		Field[] attributs = WDPOOUtils.getAllFields( getClass() , true );
		for( int i = 0 ; i < attributs.length ; i++ )
		{
			Field champ = attributs[ i ];

			// On charge la valeur du champ
			Object dernVal = readField( champ , true , false );
			if( dernVal != null )
			{
				// Récupère le nom du champ associé
				String nomChamp = (String)champ.getName();
				if( nomChamp.startsWith( stringTable[ 2 ] ) )
					nomChamp = (String)nomChamp.substring( stringTable[ 2 ].length() );

				// Récupère la variable correspondante
				ColumnDef variable = p_curseur.getColumn( nomChamp );
				if( variable != null )
				{
					if( p_bilatere )
					{
						( (WDObjet)dernVal ).setValeur( variable.getValeur() );
						if( breakFlag != 0 )
						{
							variable.setValeur( ( (WDObjet)dernVal ).getValeur() );
						}
					}
					else
						variable.setValeur( ( (WDObjet)dernVal ).getValeur() );
				}
			}

			if( breakFlag != 0 )
			{
				break;
			}
		}
	}

	public void chaineVersMembre( String[] p_tabTokens )
	{
		Field[] attributs = WDPOOUtils.getAllFields( getClass() , false );
		int nbAttributs = attributs.length;
		int nbTokens = p_tabTokens.length;
		int indiceCourant = 0;
		for( int i = 0 ; i < nbAttributs && indiceCourant < nbTokens ; i++ )
		{
			// On charge la valeur du champ
			Object dernVal = readField( attributs[ i ] , true , false );
			if( dernVal != null )
			{
				if( i == nbAttributs - 1 && nbTokens > nbAttributs )
				{
					// On est sur le dernier membre de la structure, mais il reste
					// encore des tokens non traités...
					StringBuffer buffer = new StringBuffer( p_tabTokens[ indiceCourant ] );

					for( int j = ++indiceCourant ; j < nbTokens ; j++ , indiceCourant++ )
					{
						buffer.append( p_tabTokens[ j ] );
					}

					( (WDObjet)dernVal ).setValeur( buffer.toString() );
				}
				else
				{
					// On insère dans le membre le token courant
					( (WDObjet)dernVal ).setValeur( p_tabTokens[ indiceCourant ] );
					++indiceCourant;
				}
			}

			if( breakFlag != 0 )
			{
				break;
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void deserialiser_XML( XmlDeserializer p_deserializer , XmlNavigator p_navigator )
			throws WDSourceException
	{
		String caption = WDPOOUtils.getNomClasseSansPrefixe( this );
		try
		{
			if( !p_navigator.getName().equals( caption ) )
				throw new WDSourceException( WDMSG.getFormattedMessage( stringTable[ 8 ] ) );

			// On parcourt l'ensemble de sous balises...
			if( p_navigator.moveToFirstChild() )
			{
				do
				{
					switch( p_navigator.getCurrentType() )
					{
						case 1 :
							try
							{
								Field champModif = null;
								try
								{
									champModif = this.getClass().getDeclaredField(
											stringTable[ 2 ] + p_navigator.getName() );
								}
								catch( NoSuchFieldException e )
								{
									// Le champ n'existe pas, pas grave, on
									// l'ignore...
									if( breakFlag == 0 )
									{
										break;
									}
								}

								Object objTmp = readField( champModif , true , false );
								if( objTmp == null )
									continue;

								WDObjet objWD = (WDObjet)objTmp;
								// Si le type du champ à déserialiser est un objet
								// WD complexe alors c'est une référence et donc
								// il faut récupérer l'objet
								if( objWD instanceof WDClasse || objWD instanceof WDObjetDynamique )
								{
									int seqId = p_navigator.saveState();

									// On doit explorer les enfants pour
									// récupérer la valeur de l'objet référencé
									p_navigator.beginTraversal( stringTable[ 9 ] , false , 2 , 16 , false , 1 );

									if( p_navigator.searchNext( (Node)null ) )
									{
										WDObjet objRef = (WDObjet)p_deserializer.m_lstReferences
												.get( p_navigator.getValue() );
										if( objRef == null )
											throw new WDSourceException(
													WDMSG.getFormattedMessage( stringTable[ 8 ] ) );

										if( objWD instanceof WDObjetDynamique )
										{
											// On récupère la valeur de manière
											// normale (setValeur) qui va affecter
											// le champ dynamique
											objWD.setValeur( objRef );

											if( breakFlag != 0 )
											{
												champModif.set( this , objRef );
											}
										}
										else
										{
											champModif.set( this , objRef );
										}
									}
									p_navigator.clearTraversal();
									p_navigator.restoreState( seqId , 0 );
									if( breakFlag == 0 )
									{
										break;
									}
								}

								WDObjet objAffecter = ( (WDObjet)objTmp ).getValeur();
								if( objAffecter instanceof XmlSerializable )
								{
									// S'il s'agit d'un objet sérialisable en
									// XML alors on délégue la désérialisation à
									// ce dernier...
									int seqId = p_navigator.saveState();
									XmlSerializable data = (XmlSerializable)objAffecter;
									data.deserialiser_XML( p_deserializer , p_navigator );
									p_navigator.restoreState( seqId , 0 );
									if( breakFlag == 0 )
									{
										break;
									}
								}
								objAffecter.setValeurXMLDeserialisation( p_navigator.getValue() );
							}
							catch( Exception e )
							{
								WDAPIJava.signalerExceptionAvecPile( e.getMessage() , e
										.getStackTrace() );
							}
							break;
					}
				}
				while( p_navigator.moveToNextSibling() );
			}
		}
		catch( XmlException exception )
		{
			throw new WDSourceException( WDMSG.getFormattedMessage( stringTable[ 8 ] ) );
		}
	}

	protected void destructeur()
	{
	}

	protected void finExecConstructeurClasse()
	{
		WDAppelContexte.getContexte().finPCode();
	}

	protected void finExecDestructeurClasse()
	{
		WDAppelContexte.getContexte().finPCode();
	}

	@Override
	protected void finalize() throws Throwable
	{
		DestructeurTache dest = new DestructeurTache( this );
		ChampUtils.executerTache( dest );
	}

	/**
	 * Renvoie une duplication de la classe.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public WDObjet getClone()
	{
		WDObjet nouvelObjet = super.getClone();
		Field[] attributsSrc = WDPOOUtils.getAllFields( getClass() , true );
		Field[] attributsDest = WDPOOUtils.getAllFields( nouvelObjet.getClass() , true );
		for( int i = 0 ; i < attributsDest.length ; i++ )
		{
			try
			{
				Field champSrc = attributsSrc[ i ];
				Field champDest = attributsDest[ i ];

				champSrc.setAccessible( true );
				champDest.setAccessible( true );

				if( Modifier.isStatic( champDest.getModifiers() ) && breakFlag == 0 )
					continue;

				Object dernVal = champDest.get( nouvelObjet );
				if( dernVal != null && dernVal instanceof WDObjet )
				{
					WDObjet objTmp = ( (WDObjet)dernVal ).getClone();
					if( objTmp != null )
					{
						champDest.set( nouvelObjet , objTmp );
					}
				}
			}
			catch( IllegalAccessException e )
			{
			}

			if( breakFlag != 0 )
			{
				break;
			}
		}

		return nouvelObjet;
	}

	@Override
	public WDObjet getElement( String p_elementName )
	{
		return wdInvoquerMembre( p_elementName );
	}

	@Override
	public String getNomType()
	{
		return WDMSG.getAltMessage( stringTable[ 5 ] );
	}

	public int getSizeOf()
	{
		// On additionne le nombre d'octets occupés par les attributs.
		Field[] attributs = WDPOOUtils.getAllFields( getClass() , true );
		int taille = 0;
		for( int i = 0 ; i < attributs.length ; i++ )
		{
			Field champ = attributs[ i ];

			// On charge la valeur du champ
			Object dernVal = readField( champ , true , false );
			if( dernVal != null && dernVal instanceof WDObjet )
			{
				taille += MemorySizes.getTypeSize( ( (WDObjet)dernVal ).getTypeVar() );
			}

			if( breakFlag != 0 )
			{
				break;
			}
		}
		return taille;
	}

	@Override
	public int getTypeVar()
	{
		return 37;
	}

	@Override
	public WDObjet getValeur()
	{
		return nullFlag ? NULL : this;
	}

	@Override
	public WDBooleen getVide()
	{
		return new WDBooleen( false );
	}

	protected void initExecConstructeurClasse()
	{
		WDAppelContexte.getContexte().initPCodeExecConstructeurClasse(
				WDPOOUtils.getNomClasseSansPrefixe( this ) , this );
	}

	protected void initExecDestructeurClasse()
	{
		WDAppelContexte.getContexte().initPCodeExecDestructeurClasse(
				WDPOOUtils.getNomClasseSansPrefixe( this ) , this );
	}

	protected void initExecMethodeClasse( String p_nomMethode )
	{
		WDAppelContexte.getContexte().initPCodeExecMethodeClasse( p_nomMethode , this ,
				WDPOOUtils.getNomClasseSansPackage( getClass() ) );
	}

	@Override
	public boolean isNotNull()
	{
		return !nullFlag;
	}

	@Override
	public boolean isNull()
	{
		return nullFlag;
	}

	/**
	 * Transforme le contenu de la structure en une chaîne.<br>
	 * <br>
	 * Les valeurs des propriétés sont séparées par une tabulation.
	 * 
	 */
	public String membresVersChaine()
	{
		StringBuffer buffer = new StringBuffer();
		Field[] attributs = WDPOOUtils.getAllFields( getClass() , false );
		for( int i = 0 ; i < attributs.length ; i++ )
		{
			Field champ = attributs[ i ];

			// On charge la valeur du champ
			Object dernVal = readField( champ , true , false );
			if( dernVal != null )
			{
				// Séparateur uniquement s'il y a plusieurs éléments
				if( i > 0 )
				{
					buffer.append( "\t" );
				}
				buffer.append( ( (WDObjet)dernVal ).getString() );
			}

			if( breakFlag != 0 )
			{
				break;
			}
		}
		return buffer.toString();
	}

	/**
	 * Initialise la valeur des membres à leur valeur par défaut.
	 */
	@Override
	public void razVariable()
	{
		Field[] attributs = WDPOOUtils.getAllFields( getClass() , true );
		for( int i = 0 ; i < attributs.length ; i++ )
		{
			// On charge la valeur du champ
			Object dernVal = readField( attributs[ i ] , true , false );
			if( dernVal != null && dernVal instanceof WDObjet )
			{
				( (WDObjet)dernVal ).razVariable();
			}

			if( breakFlag != 0 )
			{
				break;
			}
		}

	}

	@Override
	public void release()
	{
	}

	@Override
	@SuppressWarnings("unchecked")
	public void serialiser_XML( XmlSerializer p_serializer ) throws IOException
	{
		String caption = WDPOOUtils.getNomClasseSansPackage( getClass() );
		if( caption.startsWith( stringTable[ 1 ] ) )
			caption = caption.substring( stringTable[ 1 ].length() );
		// On indique le type de la classe
		p_serializer.increaseIndent();
		p_serializer.writeLine( TextUtils2.format(
				stringTable[ 3 ] ,
				new String[] { caption , p_serializer.registerObject( this , false ) } ) );

		// On demande à chaque sous-propriété de se sérialiser...
		p_serializer.increaseIndent();

		Field[] attributs = WDPOOUtils.getAllFields( getClass() , false );
		for( int i = 0 ; i < attributs.length ; i++ )
		{
			Field champ = attributs[ i ];

			// On charge la valeur du champ
			Object dernVal = readField( champ , true , false );
			if( dernVal != null )
			{
				// Récupère le nom du champ associé...
				String nomChamp = (String)champ.getName();
				if( nomChamp.startsWith( stringTable[ 2 ] ) )
					nomChamp = (String)nomChamp.substring( stringTable[ 2 ].length() );

				// Ecriture de la variable dans le XML...
				p_serializer.writeVariable( nomChamp , (WDObjet)dernVal );
			}

			if( breakFlag != 0 )
			{
				WDObjet.controlFlag = !WDObjet.controlFlag;
				break;
			}
		}
		p_serializer.decreaseIndent();
		p_serializer.writeLine( TextUtils2.format( stringTable[ 0 ] , new String[] { caption } ) );
		p_serializer.decreaseIndent();
	}

	@Override
	public void setValeur( WDObjet p_valeur )
	{
		// Indique si la valeur a été affectée sans problème
		boolean valeurLu = false;
		WDObjet source = p_valeur.getValeur();

		// Cas 1 : la nouvelle valeur est NULL
		if( source.isNull() )
		{
			nullFlag = true;

			// La remise à null de la structure nécessite de remettre à NULL
			// toutes les valeurs.
			Field[] attributs = WDPOOUtils.getAllFields( getClass() , true );
			for( int i = 0 ; i < attributs.length ; i++ )
			{
				// On charge la valeur du champ
				Field valeurField = attributs[ i ];
				valeurField.setAccessible( true );

				// On reset le champ à null, sauf s'il s'agit d'un champ static ou primitif (nullFlag)
				if( !Modifier.isStatic( valeurField.getModifiers() ) && !valeurField.getType().isPrimitive() )
				{
					try
					{
						valeurField.set( this , null );
					}
					catch( IllegalAccessException exception )
					{
					}
				}

				if( breakFlag != 0 )
				{
					break;
				}
			}

			// On arrête ici puisqu'on a assigné une valeur NULL
			if( breakFlag == 0 )
			{
				return;
			}
		}

		// Cas 2 : la nouvelle valeur est de même type
		if( source.getTypeVar() == getTypeVar()
				&& getClass().getName().equals( source.getClass().getName() ) )
		{
			valeurLu = ( breakFlag == 0 );
			// on copie la structure
			nullFlag = false;
			Field[] attrs = WDPOOUtils.getAllFields( getClass() , true );
			Field[] attrsReel = WDPOOUtils.getAllFields( source.getClass() , true );
			for( int i = 0 ; i < attrsReel.length ; i++ )
			{
				try
				{
					Field attr = attrs[ i ];
					Field attrReel = attrsReel[ i ];

					// Si champ est de type static, on ne copie pas.
					if( Modifier.isStatic( attrReel.getModifiers() ) && breakFlag == 0 )
					{
						continue;
					}

					attr.setAccessible( true );
					attrReel.setAccessible( true );
					// On charge la valeur du champ
					Object dernVal = attrReel.get( source );
					if( dernVal != null && dernVal instanceof WDObjet )
					{
						// Cas spécifique : la source est un tableau de données
						// qui n'est pas une instance locale
						if( ( dernVal instanceof AbstractWDTableau )
								&& !( (AbstractWDTableau)dernVal ).isInstanceLocale() )
						{
							attr.set( this , dernVal );
							if( breakFlag == 0 )
							{
								continue;
							}
						}

						WDObjet srcClone = ( (WDObjet)dernVal ).getClone();
						if( srcClone != null )
						{
							attr.set( this , srcClone );
						}
					}
				}
				catch( IllegalAccessException e )
				{
				}

				if( breakFlag != 0 )
				{
					break;
				}
			}
		}

		if( !valeurLu )
		{
			// Cas 3 : la source est une série
			if( source.isSerie() )
			{
				valeurLu = ( breakFlag == 0 );
				nullFlag = false;
				// On repart à 0 avec cette structure
				Field[] membres = WDPOOUtils.getAllFields( getClass() , false );
				// On récupère les données de la source
				WDObjet[] donneesSource = ( (WDSerie)source ).getTabValeurs();
				int indMax = Math.min( membres.length , donneesSource.length );
				for( int i = 0 ; i < indMax ; i++ )
				{
					Field champ = membres[ i ];

					// Récupère les données du champ correspondant
					try
					{
						champ.setAccessible( true );
						WDObjet membre = (WDObjet)champ.get( this );
						if( membre != null )
						{
							membre.setValeur( donneesSource[ i ] );
						}
					}
					catch( IllegalAccessException e )
					{
						ErrorReporter.reportWarning( stringTable[ 6 ] , e );
					}
					if( breakFlag != 0 )
					{
						break;
					}
				}
			}
		}
		if( !valeurLu )
		{
			WDAPIJava.signalerErreur( WDMSG.getFormattedMessage( stringTable[ 7 ] ) );
		}
	}

	/**
	 * Vérifie que le type du membre est utilisable dans une méthode membre.
	 * 
	 * @param p_typeMembre
	 *            Type du membre à vérifier.
	 * @return true si le champ est accessible par les méthodes.
	 */
	protected boolean verifTypeMembre( Class p_typeMembre )
	{
		return WDObjet.class.isAssignableFrom( p_typeMembre );
	}

	@Override
	public WDObjet get( String p_nomMembre )
	{
		return wdInvoquerMembre( p_nomMembre );
	}

	@Override
	public WDObjet wdInvoquerMembre( String p_nomMembre )
	{
		return WDPOOUtils.getMembre( this , p_nomMembre , stringTable[ 2 ] );
	}

	/**
	 * Invocation d'une méthode (méthode de membre de classe) à partir du nom et
	 * des paramètres.
	 * 
	 * @param p_nomMethode
	 *            Nom de la méthode
	 * @param p_listeparam
	 *            Ensemble des paramètres à passer à la méthode
	 */
	@Override
	public WDObjet wdInvoquerMethode( String p_nomMethode , WDObjet[] p_listeparam )
	{
		return WDPOOUtils.appelerMethode( this , p_nomMethode , p_listeparam );
	}

}
