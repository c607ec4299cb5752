package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.cursor.HfSource;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;

import java.util.Iterator;

/**
 * Moteur d'accès générique.
 */
public class DefaultSqlDialect extends JdbcDatabase implements HfSource {

	/** Fragments SQL/couche JDBC. Déchiffrés au chargement de la classe. */
	private static String[] fragments;

	static {
		fragments = new String[] {
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar(""))
		};
	}

	private static String decrypt(char[] chars)
	{
		int length;
		int key;
		length=chars.length;
		for(int i=0;length>
		i;i++)
		{
			switch(i%5)
			{
			case 0:
				key=40;
				break;
			case 1:
				key=84;
				break;
			case 2:
				key=119;
				break;
			case 3:
				key=6;
				break;
			default:
				key=49;
				break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return (new String(chars)).intern();
	}

	private static char[] toChar(String key)
	{
		char[] keyChrs;
		keyChrs=key.toCharArray();
		if(keyChrs.length == 1)
		{
			keyChrs[0]=(char)(keyChrs[0]^49);
		}
		return keyChrs;
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#columnList(fr.pcsoft.wdjava.framework.cursor.CursorState)
	 */
	@Override
	public String columnList(CursorState cursorState)
	{
		StringBuffer sbColumnList;
		boolean firstColumn;
		Object field;
		sbColumnList=new StringBuffer(" ");
		firstColumn=false;
		Iterator columnNames = cursorState.getColumns()
				.keySet()
				.iterator();
		field=null;
		while(columnNames.hasNext())
		{
			if(firstColumn)
			{
				sbColumnList.append("");
			}
			field=columnNames.next();
			sbColumnList.append("").append(field).append("");
			firstColumn=true;
			if(JdbcDatabase.flowFlag)
			{
				break;
			}
		}
		return sbColumnList.toString();
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#getEngineName()
	 */
	@Override
	public String getEngineName()
	{
		return fragments[5];
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#buildConnectionUrl(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	@Override
	public String buildConnectionUrl(String serverName, String login, String password, String dbName, int port)
	{
		StringBuffer sbodbc;
		sbodbc=new StringBuffer("");
		sbodbc.append(fragments[0]).append(serverName).append(fragments[3]).append(login).append(password).append(dbName).append(fragments[1]).append(port).append(fragments[2]);
		return sbodbc.toString();
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#supportsAutoIncrement()
	 */
	@Override
	public boolean supportsAutoIncrement()
	{
		return false;
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#buildCreateTable(fr.pcsoft.wdjava.framework.cursor.CursorState)
	 */
	@Override
	public String[] buildCreateTable(CursorState cursorState)
	{
		// Pas d'implémentation exploitable
		return null;
	}

	/** 
   * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#formatSequence(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long, long, java.lang.String, boolean)
	 */
	@Override
	public String formatSequence(String dbName, String prefix, String seqName, String startValue, long incrementValue, long cacheValue, String modeOrderBy, boolean modeConform)
	{
		// Pas d'implémentation exploitable
		return null;
	}

	/**
	 * Extrait la définition d'une colonne sous la forme d'une chaîne, pour inclusion dans une instruction <code>CREATE TABLE</code>.
	 * @param cursorState descriptif du curseur en cours de construction.
	 * @param columnDef définition de la colonne dont il faut extraire la définition.
	 */
	@Override
	public String describeColumn(CursorState cursorState, ColumnDef columnDef) {
		// Pas implémenté
		return null;
	}

	/**
	 * 
	 * Quote le nom d'un objet BDD passé sous la forme d'une chaîne de caractères.
	 * @param name Nom de l'objet BDD.
	 */
	@Override
	public String quoteName(String name) {
		// Pas défini
		return null;
	}

	/**
	 * Détermine si une colonne est un identity.
	 * @param cursorState descriptif du curseur en cours de construction.
	 * @param columnDef définition de la colonne dont il faut extraire la définition.
	 * @return true si l'identity automatique est utilisé.
	 */
	@Override
	public boolean isAutoIncrement(CursorState cursorState, ColumnDef columnDef)
	{
		// Pas implémenté
		return false;
	}

	/**
	 * Retourne la valeur maximale d'une colonne numérique.
	 * @param cursorState descripteur du curseur en cours de construction.
	 * @param columnDef définition de la colonne dont il faut déterminer le MAX.
	 * @return la valeur maximale trouvé.
	 */
	@Override
	public long queryMaxValue(CursorState cursorState, ColumnDef columnDef) {
		// Pas implémenté
		return 0;
	}

	/**
	 * Traduit le dernier code d'erreur en fonction de la spécificité de la base. 
	 * @return le code d'erreur traduit.
	 */
	@Override
	public int getUpdateCount()
	{
		// Aucune traduction des codes d'erreur
		return 0;
	}

	public String getTableSuffix()
	{
		return fragments[4];
	}
}
