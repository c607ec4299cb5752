package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.ErrorReporter;

/**
 * Contexte d'accès à une base de données (SQLite locale ou base JDBC) utilisé par une connexion.<br>
 * Chaque moteur redéfinit les opérations sous le nom qui lui est propre : chaque nom transmet par défaut
 * au nom suivant de la même opération, de sorte qu'un appel sous n'importe lequel des noms atteint le moteur.
 */
public abstract class HFSqlContext implements Cloneable
{
	public static boolean flowFlag = false;

	public int lastErrorCode = 0;
	public String lastErrorMessage = "";
	protected String identifierQuote = null;
	protected static boolean skipLoopExit = false;
	protected String databaseFileName = "";
	protected String connectedSource = "";

	// ////////////////////////////////////////////////////////
	// Connexion

	public boolean connect(String source, String utilisateur, String motDePasse, String base, String infos)
	{
		// Parameters are passed in a different order: source and base swap places, and infos
		// arrives as fichier.
		return open(base, utilisateur, motDePasse, source, infos);
	}

	public boolean open(String base, String utilisateur, String motDePasse, String source, String fichier)
	{
		return false;
	}

	public boolean disconnect()
	{
		return closeAll();
	}

	public boolean closeAll()
	{
		// Always reports success, whatever close() did.
		close();
		return true;
	}

	public boolean isConnected()
	{
		return isOpen();
	}

	public boolean isOpen()
	{
		return false;
	}

	public void close()
	{
		// rien à libérer à ce niveau
	}

	public void release()
	{
		close();
	}

	public void reset()
	{
		// Clears both the code and the message. onRequestCompleted() clears only the code.
		lastErrorCode = 0;
		lastErrorMessage = "";
	}

	public HFSqlContext copy()
	{
		try
		{
			// The clone is shallow, so lastErrorMessage and the other fields start equal to the
			// original's. If cloning fails, the same instance is returned, not a copy.
			return (HFSqlContext)clone();
		}
		catch(CloneNotSupportedException e)
		{
			ErrorReporter.reportError(e.getMessage(), e);
			return this;
		}
	}

	/**
	 * Appelé quand un ordre a été exécuté ou que la base a changé.
	 */
	public void onRequestCompleted()
	{
		lastErrorCode = 0;
	}

	public void notifyChanged()
	{
		onRequestCompleted();
	}

	public String getProviderName()
	{
		// Each name forwards to the next: getProviderName, getType, getEngineName, getDriverName.
		// An engine overriding any of them changes all earlier names. Overriding a later name so
		// that it calls an earlier one would loop forever.
		return getType();
	}

	public String getType()
	{
		return getEngineName();
	}

	public String getEngineName()
	{
		return getDriverName();
	}

	public String getDriverName()
	{
		return "";
	}

	public String getDatabasePath()
	{
		return databaseFileName;
	}

	public boolean isTransactional()
	{
		return false;
	}

	public int getLastError()
	{
		return lastErrorCode;
	}

	// ////////////////////////////////////////////////////////
	// Exécution

	/**
	 * Exécute un ordre SQL sans paramètre.
	 * @param garderCurseur vrai pour garder le résultat d'une sélection, lu ensuite par fetchRows ou fetchInt
	 */
	public boolean execute(String requete, boolean garderCurseur)
	{
		// This overload takes a boolean. The int overload below goes to executeUpdate instead.
		return runQuery(requete, garderCurseur);
	}

	public boolean runQuery(String requete, boolean garderCurseur)
	{
		return executeQuery(requete, garderCurseur);
	}

	public boolean executeQuery(String requete, boolean garderCurseur)
	{
		return false;
	}

	public boolean execute(String requete, int type)
	{
		return executeUpdate(requete, type);
	}

	public boolean executeUpdate(String requete, int type)
	{
		return false;
	}

	/**
	 * Exécute un ordre dont les valeurs sont passées en paramètres.
	 */
	public boolean executeWithArgs(String requete, int type, Object[] parametres)
	{
		return executeUpdateWithParams(requete, type, parametres);
	}

	public boolean executeUpdateWithParams(String requete, int type, Object[] parametres)
	{
		return false;
	}

	/**
	 * Exécute un ajout dont les valeurs sont passées en paramètres (l'identifiant créé est donné par getLastInsertId).
	 */
	public boolean bindAndPrepare(String requete, Object[] parametres)
	{
		return executePrepared(requete, parametres);
	}

	public boolean executePrepared(String requete, Object[] parametres)
	{
		return false;
	}

	public boolean executeAll(String[] requetes)
	{
		return executeBatch(requetes);
	}

	public boolean executeBatch(String[] requetes)
	{
		return false;
	}

	/**
	 * Lit les lignes du résultat courant dans le curseur.
	 * @return le nombre de lignes lues, -1 en cas d'erreur
	 */
	public int fetchRows(CursorState etat, ResultCursor curseur)
	{
		// A -1 from the base class means no engine read the rows.
		return -1;
	}

	public Integer fetchInt(int colonne, boolean fermer)
	{
		// Without an engine override the result is null, so callers must not unbox it unchecked.
		return getIntValue(colonne, fermer);
	}

	public Integer getIntValue(int colonne, boolean fermer)
	{
		return null;
	}

