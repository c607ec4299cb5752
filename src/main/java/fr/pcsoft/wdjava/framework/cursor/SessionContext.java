package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.api.WDHF.SqlRemote;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.WDHFException;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.thread.ExecutionThread;
import fr.pcsoft.wdjava.holiday.StorageUtil;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SessionContext implements Cloneable {
    // Les différentes chaines de cette classe
    private static String[] messages = 
    {
    /* 00 */    decode(prepareKey("")),
    /* 01 */    decode(prepareKey(""))
    };
	/**
	 * Le contexte par defaut, utilise hors des threads d'execution
	 */
	private static SessionContext		instance	= null;
	/**
	 * Le contexte d'execution
	 */
	private ExecutionContext			context;
	/**
	 * Les connexions etablies
	 */
	private LinkedHashMap connections;
	/**
	 * La liste des variables de type cursor
	 */
	private HashMap cursors;
	
	/**
	 * Les requetes en cours (HFRequest)
	 */
	private HashMap queries;
	
	private int	counter;
	
	/**
	 * Permet de savoir si on est connecté ou pas
	 */
	private boolean						connected;
	private boolean						closing;
	
	/**
	 * Une transaction est en cours dans la session 
	 */
	private boolean						transactional;
	private String						name;
	
	/**
	 * Le curseur principal de la session
	 */
	private CursorState	mainCursor;
	/**
	 * Le dernier curseur utilise dans la session
	 */
	private CursorState	lastCursor;
	
	/**
	 * Le label de la session
	 */
	private String label;
	
	/**
	 * Un numéro de séquence pour caractériser la session
	 */
	private int	sequence;

    /**
	 * Le contexte de base de donnees de la session
	 */
    private SqlRemote dbContext;
	
	public SessionContext()
	{
		super();
        connections = new LinkedHashMap();
        cursors = new HashMap();
        queries = new HashMap();
		counter = 0;
		
		connected = false;
		closing = false;
		transactional = false;
		name = "";
		
		mainCursor = null;
		lastCursor = null;
		label = "";
		sequence = 0;
		dbContext = null;
	}
	
	/**
	 * Permet de rechercher le contexte associe au thread courant et s'il n'existe pas de le creer<BR>
	 * ATTENTION : Il y a un contexte pour le thread principal et un par thread d'execution<BR>
	 * 
	 * @return le contexte correspondant
	 */
	static public SessionContext getInstance()
	{
		return getInstanceOptional(true);
	}
	
	static public SessionContext getInstanceForThread(ExecutionThread pThread)
	{
		boolean				finTraitemete = false;
		SessionContext	inst	= null;
		ExecutionThread leThread = pThread.getParent();
		while(!finTraitemete && leThread != null)
		{
			if((inst = leThread.getResource()) != null )
				finTraitemete = true;
			else
				leThread = leThread.getParent();
		}		
		if(inst != null)
		{
			inst = inst.copyContext();
			pThread.setResource(inst);
		}
		else
		{
			if(instance == null)
				createInstance();
			inst = instance.copyContext();
			pThread.setResource(inst);
		}
		
		return inst;
	}
	
	/**
	 * Permet de rechercher le contexte courant associe au thread courant et, si demande, de le creer s'il n'existe pas<BR>
	 * ATTENTION : Il y a un contexte pour le thread principal et un par thread d'execution<BR>
	 * 
	 * @return le contexte correspondant
	 */
	static public SessionContext getInstanceOptional(boolean pCreateIfNull)
	{
		SessionContext	inst	= null;
		Thread					current = Thread.currentThread();
		if (current instanceof ExecutionThread)
		{
			inst = ((ExecutionThread)current).getResource();
			if(inst == null && pCreateIfNull)
				inst = getInstanceForThread((ExecutionThread)current);
		}
		else
		{
			if(instance == null && pCreateIfNull)
				createInstance();
			inst = instance;
		}
		return inst;
	}
	
	/**
	 * Permet de creer le contexte par defaut<BR>
	 */
	private final static SessionContext createInstance()
	{
		instance = new SessionContext();
		DatabaseFactory.initSession(instance);
		return instance;
	}
	
	private SessionContext copyContext()
	{
		SessionContext inst = null;
		try
		{
			inst = (SessionContext) super.clone();
			if(dbContext != null)
			{
				try
				{
					inst.dbContext = dbContext.duplicate();
				}
				catch (WDHFException ce)
				{
					ExceptionRaiser.raise(ce);
				}
			}
			inst.connections = new LinkedHashMap((int)(connections.size() / 0.75), 0.75f);
			Iterator	stepCon = connections.keySet().iterator();
			Object		curRef = null;
			String		clef = null;
			while(stepCon.hasNext())
			{
				curRef = stepCon.next();
				clef = curRef.toString();
				inst.connections.put(clef,((WDHF_Connexion)connections.get(clef)).getCopieConnexion(dbContext));
			}
			inst.cursors = new HashMap((int)(cursors.size() / 0.75), 0.75f);
			stepCon = cursors.keySet().iterator();
			while(stepCon.hasNext())
			{
				curRef = stepCon.next();
				clef = curRef.toString();

				CursorState original = (CursorState)cursors.get(clef);
				CursorState unCurseur = (CursorState)original.cloneCursor();
				inst.cursors.put(clef,unCurseur);
			}

			inst.queries = new HashMap((int)(queries.size() / 0.75), 0.75f);
			stepCon = queries.keySet().iterator();
			while(stepCon.hasNext())
			{
				curRef = stepCon.next();
				clef = curRef.toString();
				inst.queries.put(clef,((CursorState)queries.get(clef)).cloneCursor());
			}
			// Les liens sont résolus une fois tous les curseurs et requêtes de la copie créés
			stepCon = cursors.keySet().iterator();
			while(stepCon.hasNext())
			{
				clef = stepCon.next().toString();
				CursorState original = (CursorState)cursors.get(clef);
				if (original.linkedCursor != null)
				{
					((CursorState)inst.cursors.get(clef)).linkedCursor = inst.lookupCursor(original.linkedCursor.getAlias());
				}
			}
			if(context != null)
				inst.context = context.copy();
			if( lastCursor != null )
				inst.lastCursor = inst.lookupCursor(lastCursor.getAlias());
			if( mainCursor != null )
			{
				if( mainCursor == lastCursor)
					inst.mainCursor = inst.lastCursor;
				else
					inst.mainCursor = inst.lookupCursor(mainCursor.getAlias());
			}
		}
		catch (CloneNotSupportedException e)
		{
			inst = this;
			ErrorReporter.reportError(messages[0], e);
		}
		
		return inst;
	}
		
    private static String decode(char[] s)
    {
        int l = s.length;
        int k = 0;
        while(k < l)
        {
            s[k] ^= (k % 5 == 0 ? 0x15 : (k % 5 == 1 ? 0x14 : (k % 5 == 2 ? 0x0c : (k % 5 == 3 ? 0x27 : 0x46))));
            k++;
        }
        return new String(s).intern();
    }
    private static char[] prepareKey(String s)
    {
        char[] buffer = s.toCharArray();
        if (buffer.length == 1)
        {
            buffer[0] ^= 0x46;
        }
        return buffer;
    }

    /**
	 * Permet de recuperer une connexion par son nom
	 * 
	 * @param	aliasConnexion	le nom de la connexion
	 * @return	la connexion ou null
	 */
	public WDHF_Connexion getConnection(String aliasConnexion)
	{
		aliasConnexion = TextUtils2.normalize(aliasConnexion.toLowerCase());
		return (WDHF_Connexion)connections.get(aliasConnexion);
	}
	
	/**
	 * Permet de stocker une connexion
	 * @param	defConnect	la connexion
	 */
	public void addConnection( WDHF_Connexion defConnect)
	{
		String 	key	= TextUtils2.normalize(defConnect._getNomConnexion().toLowerCase());
		connections.put(key,defConnect);
	}
	
	/**
	 * POSITIONNER LE CONTEXTE D'EXECUTION ACTIF
	 * @param ctx le contexte d'erreur
	 */
	public void setContext( ExecutionContext ctx)
	{
		if(context != null)
			context.release();
		context = ctx;
		ExceptionRaiser.register(WDAppelContexte.getContexte(),context.getHandler());
	}
	
	/**
	 * Permet d'ajouter un curseur
	 * @param curse
	 */
	public void addCursor( CursorState curse)
	{
		String 	key	= TextUtils2.normalize(curse.getAlias().toLowerCase());
		cursors.put(key, curse);
	}
	
	/**
	 * Permet de definir le dernier curseur utilise et eventuellement le curseur principal
	 * @param curse
	 * @param main
	 */
	public void setCursor( CursorState curse, boolean main)
	{
		lastCursor = curse;
		if(main)
			mainCursor = curse;
	}
	
	/**
	 * Permet d'ajouter une requete
	 * @param req
	 */
	public void addQuery(HFRequest req)
	{
		String 	key	= TextUtils2.normalize(req.getAlias().toLowerCase());
		queries.put(key,req);
	}
	
	/**
	 * Permet de rechercher un curseur par le nom de son alias déjà normalisé
	 * @param name
	 * @return le curseur ou null
	 */
	public CursorState getCursorByName( String name )
	{
		return (CursorState )cursors.get( name );
	}

	/**
	 * @param domaineCourant Le dernier curseur utilise.
	 */
	public void setLastCursor(CursorState domaineCourant)
	{
		lastCursor = domaineCourant;
	}
	
	/**
	 * Mise à jour de l'état de connexion de la session
	 * @param connected l'état de connexion à avoir
	 */
	public void setConnected( boolean connected)
	{
		this.connected = connected;
	}

	/**
	 * Permet de rechercher un curseur quelconque par son nom deja normalise
	 * @param name
	 * @return le curseur ou la query associee
	 */
	public CursorState findCursor( String name )
	{
		CursorState unCurseur =  getCursorByName( name );
		if (unCurseur == null)
		{
			unCurseur = getQueryByName(name);
		}
	    return unCurseur;
	}

	/**
	 * Permet de rechercher un curseur ou une query par son nom
	 * @param name
	 * @return le curseur ou la query associee
	 */
	public CursorState lookupCursor( String name )
	{
		String key = TextUtils2.normalize(name.toLowerCase());
		CursorState unCurseur = getCursorByName( key );
		if (unCurseur == null)
		{
			unCurseur = getQueryByName(key);
		}
	    return unCurseur;
	}

	/**
	 * Permet d'indiquer si une transaction est en cours pour la session
	 * @param actif
	 */
	public void setTransactional( boolean actif )
	{
		transactional = actif;
	}

	/**
	 * Reinitialise le contexte d'execution et les indicateurs de connexion et de fermeture
	 */
	public void resetState()
	{
		context = null;
		connected = false;
		closing = false;
	}
	
	/**
	 * Permet de rechercher un curseur par son nom
	 * SUR LE NAME NORMALISE
	 * @param name
	 * @return le curseur
	 */
	public CursorState getCursorNormalized( String name )
	{
		String key = TextUtils2.normalize(name.toLowerCase());
		return (CursorState )cursors.get( key );
	}

	/**
	 * @return true si la session est en cours de fermeture
	 */
	public final boolean isClosing()
	{
		return closing;
	}
	
	/**
	 * Permet de rechercher une query par son nom deja normalise
	 * @param name
	 * @return la query
	 */
	public HFRequest getQueryByName( String name )
	{
		return (HFRequest )queries.get( name );
	}

	/** Permet d'indiquer que l'on ferme le session context */
	public final void markClosing() 
	{
		closing = true;
	}
	
	/**
	 * Permet de rechercher une query par son nom
	 * SUR LE NAME NORMALISE
	 * @param name
	 * @return la query
	 */
	public HFRequest getQueryNormalized( String name )
	{
		String key = TextUtils2.normalize(name.toLowerCase());
		return (HFRequest )queries.get( key );
	}
	
	/**
	 * Permet de savoir si on est connecté ou pas
	 * @return false par defaut
	 */
	public boolean isConnected()
	{
		return connected;
	}
	
	/**
	 * Permet de connaitre le compteur actuel
	 * @return la valeur du compteur
	 */
	public int getCounter()
	{
		return counter;
	}
	
	/**
	 * Supprime une query par son nom
	 * @param name
	 */
	public void removeQuery( String name )
	{
		HFRequest aRequest = getQueryByName( name );
		if (aRequest != null)
		{
			aRequest.release();
		}
		queries.remove( name );
	}
	
	/**
	 * Permet de recupérer itérativement tous les curseurs de la session
	 * @return un iterateur
	 */
	public Iterator iterateCursors()
	{
		return cursors.values().iterator();
	}
	
	/**
	 * Supprime un curseur par son nom
	 * @param name
	 */
	public void removeCursor( String name )
	{
		CursorState unCurseur = getCursorByName( name );
		if (unCurseur != null)
		{
			unCurseur.release();
		}
		cursors.remove( name );
	}
	
	/**
	 * Permet de rechercher un curseur ou une query par son nom
	 * @param name
	 * @return le curseur ou la query associee
	 */
	public CursorState findAnyCursor( String name )
	{
		String clef = TextUtils2.normalize(name).toLowerCase();
		CursorState unCurseur = getCursorByName(clef);
		if (unCurseur == null)
		{
			unCurseur = getQueryByName(clef);
		}
	    return unCurseur;
	}

	/** Permet de récupérer itérativement toutes les requetes de la session 
	 * @return l'itérateur associé */
	public Iterator iterateQueries()
	{
		return queries.values().iterator();
	}
	
	/**
	 * @return Nombre de curseurs dans la session
	 */
	public int getCursorCount()
	{
		return cursors.size();
	}
	
	/**
	 * @return le contexte de base de donnees de la session courante
	 */
    public SqlRemote getDbContext(String name)
	{
        try
        {
            if (dbContext == null)
            {
                dbContext = DatabaseFactory.createDbContext(name);
            }
            else if(!name.equals("") && !dbContext.isOpen())
            {
                dbContext = DatabaseFactory.createDbContext(name);
            }
        }
        catch (WDHFException ce)
        {
            ExceptionRaiser.raise(ce);
        }
        return dbContext;
    }
    
    /** @return les connexions de la session */
	public Iterator iterateConnections()
	{
		return connections.values().iterator();
	}

	/**
	 * @param label Le label à définir.
	 */
	public final void setLabel(String label)
	{
		this.label = label;
	}

	public ExecutionContext getContext()
	{
		return context;
	}

	/** Permet de savoir si on traite une transaction 
	 * @return true si une transaction est en cours */
	public boolean isTransactional()
	{
		return transactional;
	}

	public CursorState getLastCursor()
	{
		return lastCursor;
	}

	public CursorState getMainCursor()
	{
		return mainCursor;
	}

	public String getName()
	{
		return name;
	}
	
	
	/**
	 * Permet de récupérer un numéro de séquence pour la session
	 * @return le prochain numéro de séquence
	 */
	public int nextSequence()
	{
		sequence++;
		return sequence;
	}

	public SqlRemote getDefaultDbContext()
	{
        if (dbContext == null)
        {
            dbContext = DatabaseFactory.createDbContext("");
        }
		return dbContext;
	}
	
	public boolean hasDbContext()
	{
		return dbContext != null;
	}
	
	/**
	 * PROVOQUE LA FERMETURE DE TOUTES LES CONNEXIONS DU CONTEXTE
	 */
	public void closeAll()
	{
		Iterator it;
		if (connections != null)
		{
			it = connections.values().iterator();
			while(it.hasNext())
			{
				try
				{
					WDHF_Connexion connexion = (WDHF_Connexion)it.next();
					if (connexion.isConnexionActive())
					{
						connexion.release();
					}
				}
				catch (WDException e) 
				{
					// L'erreur est seulement journalisee
					ErrorReporter.reportWarning(messages[1], e);
				}
			}
			connections.clear();
			connections = null;
		}
        if (cursors != null)
        {
            it = cursors.values().iterator();
            while (it.hasNext())
            {
                CursorState curse = (CursorState)it.next();
                if (curse != null)
                {
                    curse.release();
                }
            }
            cursors.clear();
            cursors = null;
        }
        if (queries != null)
        {
            it = queries.values().iterator();
            while (it.hasNext())
            {
                HFRequest requete = (HFRequest)it.next();
                if (requete != null)
                {
                    requete.release();
                }
            }
            queries.clear();
            queries = null;
        }
		if(dbContext != null)
		{
			try
			{
				dbContext.disconnect();
				dbContext = null;
			}
			catch (IllegalArgumentException e) 
			{
			}
			catch (WDHFException e) 
			{
				ExceptionRaiser.raise(e);
			}
			catch (WDException e) 
			{
				WDAPIJava.signalerErreur(e.getMessage());
			}
		}
		if(context != null)
		{
			context.release();
			context = null;
		}
		name = null;
		mainCursor = null;
		lastCursor = null;
		label = null;
	}

	// Noms sous lesquels la fabrique (DatabaseFactory) appelle la session

	public SqlRemote getSqlRemote()
	{
		return getDefaultDbContext();
	}

	public boolean hasSqlRemote()
	{
		return hasDbContext();
	}

	public Iterator iterateSources()
	{
		return iterateCursors();
	}

	public void setError(ExecutionContext ctx)
	{
		setContext(ctx);
	}

	public void resetError()
	{
		if(context != null)
			context.release();
		context = null;
	}

	public void addHit(CursorState curse, boolean main)
	{
		setCursor(curse, main);
	}

	public HFRequest getRequete(String name)
	{
		return getQueryNormalized(name);
	}

	public void addConnexion(WDHF_Connexion defConnect)
	{
		addConnection(defConnect);
	}

	/**
	 * @return la requête si elle est déclarée dans la session (ses rubriques sont alors relues)
	 */
	public CursorState getQueryDescription(String name)
	{
		return getQueryNormalized(name);
	}

	/**
	 * @return true si l'analyse a été chargée (la session connaît au moins un fichier)
	 */
	public boolean hasAnalyse()
	{
		return cursors != null && !cursors.isEmpty();
	}

	/**
	 * @return le répertoire des données de l'application
	 */
	public String getDataDirectory()
	{
		return StorageUtil.getDatabaseDirectory().getPath();
	}

	public final String getLabel()
	{
		return label;
	}
}
