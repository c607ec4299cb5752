/*
 * Represents a named database connection that uses one of two paths, chosen by its type code.
 * Codes 1 and 11 register the connection in the session's default SqlRemote context and cache the
 * numeric id of that row. Any other code delegates connect, disconnect and state checks to a
 * per-connection HFSqlContext backend, built from the type code or a provider name. Each parameter
 * setter first drops an active connection and marks registration as pending, so the next id lookup
 * registers the row again with the current values. Copying clones the backend and resolves the id
 * again against another context.
 */
package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.api.WDHF.SqlRemote;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.HFException;
import fr.pcsoft.wdjava.framework.exception.HFServiceException;
import fr.pcsoft.wdjava.framework.hf.jdbc.MySqlDialect;
import fr.pcsoft.wdjava.framework.hf.jdbc.TransactionalJdbcDialect;
import fr.pcsoft.wdjava.framework.hf.schema.SqliteDatabase;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDHF_Connexion extends WDDataAccess implements HfSource {
	
	final static byte KIND_0=0;
	final static byte KIND_1=1;
	final static byte KIND_2=2;
	final static byte KIND_3=3;

	/**
	 * Entries are read by position: each slot feeds a specific error, provider name or format
	 * string used below, so the order of the array must not change.
	 */
	private static String[] messages={
		decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
				decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
				decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
				decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
					decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
					decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")), decoderChaine(convertirEnChars("")),
					decoderChaine(convertirEnChars("")),
			};

	/**
	 * Backend for connections that are not HyperFile. It is created by _setTypeBase or
	 * initProvider and is released or closed when the connection is torn down or the provider
	 * changes.
	 */
	protected HFSqlContext dbAccess=null;


	private String name="";
	private String source="";
	private String user="";
	private String password="";
	private String database="";
	/**
	 * Type code: 1 and 11 mean HyperFile (see isConnexionHyperFile), while 3, 6 and 17 select a
	 * backend in _setTypeBase. This initial value does not go through _setTypeBase, so by itself
	 * it creates no backend.
	 */
	private int typeBase=6;
	private boolean dynamic=false;

	/**
	 * Passed unchanged to validateRowFull when the row is registered.
	 */
	private int access=3;
	private String extendedInfos="";// Si la base n'est pas une hyperfile, il s'agit du driver a utiliser


	/**
	 * Id of the registered row in the default context, where -1 means not resolved. For HyperFile
	 * types, isConnexionActive treats any other value as connected.
	 */
	private long hyperFileId=-1;

	/**
	 * While true, getIdConnexionHF validates the full row before it looks up the id. It is set by
	 * the name-only constructor and by every setter through resetConnection, and cleared after a
	 * successful HyperFile connect.
	 */
	private boolean registerPending=false;

	/**
	 * Construit une connexion HyperFile
	 * @param name le nom de la connexion
	 */
	public WDHF_Connexion(String name) {
		super();
		this.name=name;
		// Type 1 is a HyperFile code, so no backend is created and the connection is registered in
		// the session's list right away.
		_setTypeBase(1);
		registerPending=true;
		SessionContext.getInstance().addConnection(this);
	}

	/**
	 * Constucteur generique de connexion
	 * @param name le nom de la connexion
	 * @param typeBase le type de base associée à la connexion
	 */
	public WDHF_Connexion(String name,int typeBase) {
		super();
		this.name=name;
		// Unlike the one-argument constructor, this one does not add the connection to
		// SessionContext and leaves registerPending false.
		_setTypeBase(typeBase);
	}

	/**
	 * Construit une connexion associée au provider passé en paramètre.
	 *
	 * @param sNom le nom de la connexion
	 * @param wdProvider le nom du provider
	 */
	public WDHF_Connexion(String sNom, String wdProvider) {
		super();
		this.name=sNom;
		// Recherche le provider de la connexion.
		initProvider(wdProvider);
	}

	/**
	 * Disconnects first, so a changed parameter takes effect on the next connect. The pending flag
	 * makes the next id lookup validate the row again with the new values.
	 */
	private void resetConnection() {
		if(isConnexionActive()) {
			deconnecte();
		}
		registerPending=true;
	}

	private final void initProvider(String wdProvider)
	{
		// The provider name is compared, ignoring case, against three message slots. Any match
		// selects the SQLite-backed context and type 17; anything else raises an error and leaves
		// dbAccess as it was.
		if(wdProvider.equalsIgnoreCase(messages[16])
				|| wdProvider.equalsIgnoreCase(messages[15])
				|| wdProvider.equalsIgnoreCase(messages[13])) {
			this.dbAccess=new SqliteDatabase();
			this.typeBase=17;
		} else {
			ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[14]));
		}
	}

	/**
	 * Decode un tableau de char en une chaine de caractère.
	 */
	private static String decoderChaine(char[] tChars)
	{
		// Each char is XORed in place with a key picked by its index modulo 5; for example, index
		// 7 gives 7%5=2 and key 18. The input array is overwritten and the resulting string is
		// interned.
		int cPrivateKey;
		int nSize=tChars.length;
		for(int x_=0;nSize>x_;x_++) {
			char cCandidate=tChars[x_];
			switch(x_%5)
			{
			case 0:
				cPrivateKey=76;
				break;

			case 1:
				cPrivateKey=33;
				break;

			case 2:
				cPrivateKey=18;
				break;

			case 3:
				cPrivateKey=72;
				break;

			default:
				cPrivateKey=47;
			break;
			}
			tChars[x_]=(char)(cCandidate^cPrivateKey);
		}
		return (new String(tChars)).intern();
	}

	/**
	 * Convertit une chaine de caractère en un tableau de char. 
	 */
	private static char[] convertirEnChars(String chaine)
	{
		// Only a one-character input is XORed with 0x2F here; empty and longer strings are
		// returned unchanged.
		char[] args=chaine.toCharArray();
		if(args.length == 1) {
			args[0]=(char)(args[0]^0x0000002F);
		}
		return args;
	}


	public final String _getBaseDeDonneesConnexion()
	{
		return database;
	}

	public final String _getInfosEtendues()
	{
		return this.extendedInfos;
	}

	public final String _getMotDePasseConnexion()
	{
		return this.password;
	}

	public final String _getNomConnexion()
	{
		return this.name;
	}

	public final String _getNomProvider()
	{
		// HyperFile types report a fixed name from the message table: slot 0 for type 1 and slot 1
		// for type 11. Other types ask the backend, and getDBAccess reports an error first if
		// there is none.
		return isConnexionHyperFile()?(typeBase==1?messages[0]:messages[1]):getDBAccess().getProviderName();
	}

	public final String _getNomUtilisateur()
	{
		return this.user;
	}

	public final String _getSourceConnexion()
	{
		return this.source;
	}

	public final int _getTypeBase()
	{
		return this.typeBase;
	}

	public final void _setBaseDeDonneesConnexion(String v)
	{
		this.database=v;
	}

	public final void _setInfosEtendues(String v)
	{
		this.extendedInfos=v;
	}

	public final void _setMotDePasseConnexion(String v)
	{
		this.password=v;
	}

	public final void _setNomUtilisateur(String v)
	{
		this.user=v;
	}

	public final void _setSourceConnexion(String v)
	{
		this.source=v;
	}

	/**
	 * Spécifie le type de base associé à la connexion.
	 * @param typeBase le type de base
	 */
	protected void _setTypeBase(int typeBase)
	{
		// The code is stored before the switch, so it holds even for codes that create no backend.
		// Codes other than 3, 6 and 17 leave dbAccess unchanged.
		this.typeBase=typeBase;
		switch(typeBase)
		{
		case 1:
		case 11:
			// Les connexions HyperFile passent par le contexte HF
			break;
		case 3:
			dbAccess=new TransactionalJdbcDialect();
			break;
		case 6:
			dbAccess=new MySqlDialect();
			break;
		case 17:
			// A failure while building the SQLite context is turned into a framework error instead
			// of propagating the original exception.
			try {
				dbAccess=new SqliteDatabase();
			} catch(Exception e) {
				ExceptionRaiser.raise(WDMSG.getFormattedMessage(messages[2]));
			}
			break;
		}
	}

	/**
	 * Connexion a la base de donnée
	 */
	public boolean connecte(boolean forceReset, String motDePasse)
	{
		boolean bRet=false;
		if(isConnexionHyperFile()){
			// on va rechercher le Id de la base de données dans le référentiel 
			try {
				// Resolving the id through getIdConnexionHF may register the row first. The
				// boolean from the context call then decides between signalling the context's
				// error and clearing registerPending.
				SqlRemote hf = SessionContext.getInstance().getDefaultDbContext();
				bRet=hf.isNull(getIdConnexionHF());
				if(!bRet) {
					// Echec de la connexion : on signale l'erreur
					DatabaseFactory.signalError(hf);
				} else {
					// Connexion réussie : l'enregistrement n'est plus en attente
					registerPending=false;
				}
			} catch(HFException e) {
				ExceptionRaiser.raise(e);
			} catch (HFServiceException e) {
				ExceptionRaiser.raise(e);
			}
		} else {
			String pass;;
			// Type 17 connects with an empty password and skips the driver check. Other types use
			// the explicit password argument when it is not null, and the stored password
			// otherwise.
			if(this.typeBase!=17) {
				pass=(motDePasse!=null?motDePasse:_getMotDePasseConnexion());
				if(_getInfosEtendues()==null || _getInfosEtendues().equals("")) {// On controle qu'un driver est bien associé.
					WDAPIJava.signalerErreur(WDMSG.formatMessage(this.messages[9],_getSourceConnexion(),_getBaseDeDonneesConnexion())+'\n'+WDMSG.formatMessage(this.messages[7],_getNomConnexion(),WDMSG.getMessage(this.messages[10]),WDMSG.getMessage(this.messages[8])));
				}
			} else {
				pass="";
			}
			// extendedInfos is passed as the last argument, which holds the driver for bases that
			// are not HyperFile.
			bRet=getDBAccess().connect(_getSourceConnexion(),_getNomUtilisateur(),pass,_getBaseDeDonneesConnexion(),_getInfosEtendues());
		}
		return bRet;
	}

	/**
	 * Déconnexion de la base de donnée
	 */
	public boolean deconnecte()
	{
		boolean bRet=false;
		if(isConnexionHyperFile()){
			try {
				// With no resolved id there is nothing to release, so the method returns false
				// without touching the context.
				if(hyperFileId!=-1) {
					SqlRemote hf=SessionContext.getInstance().getDefaultDbContext();
					bRet=hf.isEmpty(getIdConnexionHF());
					if(!bRet) {
						DatabaseFactory.signalError(hf);
					}
					// The row is released and the id reset even when the context call failed, so
					// isConnexionActive reports inactive afterwards.
					hf.releaseRecord(hyperFileId);
					hyperFileId=-1;
				}
			} catch(HFException e) {
				ExceptionRaiser.raise(e);
			} catch (HFServiceException e) {
				ExceptionRaiser.raise(e);
			}
		} else {
			bRet=getDBAccess().disconnect();
		}
		return bRet;
	}

	@Override
	public WDEntier getAcces()
	{
		return new WDEntier(access);
	}

	@Override
	public WDChaine getBaseDeDonnees()
	{
		return new WDChaine(database);
	}


	@Override
	public boolean isConnexion()
	{
		return true;
	}

	/**
	 * Permet d'intercepter la copie d'un objet de maniere à pouvoir modifier celui-ci.
	 */
	public WDObjet getCopieConnexion(SqlRemote newPageContext)
	{
		WDHF_Connexion connex=null;
		try {
			// After cloning, the backend is copied explicitly, so the copy and this connection do
			// not keep the same dbAccess reference.
			connex=(WDHF_Connexion)this.clone();
		} catch (CloneNotSupportedException e) {
			// On clone failure the error is logged and null is returned, so callers must handle a
			// null copy.
			ErrorReporter.reportException(messages[3],e);
			return null;
		}
		// Il faut cloner le contexte d'accès.
		if(this.dbAccess!=null){
			connex.dbAccess=this.dbAccess.copy();
		}
		// A resolved id is looked up by name in the new context. If this connection had no id, or
		// no context is given, the copy starts unresolved (-1) and resolves lazily later.
		if(connex.hyperFileId!=-1 && newPageContext!=null) {
			try {
				connex.hyperFileId=newPageContext.getIdByName(name);
			} catch(HFException e) {
				ExceptionRaiser.raise(e);
			} catch (HFServiceException e) {
				ExceptionRaiser.raise(e);
			}
		} else {
			connex.hyperFileId=-1;
		}
		return connex;
	}

	/**
	 * Permet de recuperer l'objet de données qui permet d'effectuer des actions sur la base de donnée
	 * via une interface independante.
	 */
	public HFSqlContext getDBAccess() {
		// This variant always reports a missing backend.
		return getDBAccess(true);
	}
	
	public HFSqlContext getDBAccess(boolean bException)
	{
		// The switch has only a default branch, so every type code gets the same message naming
		// the connection. The backend, possibly null, is still returned to the caller.
		if(dbAccess==null && bException) {
			switch(typeBase)
			{
			default:
				WDAPIJava.signalerErreur(WDMSG.formatMessage(this.messages[6],_getNomConnexion()));
				break;
			}
		}
		return dbAccess;
	}

	public long getIdConnexionHF(){
		// The id is resolved once and cached; later calls return the cached value until deconnecte
		// sets it back to -1.
		if(hyperFileId==-1) {
			try {
				SqlRemote hf=SessionContext.getInstance().getDefaultDbContext();
				// Registration runs only while registerPending is set. A failed validation signals
				// the context's error, but the lookup by name below still runs.
				if(registerPending && !hf.validateRowFull(name,user,password,source,database,_getNomProvider(),access,"",0)) {
					DatabaseFactory.signalError(hf);
				}
				hyperFileId=SessionContext.getInstance().getDefaultDbContext().getIdByName(name);
			} catch(HFException e) {
				ExceptionRaiser.raise(e);
			} catch (HFServiceException e) {
				ExceptionRaiser.raise(e);
			}
		}
		return hyperFileId;
	}

	/**
	 * Retourne le driver associé à la chaine de connexion.
	 */
	public final String getDriverJDBC(){
		return _getInfosEtendues();
	}


	@Override
	public WDObjet getElement(String name)
	{
		// Connections have no sub-elements: the call signals an error and returns null.
		WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[11]));
		return null;
	}

	public boolean isConnexionActive()
	{
		boolean isActive=false;
		if(isConnexionHyperFile()) {
			// For HyperFile, being active only means that an id is cached. The other branch calls
			// getDBAccess(false) so that a missing backend counts as inactive instead of being
			// reported.
			isActive=hyperFileId!=-1;
		} else {
			HFSqlContext db=getDBAccess(false);
			isActive=db!=null && db.isConnected();
		}
		return isActive;
	}
	
	public boolean isConnexionHyperFile()
	{
		return typeBase==11 || typeBase==1;
	}

	@Override
	public WDChaine getInfosEtendues()
	{
		return new WDChaine(_getInfosEtendues());
	}
	
	public final boolean isDynamique() {
		return dynamic;
	}
	
	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(name);
	}
	
	@Override
	public String getMessageAccesPropieteInterdite(String proprieteName){
		// Both property-access messages are formatted with the property name first and the
		// connection name second.
		return WDMSG.formatMessage(this.messages[4],proprieteName,_getNomConnexion());
	}
	
	@Override
	public String getMessageLecturePropieteInterdite(String proprieteName){
		return WDMSG.formatMessage(this.messages[12],proprieteName,_getNomConnexion());
	}

	@Override
	public WDChaine getNom() {
		return new WDChaine(name);
	}

	@Override
	public WDChaine getProvider()
	{
		return new WDChaine(_getNomProvider());
	}
	
	@Override
	public WDChaine getServeur()
	{
		return new WDChaine(_getSourceConnexion());
	}
	
	@Override
	public WDChaine getSource()
	{
		// Source and server are the same value, so both getters read the same field.
		return this.getServeur();
	}
	
	@Override
	public WDChaine getUtilisateur()
	{
		return new WDChaine(_getNomUtilisateur());
	}
	
	@Override
	public WDObjet getValeur(){
		return new WDChaine(name);
	}
	
	@Override
	public void release()
	{
		// All string fields become null and the backend is released and dropped; getters return
		// null afterwards.
		name=null;
		source=null;
		user=null;
		password=null;
		database=null;
		if(dbAccess!=null){
			dbAccess.release();
			dbAccess=null;
		}
		extendedInfos=null;
	}
	
	@Override
	public void setAcces(int v)
	{
		// Access is a connection parameter, so changing it resets the connection like every other
		// setter.
		resetConnection();
		this.access=v;
	}

	@Override
	public void setBaseDeDonnees(String v)
	{
		resetConnection();
		_setBaseDeDonneesConnexion(v);
	}
	
	/**
	 * Permet de passer une base de données en dynamique.
	 */
	public final void setDynamique(boolean v) {
		this.dynamic=v;
	}
	
	@Override
	public void setInfosEtendues(String v)
	{
		resetConnection();
		_setInfosEtendues(v);
	}
	
	@Override
	public void setMotDePasse(WDObjet v)
	{
		// Delegates to the String overload, so the reset happens once.
		setMotDePasse(v.getString());
	}
	
	@Override
	public void setMotDePasse(String v)
	{
		resetConnection();
		_setMotDePasseConnexion(v);
	}
	
	@Override
	public void setProvider(String v)
	{
		// The old backend is closed and dropped before initProvider runs, so an unknown provider
		// name leaves the connection with no backend.
		resetConnection();
		if(this.dbAccess!=null){
			this.dbAccess.close();
			this.dbAccess=null;
		}
		initProvider(v);
	}

	@Override
	public void setServeur(String v)
	{
		resetConnection();
		_setSourceConnexion(v);
	}
	
	@Override
	public void setSource(String v)
	{
		// Alias of setServeur, including its reset.
		setServeur(v);
	}
	
	@Override
	public void setUtilisateur(String v)
	{
		resetConnection();
		_setNomUtilisateur(v);
	}
	
	@Override
	public void setValeur(WDObjet v)
	{
		// Assigning a value to a connection is not supported: the call signals an error and
		// changes nothing.
		WDAPIJava.signalerErreur(WDMSG.getFormattedMessage(messages[5]));
	}
}
