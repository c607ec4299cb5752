/*
 * Keeps the state of a cursor over one table: column definitions that double as the current record
 * buffer, an in-memory ResultCursor with the rows read in the order of a browse column, and the
 * found and out-of-range flags. Reads open the source on demand (creating the table when the
 * project enables automatic creation) and load every row with one SELECT ordered by the column.
 * They then move inside the ResultCursor and copy the current row into the column buffer. Inserts
 * and deletes build SQL with ? parameters, run it through the HFSqlContext of the resolved
 * connection, and drop the loaded rows so the next access reloads them. Saved positions keep the
 * current row, its browse column and its filter under numbers from a counter shared by every
 * instance; returning to one searches the reloaded rows for an equal row.
 */
package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.api.WDHF.SqlRemote;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.hf.jdbc.MySqlDialect;
import fr.pcsoft.wdjava.framework.hf.jdbc.PlainJdbcDialect;
import fr.pcsoft.wdjava.framework.hf.jdbc.TransactionalJdbcDialect;
import fr.pcsoft.wdjava.framework.hf.schema.SqliteDatabase;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Etat d'un curseur sur un fichier de données (table) ou une requête.<br>
 * Il porte les rubriques (avec le buffer de l'enregistrement courant), les enregistrements lus (ResultCursor)
 * dans l'ordre de la rubrique de parcours, les indicateurs de position (trouvé, en dehors) et la connexion.<br>
 * Les ordres SQL sont exécutés par le contexte d'accès de la connexion (HFSqlContext).
 */
public class CursorState extends WDDataAccess implements HfSource
{
	// Numéros des positions sauvegardées (communs à tous les curseurs)
	private static int dernierePosition = 0;

	/**
	 * Name under which the source is found (getString) and shown in error messages; the alias and
	 * physical name start equal to it but the physical name can be changed by setNomPhysique.
	 */
	protected String logicalName;
	/**
	 * "" stands for the session's local connection in resolveConnexion; setConnection turns null
	 * into "".
	 */
	protected String connectionName = "";
	protected String sourceConnection = "";
	/**
	 * 1 means read-only for isReadOnly; checkFlag tests single bits of it.
	 */
	protected int accessMode = 0;
	/**
	 * isClientServer compares this with 2.
	 */
	protected int driverMode = 0;
	/**
	 * Returned by both getIdHF and getHandle; -1 until a value is assigned.
	 */
	protected long structId = -1L;
	protected boolean checked = false;
	protected SqlRemote hfDriver = null;
	/**
	 * Keyed by the normalized name from cle, in insertion order; that order matches each column's
	 * position, which indexes the row arrays read by lireCourant, supprimer and compare.
	 */
	protected LinkedHashMap columns = new LinkedHashMap();
	/**
	 * Cached by getDefaultColumn on first use; getClone remaps it onto the copied columns.
	 */
	protected ColumnDef defaultColumn = null;
	public CursorState linkedCursor = null;

	private String alias;
	private String nomPhysique;
	private String titre = "";
	/**
	 * Rows loaded by charger; null means getResultat must reload them, which inserts, deletes,
	 * executeQuery, changeConnexion, loadColumns and reset(true) force by clearing it.
	 */
	private ResultCursor resultat = null;
	/**
	 * Column whose order the loaded rows follow; each charger call replaces it.
	 */
	private ColumnDef rubriqueParcours = null;
	/**
	 * Name of the column resultat was loaded in, compared by getResultat to decide whether a
	 * reload is needed.
	 */
	private String ordreCharge = null;
	private boolean found = false;
	/**
	 * Starts true: there is no current record until a read moves the ResultCursor.
	 */
	private boolean endReached = true;
	private boolean valid = false;
	private boolean modified = false;
	/**
	 * Set once the table has been opened or created, so ouvrir only contacts the database the
	 * first time for each connection.
	 */
	private boolean cree = false;
	/**
	 * Saved position number mapped to {current row, browse column, filter}.
	 */
	private HashMap positions = new HashMap();
	/**
	 * Option name mapped to an Integer; readInt looks entries up by the decimal text of an option
	 * number.
	 */
	private HashMap options = new HashMap();

	public CursorState(String nom)
	{
		super();
		logicalName = nom;
		alias = nom;
		nomPhysique = nom;
	}

	protected CursorState createInstance(String nom)
	{
		return new CursorState(nom);
	}

	// ////////////////////////////////////////////////////////
	// Identité

	public String getName()
	{
		return logicalName;
	}

	@Override
	public WDChaine getNom()
	{
		return new WDChaine(logicalName);
	}

	public String getAlias()
	{
		return alias;
	}

	public String getCode()
	{
		return alias;
	}

	public String getDescription()
	{
		return logicalName;
	}

	/**
	 * Both arguments are ignored, so every dialect overload below yields the bare physical name.
	 */
	public String getDisplayName(boolean qualifie, HfSource dialecte)
	{
		return nomPhysique;
	}

	public String getPhysicalName()
	{
		return nomPhysique;
	}

	public String getSingleTableName()
	{
		return nomPhysique;
	}

	public String getQualifiedName(boolean qualifie, HfSource dialecte)
	{
		return getDisplayName(qualifie, dialecte);
	}

	public String getTableName(boolean qualifie, MySqlDialect dialecte)
	{
		return getDisplayName(qualifie, null);
	}

	public String sqlFragment(boolean qualifie, PlainJdbcDialect dialecte)
	{
		return getDisplayName(qualifie, null);
	}

	public String sqlFragment(boolean qualifie, TransactionalJdbcDialect dialecte)
	{
		return getDisplayName(qualifie, null);
	}

	public String buildFromClause(boolean qualifie, SqliteDatabase dialecte)
	{
		return getDisplayName(qualifie, null);
	}

	public WDChaine getNomPhysique()
	{
		return new WDChaine(nomPhysique);
	}

	public void setNomPhysique(String nom)
	{
		nomPhysique = nom;
	}

	@Override
	public WDChaine getTitre()
	{
		return new WDChaine(titre);
	}

	@Override
	public void setTitre(String titre)
	{
		this.titre = titre;
	}

	/**
	 * False here, which makes ouvrir create the table, isOpen depend on cree, and isDeletable
	 * true.
	 */
	public boolean isRequete()
	{
		return false;
	}

	/**
	 * @return le nom de la source : une source passée en paramètre est retrouvée par son nom
	 */
	@Override
	public String getString()
	{
		return logicalName;
	}

	@Override
	public WDBooleen getNullSupporte()
	{
		return new WDBooleen(true);
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomPropriete)
	{
		// The read and access messages are the same "property : logicalName" text, also used as
		// the error text for a missing column or connection.
		return nomPropriete + " : " + logicalName;
	}

	@Override
	public String getMessageLecturePropieteInterdite(String nomPropriete)
	{
		return nomPropriete + " : " + logicalName;
	}

	// ////////////////////////////////////////////////////////
	// Rubriques

	private static String cle(String nom)
	{
		// Every map key goes through this lowercase plus TextUtils2.removeAccents step (addColumn,
		// findColumn, getClone, delete), so lookups and insertions must use it too.
		return TextUtils2.removeAccents(nom.toLowerCase());
	}

	public void addColumn(ColumnDef rubrique)
	{
		// The position is the map size before insertion, so the first column gets 0, the second 1,
		// and so on.
		rubrique.setPosition(columns.size());
		rubrique.setOwner(this);
		columns.put(cle(rubrique.getName()), rubrique);
	}

	public LinkedHashMap getColumns()
	{
		return columns;
	}

	public LinkedHashMap getColumnMap()
	{
		return columns;
	}

	public LinkedHashMap getRubriques()
	{
		return columns;
	}

	public Object[] getColumns(ColumnDef rubrique)
	{
		return columns.values().toArray();
	}

	/**
	 * Recherche d'une rubrique par son nom, sans tenir compte de la casse ni des accents.
	 * @return la rubrique ou null
	 */
	public ColumnDef findColumn(String nom)
	{
		// A null name returns null instead of reaching cle, where toLowerCase would fail.
		return nom == null ? null : (ColumnDef)columns.get(cle(nom));
	}

	public ColumnDef findColumnIgnoreCase(String nom)
	{
		return findColumn(nom);
	}

	public ColumnDef getColumn(String nom)
	{
		return findColumn(nom);
	}

	public ColumnDef getColumnDef(String nom)
	{
		return findColumn(nom);
	}

	public ColumnDef getRubrique(String nom)
	{
		return findColumn(nom);
	}

	public ColumnDef getRubrique(WDChaine nom)
	{
		return findColumn(nom.getString());
	}

	public ColumnDef chercherRubrique(String nom)
	{
		return findColumn(nom);
	}

	/**
	 * Recherche d'une rubrique qui doit exister : une erreur est levée sinon.
	 */
	public ColumnDef trouverRubrique(String nom)
	{
		ColumnDef rubrique = findColumn(nom);
		// A missing column raises an error whose text is "name : logicalName".
		if(rubrique == null)
			ExceptionRaiser.throwError(getMessageLecturePropieteInterdite(nom));
		return rubrique;
	}

	public WDDataAccess findDataAccess(String nom)
	{
		return findColumn(nom);
	}

	public WDDataAccess getRubriqueSansCasseNiAccent(String nom)
	{
		return trouverRubrique(nom);
	}

	@Override
	public WDObjet getElement(String nom)
	{
		WDDataAccess rubrique = findDataAccess(nom);
		// A column found under the name wins over any element the parent class would return for
		// it.
		return rubrique != null ? rubrique : super.getElement(nom);
	}

	/**
	 * No record is ever found under a name here, and getRecordIgnoreCase forwards to this.
	 */
	public HFRecord getRecord(String nom)
	{
		return null;
	}

	public HFRecord getRecordIgnoreCase(String nom)
	{
		return getRecord(nom);
	}

	public ColumnDef getPremiereRubrique()
	{
		// The first inserted column, at position 0; null when there are no columns.
		return columns.isEmpty() ? null : (ColumnDef)columns.values().iterator().next();
	}

	/**
	 * @return la rubrique de parcours par défaut : la première clé, sinon la première rubrique
	 */
	public ColumnDef getDefaultColumn()
	{
		// Picks the first key column in position order, else the first column, and caches it;
		// columns added after the first call are not considered while the field stays set.
		if(defaultColumn == null)
		{
			for(Iterator it = columns.values().iterator(); it.hasNext() && defaultColumn == null;)
			{
				ColumnDef rubrique = (ColumnDef)it.next();
				if(rubrique.isKey())
					defaultColumn = rubrique;
			}
			if(defaultColumn == null)
				defaultColumn = getPremiereRubrique();
		}
		return defaultColumn;
	}

	private ColumnDef getCle()
	{
		ColumnDef rubrique = getDefaultColumn();
		// The browse default only counts as a key when it is unique; supprimer uses it to target a
		// single row.
		return rubrique != null && rubrique.isUnique() ? rubrique : null;
	}

	public ColumnDef getRubriqueParcours()
	{
		return rubriqueParcours;
	}

	public void setRubriqueParcours(ColumnDef rubrique)
	{
		rubriqueParcours = rubrique;
	}

	public boolean hasPrimaryKey()
	{
		return getCle() != null;
	}

	public String formatLength(ColumnDef rubrique, Object longueur)
	{
		return String.valueOf(longueur);
	}

	public String formatValue(ColumnDef rubrique, Object valeur)
	{
		// Text and memo values are quoted with inner quotes doubled, so O'Hara becomes 'O''Hara';
		// other values go through String.valueOf unquoted, so null becomes null.
		return rubrique.isText() || rubrique.isMemo() ? "'" + String.valueOf(valeur).replace("'", "''") + "'" : String.valueOf(valeur);
	}

	public String fragmentFor(ColumnDef rubrique, Object valeur)
	{
		return formatValue(rubrique, valeur);
	}

	public String getStringValue(Object[] ligne, boolean tout)
	{
		StringBuffer sb = new StringBuffer();
		// Values are tab-separated and a null cell stays empty, so {1, null, "x"} gives "1\t\tx";
		// a null array gives "".
		for(int i = 0; ligne != null && i < ligne.length; i++)
		{
			if(i > 0)
				sb.append('\t');
			if(ligne[i] != null)
				sb.append(ligne[i].toString());
		}
		return sb.toString();
	}

	// ////////////////////////////////////////////////////////
	// Connexion

	public void setConnection(String nom)
	{
		connectionName = nom != null ? nom : "";
	}

	@Override
	public void setConnexion(String nom)
	{
		setConnection(nom);
	}

	public void changeConnexion(String nom)
	{
		setConnection(nom);
		// Forgetting the created flag and the rows makes the next open check the table on the new
		// connection and the next read reload from it.
		cree = false;
		resultat = null;
	}

	@Override
	public WDChaine getConnexion()
	{
		return new WDChaine(connectionName);
	}

	public void setAccessMode(int mode)
	{
		accessMode = mode;
	}

	public boolean isClientServer()
	{
		return driverMode == 2;
	}

	public boolean isHF()
	{
		return isClientServer();
	}

	public SqlRemote getHFDriver()
	{
		return hfDriver;
	}

	public SqlRemote getSqlRemote()
	{
		return getHFDriver();
	}

	public long getIdHF()
	{
		return structId;
	}

	public long getHandle()
	{
		return structId;
	}

	/**
	 * Connexion de la source : celle qui est nommée, sinon la connexion locale de la session (base SQLite de l'application).
	 * @param nom nom de la connexion ("" : celle de la source)
	 * @param connecter indique s'il faut ouvrir la connexion
	 */
	public WDHF_Connexion resolveConnexion(String nom, boolean connecter, boolean silencieux)
	{
		// An empty name means the cursor's own connection; if that is also empty, the session's
		// unnamed entry is used.
		if(nom.equals(""))
			nom = connectionName;
		SessionContext sc = SessionContext.getInstance();
		WDHF_Connexion cnx = sc.getConnection(nom);
		// An unknown named connection is an error unless silent, and null is returned. An unknown
		// unnamed one is created with the fixed argument 17 and registered so later calls find it.
		if(cnx == null)
		{
			if(!nom.equals(""))
			{
				if(!silencieux)
					ExceptionRaiser.throwError(getMessageAccesPropieteInterdite(nom));
				return null;
			}
			cnx = new WDHF_Connexion(nom, 17);
			sc.addConnection(cnx);
		}
		// Connects only when asked and not already active; a failed connect raises the error
		// unless silent, and the connection is returned in every case.
		if(connecter && !cnx.isConnexionActive() && !cnx.connecte(false, null) && !silencieux)
			reportConnexionError(cnx, getName());
		return cnx;
	}

	private HFSqlContext getContexteAcces()
	{
		// Non-silent and connecting, so a missing named connection raises before the access
		// context is fetched.
		return resolveConnexion("", true, false).getDBAccess();
	}

	public void reportConnexionError(WDHF_Connexion cnx, String nom)
	{
		HFSqlContext acces = cnx.getDBAccess(false);
		// The text is the source name, a newline and the context's last error message; without a
		// context the message is empty and the code 0.
		ExceptionRaiser.throwErrorWithCode(nom + "\n" + (acces != null ? acces.lastErrorMessage : ""), "", acces != null ? acces.lastErrorCode : 0);
	}

	// ////////////////////////////////////////////////////////
	// Ordres SQL (les valeurs sont passées en paramètres)

	/**
	 * Ouvre la source : la table est créée si elle n'existe pas encore (création automatique des fichiers de données).
	 */
	public boolean ouvrir(String motDePasse, int mode)
	{
		if(!cree && !isRequete())
		{
			// With automatic creation off there is no context, and the table is marked created
			// without contacting the database.
			HFSqlContext acces = WDProjet.getInstance().isCreationAutoFichierDonnees() ? getContexteAcces() : null;
			// executeAll runs on what getColumnNames returns for this source; a failure reports
			// the connection error through a silent resolve.
			if(acces == null || acces.executeAll(acces.getColumnNames(this)))
				cree = true;
			else
				reportConnexionError(resolveConnexion("", false, true), getName());
		}
		// Valid is set even when creation failed; the return value tells whether the source is
		// open.
		valid = true;
		return cree || isRequete();
	}

	public boolean isOpen()
	{
		return cree || isRequete();
	}

	private String listeRubriques()
	{
		StringBuffer sb = new StringBuffer();
		// Names are comma-separated in position order, so the SELECT lists columns in the same
		// order as their positions.
		for(Iterator it = columns.values().iterator(); it.hasNext();)
			sb.append(((ColumnDef)it.next()).getName()).append(it.hasNext() ? ", " : "");
		return sb.toString();
	}

	/**
	 * @return l'ordre de lecture des enregistrements dans l'ordre de la rubrique
	 */
	public String buildSql(ColumnDef rubrique, boolean croissant)
	{
		// For columns ID and NOM, column NOM and croissant false, this gives "SELECT ID, NOM FROM
		// T ORDER BY NOM DESC"; without a column there is no ORDER BY.
		return "SELECT " + listeRubriques() + " FROM " + nomPhysique + (rubrique != null ? " ORDER BY " + rubrique.getName() + (croissant ? "" : " DESC") : "");
	}

	/**
	 * Lit tous les enregistrements dans l'ordre de la rubrique.
	 */
	private void charger(ColumnDef rubrique)
	{
		ouvrir("", 0);
		// Loads in the default column's order when none is given.
		if(rubrique == null)
			rubrique = getDefaultColumn();
		HFSqlContext acces = getContexteAcces();
		ResultCursor lus = new ResultCursor(rubrique, 0);
		// A failed execute or a negative fetch count reports the error; the rows read so far are
		// kept in both cases.
		if(!acces.execute(buildSql(rubrique, true), true) || acces.fetchRows(this, lus) < 0)
			reportConnexionError(resolveConnexion("", false, true), getName());
		// Records the load order so that getResultat skips reloading while the same column is
		// asked for, and makes this column the browse column.
		resultat = lus;
		ordreCharge = rubrique.getName();
		rubriqueParcours = rubrique;
	}

	private ResultCursor getResultat(ColumnDef rubrique)
	{
		// The column used is the argument, else the browse column, else the default column.
		if(rubrique == null)
			rubrique = rubriqueParcours != null ? rubriqueParcours : getDefaultColumn();
		// Reloads when nothing is loaded or the rows follow another column, compared by name.
		if(resultat == null || !rubrique.getName().equals(ordreCharge))
		{
			// The current row is captured before the reload and searched for afterwards, so
			// changing the order keeps the same record. After a write has cleared resultat there
			// is no current row, so none is restored.
			Object[] courant = getEnregistrementCourant();
			charger(rubrique);
			if(courant != null)
				seRepositionner(courant);
		}
		return resultat;
	}

	private Object[] valeursBuffer(boolean sansAuto)
	{
		ArrayList valeurs = new ArrayList();
		for(Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnDef rubrique = (ColumnDef)it.next();
			// Skipping auto-increment columns keeps these values aligned with the ? list built in
			// ajouter, since both walk the columns in the same order.
			if(!(sansAuto && rubrique.isAutoIncrement()))
				valeurs.add(rubrique.getValeurSQL());
		}
		return valeurs.toArray();
	}

	/**
	 * Ajoute le buffer comme un nouvel enregistrement (l'identifiant automatique est remis dans le buffer).
	 */
	public boolean ajouter()
	{
		ouvrir("", 0);
		StringBuffer noms = new StringBuffer();
		StringBuffer params = new StringBuffer();
		for(Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnDef rubrique = (ColumnDef)it.next();
			// Auto-increment columns are left out: for ID (auto), NOM and AGE the statement is
			// "INSERT INTO T (NOM, AGE) VALUES (?, ?)".
			if(rubrique.isAutoIncrement())
				continue;
			noms.append(noms.length() > 0 ? ", " : "").append(rubrique.getName());
			params.append(params.length() > 0 ? ", ?" : "?");
		}
		HFSqlContext acces = getContexteAcces();
		boolean ok = acces.bindAndPrepare("INSERT INTO " + nomPhysique + " (" + noms + ") VALUES (" + params + ")", valeursBuffer(true));
		if(ok)
		{
			// Each auto-increment column gets the generated identifier, so the buffer matches the
			// stored row.
			for(Iterator it = columns.values().iterator(); it.hasNext();)
			{
				ColumnDef rubrique = (ColumnDef)it.next();
				if(rubrique.isAutoIncrement())
					rubrique.setValeurLue(acces.getLastInsertId());
			}
			// The rows are dropped so the next read includes the new record; endReached keeps its
			// value.
			modified = false;
			resultat = null;
			found = true;
		}
		return ok;
	}

	/**
	 * Supprime l'enregistrement courant (repéré par sa clé unique, sinon par toutes ses valeurs).
	 */
	public boolean supprimer(long numero, int options)
	{
		Object[] courant = getEnregistrementCourant();
		// Without a current row (nothing loaded or out of range) no SQL runs.
		if(courant == null)
			return false;
		// With a unique key the WHERE clause only tests the key; otherwise it tests every column.
		ColumnDef cle = getCle();
		ArrayList valeurs = new ArrayList();
		StringBuffer where = new StringBuffer();
		for(Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnDef rubrique = (ColumnDef)it.next();
			if(cle != null && rubrique != cle)
				continue;
			// A null value becomes "IS NULL" without a parameter, which keeps the parameter list
			// aligned with the ? markers. For key ID = 5 the statement is "DELETE FROM T WHERE ID
			// = ?" with the parameter "5", since non-WDObjet values are passed as text.
			Object v = courant[rubrique.getPosition()];
			where.append(where.length() > 0 ? " AND " : " WHERE ").append(rubrique.getName()).append(v == null ? " IS NULL" : " = ?");
			if(v != null)
				valeurs.add(v instanceof WDObjet ? v : v.toString());
		}
		boolean ok = getContexteAcces().executeWithArgs("DELETE FROM " + nomPhysique + where, 0, valeurs.toArray());
		if(ok)
		{
			// Rows are reloaded in browse order and the buffer takes whatever row the fresh
			// ResultCursor reports as current.
			resultat = null;
			getResultat(rubriqueParcours);
			lireCourant();
		}
		return ok;
	}

	public void supprimerEnregistrement(Integer position, int indice, boolean silencieux)
	{
		// Option 2 keeps the saved position; deletion happens only when the record is found again.
		if(positionner(position.intValue(), 2))
			supprimer(0L, 0);
	}

	public int getIndexCourant()
	{
		// -1 when no rows are loaded, so readIndex then returns 0.
		return resultat != null ? resultat.getPosition() : -1;
	}

	/**
	 * @return le nombre d'enregistrements de la source
	 */
	public long compter(int options, String filtre, Object parametres, boolean tout)
	{
		ouvrir("", 0);
		HFSqlContext acces = getContexteAcces();
		// Counts every row of the table; the filter arguments do not narrow it, and a failed
		// statement gives 0.
		if(!acces.execute("SELECT COUNT(*) FROM " + nomPhysique, true))
			return 0;
		// Reads the first column of the result; a null value counts as 0.
		Integer n = acces.fetchInt(1, true);
		return n != null ? n.intValue() : 0;
	}

	public long getCount()
	{
		return compter(0, "", null, true);
	}

	public int getRowCount()
	{
		return (int)getCount();
	}

	public boolean isEmpty()
	{
		return getCount() == 0;
	}

	/**
	 * Exécute un ordre SQL sur la connexion de la source.
	 */
	public boolean executeQuery(String requete, String source, String parametres, int mode, boolean tout)
	{
		// Any statement may change the table, so the loaded rows are dropped after it runs.
		boolean ok = getContexteAcces().execute(requete, false);
		resultat = null;
		return ok;
	}

	/**
	 * Exécute une requête de sélection et crée avec son résultat une source temporaire.
	 * @return le nom de la source temporaire
	 */
	public String executeQuery(String requete, String source, String parametres, String sql)
	{
		// The counter is the one used for saved positions, so after two saved positions a query on
		// CLIENT is named CLIENT_3.
		String nom = logicalName + "_" + (++dernierePosition);
		HFRequest requeteTemp = new HFRequest(nom);
		requeteTemp.setConnection(connectionName);
		requeteTemp.initRecords(sql);
		SessionContext.getInstance().addQuery(requeteTemp);
		// The query is registered in the session before it runs, and its name is returned so the
		// caller can reach its result.
		requeteTemp.execute("", 0, null, false);
		return nom;
	}

	// ////////////////////////////////////////////////////////
	// Lecture et parcours

	public boolean isFound()
	{
		return found;
	}

	public boolean isTrouve()
	{
		return found;
	}

	public boolean estTrouve()
	{
		return found;
	}

	public void setFound(boolean trouve)
	{
		found = trouve;
	}

	public boolean isEnDehors()
	{
		return endReached;
	}

	public void setEndReached(boolean dehors)
	{
		endReached = dehors;
	}

	public void setEnd(boolean dehors)
	{
		endReached = dehors;
	}

	public void setValid(boolean valide)
	{
		valid = valide;
	}

	public boolean checkState()
	{
		return valid;
	}

	public boolean isModified()
	{
		return modified;
	}

	void setModified(boolean modifie)
	{
		modified = modifie;
	}

	public Object[] getEnregistrementCourant()
	{
		// A row only exists while rows are loaded and the cursor is not out of range.
		return resultat != null && !endReached ? resultat.getCurrent() : null;
	}

	/**
	 * Copie l'enregistrement courant dans le buffer des rubriques.
	 */
	private void lireCourant()
	{
		Object[] ligne = getEnregistrementCourant();
		// Without a current row the buffer keeps its values, but the modified flag is still
		// cleared.
		for(Iterator it = columns.values().iterator(); ligne != null && it.hasNext();)
		{
			ColumnDef rubrique = (ColumnDef)it.next();
			rubrique.setValeurLue(ligne[rubrique.getPosition()]);
		}
		modified = false;
	}

	/**
	 * Lit le premier enregistrement (ou le dernier si croissant vaut faux) dans l'ordre de la rubrique.
	 * @return vrai si un enregistrement a été lu
	 */
	public boolean lirePremier(ColumnDef rubrique, boolean croissant, boolean bloquer, int options)
	{
		// Always reloads, whatever order is loaded, then moves to the first or last row.
		charger(rubrique);
		if(croissant)
			resultat.moveFirst(this);
		else
			resultat.moveLast(this);
		lireCourant();
		// endReached is read after moves that receive this cursor, so the result reflects their
		// outcome.
		return !endReached;
	}

	public void readFirst(ColumnDef rubrique, boolean croissant, boolean bloquer, int options)
	{
		lirePremier(rubrique, croissant, bloquer, options);
	}

	/**
	 * Avance de n enregistrements dans l'ordre de la rubrique (recule si suivant vaut faux).
	 */
	public void avancer(ColumnDef rubrique, boolean suivant, boolean bloquer, int n, int options)
	{
		// Coming from out of range with no current row, the first read counts as one step: n = 3
		// reads the first row, then moves twice.
		if(endReached && getResultat(rubrique).getCurrent() == null)
		{
			lirePremier(rubrique, suivant, bloquer, options);
			n--;
		}
		// The first move always happens; later moves stop once a move has left the cursor out of
		// range, and n = 0 only refreshes the buffer.
		for(int i = 0; i < n && !(endReached && i > 0); i++)
		{
			if(suivant)
				resultat.moveNext(this);
			else
				resultat.movePrevious(this);
		}
		lireCourant();
	}

	public void deplacer(ColumnDef rubrique, boolean suivant, boolean bloquer, int n, int options)
	{
		avancer(rubrique, suivant, bloquer, n, options);
	}

	public void readNext(ColumnDef rubrique, boolean suivant, boolean bloquer, long n, int options)
	{
		avancer(rubrique, suivant, bloquer, (int)n, options);
	}

	/**
	 * Relit les enregistrements en restant sur l'enregistrement courant.
	 */
	public void synchroniser(ColumnDef rubrique, int options)
	{
		Object[] courant = getEnregistrementCourant();
		// A null column keeps the current browse order.
		charger(rubrique != null ? rubrique : rubriqueParcours);
		if(courant != null)
			seRepositionner(courant);
	}

	private boolean seRepositionner(Object[] ligne)
	{
		Object[] lignes = resultat.getRows();
		// Linear search up to the first null slot; the first row whose elements all equal the
		// wanted row wins.
		for(int i = 0; lignes != null && i < lignes.length && lignes[i] != null; i++)
		{
			if(Arrays.equals((Object[])lignes[i], ligne))
			{
				resultat.setPosition(i);
				resultat.setCurrent((Object[])lignes[i]);
				endReached = false;
				found = true;
				return true;
			}
		}
		// When no row matches, the position and both flags are left as they were.
		return false;
	}

	/**
	 * @return la position de l'enregistrement courant, en pour mille du nombre d'enregistrements
	 */
	public int getPositionPourMille(ColumnDef rubrique, int options)
	{
		ResultCursor r = getResultat(rubrique);
		int n = 0;
		// Counts the rows before the first null slot.
		for(Object[] lignes = r.getRows(); lignes != null && n < lignes.length && lignes[n] != null;)
			n++;
		// Integer per mille: the third of 8 rows gives (2 + 1) * 1000 / 8 = 375, the last gives
		// 1000, and no rows or out of range gives 0.
		return n == 0 || endReached ? 0 : (r.getPosition() + 1) * 1000 / n;
	}

	// ////////////////////////////////////////////////////////
	// Positions sauvegardées

	/**
	 * Mémorise l'enregistrement courant.
	 * @return le numéro de la position, à passer à positionner ou lirePosition
	 */
	public int sauverPosition(ColumnDef rubrique)
	{
		// The counter is static, so numbers are unique across all cursors; each call stores a new
		// entry that stays until positionner without option 2, libererPosition or release removes
		// it.
		int numero = ++dernierePosition;
		// Stores the current row (null when there is none), the given column or the browse column,
		// and the current filter.
		positions.put(Integer.valueOf(numero), new Object[] {getEnregistrementCourant(), rubrique != null ? rubrique : rubriqueParcours, resultat != null ? resultat.getFilter() : null});
		return numero;
	}

	public int getPosition(ColumnDef rubrique)
	{
		return sauverPosition(rubrique);
	}

	public int getHandle(ColumnDef rubrique)
	{
		return sauverPosition(rubrique);
	}

	public int saveFilter(ColumnDef rubrique)
	{
		return sauverPosition(rubrique);
	}

	boolean possedePosition(int numero)
	{
		return positions.containsKey(Integer.valueOf(numero));
	}

	public void libererPosition(int numero)
	{
		positions.remove(Integer.valueOf(numero));
	}

	/**
	 * Revient sur une position mémorisée et relit l'enregistrement.
	 * @param options 2 : la position est conservée pour un retour ultérieur, sinon elle est libérée
	 * @return faux si la position est inconnue ou si l'enregistrement n'existe plus
	 */
	public boolean positionner(int numero, int options)
	{
		// Bit 2 keeps the entry and any other value consumes it, so option 3 also keeps it.
		Object[] position = (Object[])((options & 2) != 0 ? positions.get(Integer.valueOf(numero)) : positions.remove(Integer.valueOf(numero)));
		if(position == null)
			return false;
		// Reloads in the saved column's order if needed and restores the saved filter before
		// searching for the row.
		getResultat((ColumnDef)position[1]).setFilter((String)position[2]);
		// When no row was saved or the row is no longer there, the cursor goes out of range and is
		// not found, and the buffer is left unchanged.
		boolean ok = position[0] != null && seRepositionner((Object[])position[0]);
		if(!ok)
		{
			endReached = true;
			found = false;
		}
		lireCourant();
		return ok;
	}

	public void lirePosition(int numero, int options)
	{
		positionner(numero, options);
	}

	// ////////////////////////////////////////////////////////
	// Recherche et filtre

	/**
	 * Recherche le premier enregistrement dont la rubrique vaut la valeur (commence par la valeur pour un texte
	 * en recherche générique). Les lectures suivantes indiquent si l'enregistrement correspond toujours.
	 * @return vrai si un enregistrement a été trouvé
	 */
	public boolean search(ColumnDef rubrique, WDObjet valeur, boolean suivant, boolean bloquer, int options)
	{
		ResultCursor r = getResultat(rubrique);
		// A temporary column with the same name and type converts the value to the column's text
		// form, which becomes the filter.
		ColumnDef typee = new ColumnDef(rubrique.getName(), rubrique.getFieldType());
		typee.setValeur(valeur);
		r.setFilter(typee.getString());
		r.moveFirst(this);
		// The loop only ends when a move updates found or endReached through this cursor.
		while(!endReached && !found)
			r.moveNext(this);
		// A failed search leaves the cursor out of range.
		if(!found)
			endReached = true;
		lireCourant();
		return found;
	}

	public void rechercher(ColumnDef rubrique, WDObjet valeur, boolean suivant, boolean bloquer, int options)
	{
		search(rubrique, valeur, suivant, bloquer, options);
	}

	public void finRecherche(ColumnDef rubrique)
	{
		// Only the filter of the loaded rows is cleared; with nothing loaded there is nothing to
		// clear.
		if(resultat != null)
			resultat.setFilter(null);
	}

	/**
	 * Filtre le parcours sur la rubrique : seuls les enregistrements dont la valeur correspond sont trouvés.
	 */
	public void filtrer(ColumnDef rubrique, int options, WDChaine valeur)
	{
		applyFilter(rubrique, options, new String[] {valeur.getString()});
	}

	public void applyFilter(ColumnDef rubrique, int options, String[] valeurs)
	{
		// Only the first value is used; an empty list or an empty first value clears the filter.
		getResultat(rubrique).setFilter(valeurs.length > 0 && !valeurs[0].equals("") ? valeurs[0] : null);
	}

	public void desactiverFiltre()
	{
		finRecherche(null);
	}

	// ////////////////////////////////////////////////////////
	// Divers

	public boolean closeAll(String motDePasse, int mode)
	{
		// Only marks the cursor as checked and reports success.
		checked = true;
		return true;
	}

	public void loadColumns()
	{
		// Forgetting the rows makes the next read reload them.
		resultat = null;
		endReached = true;
	}

	public void reset(boolean tout)
	{
		// Clears every column buffer; tout also drops the rows and the flags, while saved
		// positions are kept.
		for(Iterator it = columns.values().iterator(); it.hasNext();)
			((ColumnDef)it.next()).razVariable();
		modified = false;
		if(tout)
		{
			resultat = null;
			found = false;
			endReached = true;
		}
	}

	public void reset()
	{
		reset(false);
	}

	public boolean reinitialize()
	{
		reset(true);
		return true;
	}

	public boolean setOption(String option, int valeur)
	{
		// Stored under the given name; readInt(5, ...) finds an option set as "5".
		options.put(option, Integer.valueOf(valeur));
		return true;
	}

	public boolean isReady()
	{
		return valid;
	}

	public boolean isDynamic()
	{
		return isRequete();
	}

	public boolean isLinked()
	{
		return linkedCursor != null;
	}

	public boolean isReadOnly()
	{
		return accessMode == 1;
	}

	public boolean isDeletable()
	{
		return !isRequete();
	}

	public boolean delete(String nom)
	{
		// The name is normalized as column keys are and removed from the session; it need not be
		// this cursor's name.
		SessionContext.getInstance().removeCursor(cle(nom));
		return true;
	}

	public Object cloneCursor()
	{
		return getClone();
	}

	@Override
	public WDObjet getClone()
	{
		CursorState copie;
		try
		{
			// A shallow copy that returns null when clone() is refused; the mutable parts are
			// replaced below.
			copie = (CursorState)clone();
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
		// Columns are duplicated, keyed the same way and owned by the copy, so the copy's buffer
		// is independent.
		copie.columns = new LinkedHashMap();
		for(Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnDef rubrique = ((ColumnDef)it.next()).duplicate();
			copie.columns.put(cle(rubrique.getName()), rubrique);
			rubrique.setOwner(copie);
		}
		// The default and browse columns are found again by name among the copied columns.
		copie.defaultColumn = defaultColumn != null ? copie.findColumn(defaultColumn.getName()) : null;
		copie.rubriqueParcours = rubriqueParcours != null ? copie.findColumn(rubriqueParcours.getName()) : null;
		// The rows are cloned and bound to the copy's browse column.
		copie.resultat = resultat != null ? resultat.cloneWithDriver(copie.rubriqueParcours) : null;
		// Saved positions are not carried over, and options are copied into a new map.
		copie.positions = new HashMap();
		copie.options = new HashMap(options);
		return copie;
	}

	@Override
	public void release()
	{
		// Closes and forgets the rows and every saved position; the flags keep their values.
		if(resultat != null)
			resultat.close();
		resultat = null;
		positions.clear();
	}

	// ////////////////////////////////////////////////////////
	// Fonctions de la fabrique (DatabaseFactory)

	public IndexEntry getEntry(Integer numero)
	{
		Object[] position = (Object[])positions.get(numero);
		// Wraps the saved number and row; an unknown number gives null.
		return position != null ? new IndexEntry(numero.intValue(), (Object[])position[0]) : null;
	}

	public boolean loadRecord(Integer numero, IndexEntry entree, int options)
	{
		// Option 2 keeps the saved position.
		return positionner(numero.intValue(), 2);
	}

	public void deleteRecord(Integer numero, boolean modifie, boolean silencieux)
	{
		supprimerEnregistrement(numero, 0, silencieux);
	}

	public boolean moveTo(long numero)
	{
		// Record numbers start at 1: reads the first row in browse order, then 4 moves forward 3
		// times.
		lirePremier(rubriqueParcours, true, true, 0);
		// Numbers up to 1 stay on the first row.
		if(numero > 1)
			resultat.moveForwardBy((int)numero - 1, this);
		lireCourant();
		return found;
	}

	public boolean removeAt(long numero, int options)
	{
		// Deletes only when the record was reached.
		return moveTo(numero) && supprimer(numero, options);
	}

	public boolean removeRecord(long numero, int options)
	{
		return removeAt(numero, options);
	}

	public boolean checkRecord(ColumnDef rubrique, int numero)
	{
		return moveTo(numero);
	}

	/**
	 * Compare la valeur du buffer de la rubrique à celle de l'enregistrement lu.
	 * @return 0 si égales, négatif ou positif sinon
	 */
	public int compare(ColumnDef rubrique)
	{
		Object[] courant = getEnregistrementCourant();
		Object lue = courant != null ? courant[rubrique.getPosition()] : null;
		// Compares the buffer text with the read value's text: without a current row any non-empty
		// buffer is greater, and the order is lexical, so "10" comes before "9".
		return rubrique.getString().compareTo(lue != null ? lue.toString() : "");
	}

	public boolean isEqualTo(ColumnDef rubrique)
	{
		for(Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnDef r = (ColumnDef)it.next();
			// A null column compares every column; otherwise only the given one.
			if((rubrique == null || r == rubrique) && compare(r) != 0)
				return false;
		}
		return true;
	}

	public int findIndex(ColumnDef rubrique, int valeur)
	{
		// 1-based position, so the column at position 0 gives 1; a null column gives -1.
		return rubrique != null ? rubrique.getPosition() + 1 : -1;
	}

	public int readInt(int option, int defaut)
	{
		// Values are always Integer because setOption is the only writer of the map.
		Object v = options.get(String.valueOf(option));
		return v != null ? ((Integer)v).intValue() : defaut;
	}

	public long readLong(int option, String nom, Object parametre, boolean tout)
	{
		return readInt(option, 0);
	}

	public int readIndex(int option)
	{
		return getIndexCourant() + 1;
	}

	public boolean checkFlag(int option)
	{
		// Tests bits of the access mode: with mode 1, option 1 is true and option 2 false.
		return (accessMode & option) != 0;
	}

	public boolean checkLong(long valeur, int comparateur)
	{
		long n = getCount();
		// A comparator of 0 tests equality, a negative one count < value and a positive one count
		// > value; each call runs a COUNT query.
		return comparateur == 0 ? n == valeur : (comparateur < 0 ? n < valeur : n > valeur);
	}

	public boolean testLong(long valeur, int comparateur)
	{
		return checkLong(valeur, comparateur);
	}

	public String readString(ColumnDef rubrique, int mode, WDObjet valeur)
	{
		return rubrique.getString();
	}

	public String readStrings(ColumnDef rubrique, int mode, String[] valeurs)
	{
		return rubrique.getString();
	}

	public WDChaine readChaine(ColumnDef rubrique, String[] valeurs)
	{
		return new WDChaine(rubrique.getString());
	}

	public String readFormatted(ColumnDef rubrique, WDObjet formatEntree, WDObjet formatSortie, String type)
	{
		// Without a column, the whole buffer is returned as tab-separated text.
		return rubrique != null ? rubrique.getString() : getFieldText("", "", 0);
	}

	/**
	 * @return les valeurs du buffer séparées par des tabulations
	 */
	public String getFieldText(String formatEntree, String formatSortie, int occurrence)
	{
		StringBuffer sb = new StringBuffer();
		for(Iterator it = columns.values().iterator(); it.hasNext();)
			sb.append(((ColumnDef)it.next()).getString()).append(it.hasNext() ? "\t" : "");
		return sb.toString();
	}

	/**
	 * Remplit le buffer à partir de valeurs séparées par des tabulations.
	 */
	public boolean setFieldText(CursorState cible, String valeur, String format, int occurrence)
	{
		// The -1 limit keeps trailing empty fields, so "a\t\t" gives three values.
		String[] valeurs = valeur.split("\t", -1);
		int i = 0;
		// Fewer values than columns leaves the remaining columns unchanged; extra values are
		// ignored.
		for(Iterator it = columns.values().iterator(); it.hasNext() && i < valeurs.length; i++)
			((ColumnDef)it.next()).setValeur(valeurs[i]);
		return true;
	}

	/**
	 * Copie une valeur dans la rubrique (versRubrique) ou la valeur de la rubrique dans la variable.
	 */
	public boolean copy(ColumnDef rubrique, WDObjet valeur, boolean versRubrique, boolean requete, int options)
	{
		// versRubrique chooses the direction: the variable into the column, or the column into the
		// variable.
		if(versRubrique)
			rubrique.setValeur(valeur);
		else
			valeur.setValeur(rubrique.getValeur());
		return true;
	}

	public boolean setValue(ColumnDef rubrique, boolean raz, boolean valeur, int mode)
	{
		if(raz)
			rubrique.razVariable();
		return true;
	}

	public boolean lock(ColumnDef rubrique, boolean bloquer, boolean attente, long duree, int mode)
	{
		// No lock is taken; only whether the source is open is reported.
		return isOpen();
	}

	public boolean importFile(ColumnDef rubrique, File fichier)
	{
		try
		{
			// The file's bytes become the column value; any exception returns false and leaves the
			// value unchanged.
			rubrique.setValeur(new WDChaine(FilePathResolver.readFileBytes(fichier.getPath())));
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	public boolean testRubrique(ColumnDef rubrique)
	{
		// False for a null column or an empty text.
		return rubrique != null && !rubrique.getString().equals("");
	}

	public boolean testValue(String valeur)
	{
		// True when any column's text equals the value exactly.
		for(Iterator it = columns.values().iterator(); it.hasNext();)
			if(((ColumnDef)it.next()).getString().equals(valeur))
				return true;
		return false;
	}

	/**
	 * Vérifie que les rubriques obligatoires du buffer sont renseignées.
	 */
	public boolean validate(WDObjet mode)
	{
		for(Iterator it = columns.values().iterator(); it.hasNext();)
		{
			ColumnDef rubrique = (ColumnDef)it.next();
			// Auto-increment columns are skipped because ajouter fills them after the insert; the
			// first empty mandatory column signals an error and stops the check.
			if(rubrique.isMandatory() && !rubrique.isAutoIncrement() && rubrique.getString().equals(""))
			{
				WDAPIJava.signalerErreur(getMessageAccesPropieteInterdite(rubrique.getName()));
				return false;
			}
		}
		return true;
	}
}