	public Object[] readRows(Object[] colonnes, int nombre, int debut)
	{
		return fetchRow(colonnes, nombre, debut);
	}

	public Object[] fetchRow(Object[] colonnes, int nombre, int debut)
	{
		return null;
	}

	public Object getLastInsertId()
	{
		return getGeneratedKey();
	}

	public Object getGeneratedKey()
	{
		return null;
	}

	public int getUpdateCount()
	{
		return 0;
	}

	public Object convertValue(Object valeur, int type)
	{
		return valeur;
	}

	public String normalizeName(String nom, String type)
	{
		return nom;
	}

	// ////////////////////////////////////////////////////////
	// SQL propre au moteur

	public String buildPath(String base, String serveur, String adresse, String etiquette, int port)
	{
		return buildConnectionUrl(base, serveur, adresse, etiquette, port);
	}

	public String buildConnectionUrl(String base, String serveur, String adresse, String etiquette, int port)
	{
		// Returns base unchanged; the server, address, label and port are ignored at this level.
		return base;
	}

	public String buildRangeQuery(String colonnes, String table, String filtre, String ordre, long debut, long nombre, String options, boolean defilement)
	{
		return formatSequence(colonnes, table, filtre, ordre, debut, nombre, options, defilement);
	}

	public String formatSequence(String colonnes, String table, String filtre, String ordre, long debut, long nombre, String options, boolean defilement)
	{
		return buildLocation(colonnes, table, filtre, ordre, debut, nombre, options, defilement);
	}

	public String buildLocation(String colonnes, String table, String filtre, String ordre, long debut, long nombre, String options, boolean defilement)
	{
		return null;
	}

	public String describeField(CursorState etat, ColumnDef rubrique)
	{
		// Chain: describeField, describeColumn, buildColumnDefinition. columnSpec enters it at
		// describeField.
		return describeColumn(etat, rubrique);
	}

	public String describeColumn(CursorState etat, ColumnDef rubrique)
	{
		return buildColumnDefinition(etat, rubrique);
	}

	public String buildColumnDefinition(CursorState etat, ColumnDef rubrique)
	{
		return rubrique.getName();
	}

	public String columnSpec(CursorState etat, ColumnDef rubrique)
	{
		return describeField(etat, rubrique);
	}

	public String columnList(CursorState etat)
	{
		StringBuffer sb = new StringBuffer();
		// Columns are joined in the iteration order of getColumns(). With quote '"' and columns A
		// and B this gives "A", "B" (each name in double quotes).
		for(Object rubrique : etat.getColumns().values())
			sb.append(sb.length() > 0 ? ", " : "").append(quoteName(((ColumnDef)rubrique).getName()));
		return sb.toString();
	}

	public String[] getColumnNames(CursorState etat)
	{
		// getColumnNames returns the CREATE TABLE statements, not the column names. The base
		// result is an empty array.
		return buildCreateTable(etat);
	}

	public String[] buildCreateTable(CursorState etat)
	{
		return buildCreateTableSql(etat);
	}

	public String[] buildCreateTableSql(CursorState etat)
	{
		return new String[0];
	}

	public long nextId(CursorState etat, ColumnDef rubrique)
	{
		// The base class returns -1 when no engine supplies the value.
		return queryMaxValue(etat, rubrique);
	}

	public long queryMaxValue(CursorState etat, ColumnDef rubrique)
	{
		return queryLong(etat, rubrique);
	}

	public long queryLong(CursorState etat, ColumnDef rubrique)
	{
		return -1;
	}

	public boolean isSupported(CursorState etat, ColumnDef rubrique)
	{
		return isAutoIncrement(etat, rubrique);
	}

	public boolean isAutoIncrement(CursorState etat, ColumnDef rubrique)
	{
		return rubrique.isAutoIncrement();
	}

	public boolean supportsAutoIncrement()
	{
		return true;
	}

	public boolean supportsNullableDefault()
	{
		return true;
	}

	public boolean supportsGeneratedKeys()
	{
		return false;
	}

	public boolean isBinaryStreamSupported()
	{
		return true;
	}

	public String quoteName(String nom)
	{
		return quoteIdentifier(nom);
	}

	public String quoteIdentifier(String nom)
	{
		// Both sides use the same quote. With no quote set the name is returned bare, for example
		// Nom stays Nom.
		return getIdentifierQuote() + nom + getIdentifierQuote();
	}

	public String getIdentifierQuote()
	{
		return identifierQuote == null ? "" : identifierQuote;
	}

	/**
	 * @return l'ordre qui crée l'index de la rubrique clé, à exécuter après la création de la table
	 */
	public static String getKeyValue(CursorState etat, ColumnDef rubrique)
	{
		// Names are not quoted here. Table CLIENT with unique key Nom gives CREATE UNIQUE INDEX IF
		// NOT EXISTS CLIENT_Nom ON CLIENT (Nom).
		String table = etat.getDisplayName(false, null);
		return "CREATE " + (rubrique.isUnique() ? "UNIQUE " : "") + "INDEX IF NOT EXISTS " + table + "_" + rubrique.getName() + " ON " + table + " (" + rubrique.getName() + ")";
	}
}
