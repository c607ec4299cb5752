/*
 * Produces MySQL-specific text for the JDBC layer: connection URLs, sequence clauses, column
 * definitions and CREATE TABLE statements. Each is assembled by concatenating entries of a static
 * fragment table that the class initializer fills by XOR-decoding literals. buildCreateTable calls
 * describeColumn for every non-composite column and gathers key clauses in a second buffer.
 * isAutoIncrement and queryMaxValue run queries on the inherited connection and, on SQLException,
 * store the code and message that getUpdateCount then maps to compatibility codes. Several
 * builders depend on the shared static JdbcDatabase.flowFlag, which buildCreateTable may invert.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.HfSource;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;

/**
 * Moteur d'accès MySQL.
 */
public class MySqlDialect extends JdbcDatabase implements HfSource {

	/** Fragments SQL/couche JDBC. Déchiffrés au chargement de la classe. */
	private static String[] fragments;

	static {
		// Positions matter: the methods read fragments by fixed index (0 to 38), so inserting or
		// reordering an entry shifts the text every builder emits.
		fragments = new String[] {
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar("")), decrypt(toChar("")),
			decrypt(toChar(""))
		};
	}

	/**
	 * Mutates the given array in place, XORing each char with a key chosen by its index modulo 5,
	 * cycling 71, 49, 45, 16, 66; for example index 7 gives 7 % 5 = 2, so key 45. Interning lets
	 * equal decoded fragments share one instance.
	 */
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
				key=71;
				break;
			case 1:
				key=49;
				break;
			case 2:
				key=45;
				break;
			case 3:
				key=16;
				break;
			default:
				key=66;
				break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return (new String(chars)).intern();
	}

	/**
	 * Only a one-character input is pre-XORed with 66; empty and longer inputs pass through, so a
	 * single char is XORed twice, with 66 here and then 71 at index 0 in decrypt.
	 */
	private static char[] toChar(String key)
	{
		char[] keyChrs;
		keyChrs=key.toCharArray();
		if(keyChrs.length == 1)
		{
			keyChrs[0]=(char)(keyChrs[0]^66);
		}
		return keyChrs;
	}

	@Override
	public String getEngineName()
	{
		return fragments[5];
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#supportsAutoIncrement()
	 */
	@Override
	public boolean supportsAutoIncrement()
	{
		return true;
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#formatSequence(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long, long, java.lang.String, boolean)
	 */
	@Override
	public String formatSequence(String dbName, String prefix, String seqName, String startValue, long incrementValue, long cacheValue, String modeOrderBy, boolean modeConform)
	{
		// Parameters are appended in a fixed order; prefix, seqName and startValue follow one
		// another with no fragment between them.
		StringBuffer mysqlseq=new StringBuffer("");
		mysqlseq.append(fragments[1]).append(dbName).append(fragments[0]).append(prefix).append(seqName).append(startValue).append(fragments[2]).append(incrementValue).append(fragments[6]).append(cacheValue);
		return mysqlseq.toString();
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.hf.jdbc.JdbcDatabase#buildConnectionUrl(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	@Override
	public String buildConnectionUrl(String serverName, String login, String password, String dbName, int port)
	{
		StringBuffer mysql=new StringBuffer("");
		mysql.append(fragments[1]).append(serverName).append(fragments[0]).append(login).append(password).append(dbName);
		// A port of -1 or below omits the port part; 0 and any positive port are appended after
		// fragments[2], so 3306 adds fragments[2] then 3306.
		if(port>-1)
		{
			mysql.append(fragments[2]).append(port);
		}
		return mysql.toString();
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.hf.jdbc.JdbcDatabase#executeUpdate(java.lang.String, int)
	 */
	@Override
	public boolean executeUpdate(String query, int QueryType)
	{
		// A positive QueryType is appended after fragments[2] (3 gives query + fragments[2] +
		// "3"); zero or negative leaves the query unchanged, and the superclass still receives the
		// original QueryType.
		String newQuery = QueryType>0 ? query+fragments[2]+QueryType : query;
		return super.executeUpdate(newQuery, QueryType);
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#describeColumn(fr.pcsoft.wdjava.framework.cursor.CursorState, fr.pcsoft.wdjava.framework.cursor.ColumnDef)
	 */
	@Override
	public String describeColumn(CursorState cursorState, ColumnDef columnDef)	{
		// Read once so the whole switch sees a single value of the shared static flag.
		boolean flag = JdbcDatabase.flowFlag;
		// Cleared for long type 2 columns and for types 24 and 38, which suppresses the default
		// clause below.
		boolean emitDefault = true;

		StringBuffer rubrQ = new StringBuffer("");
		rubrQ.append(columnDef.getName()).append(" ");

		// Quand le drapeau de contrôle est levé, chaque cas enchaîne sur le suivant
		switch(columnDef.getFieldType()) {
		// With flowFlag false each case appends its own type fragment and stops; type 28 also
		// appends the column size.
		case 28:
			rubrQ.append(fragments[26]).append(columnDef.getSize()).append("");
			if(!flag) break;
		case 37:
			rubrQ.append(fragments[32]);
			if(!flag) break;
		case 12:
			rubrQ.append(fragments[17]);
			if(!flag) break;
		case 2:
		{
			int maxLen = columnDef.getSize();
			// Above 256 the length-less fragments[33] is used and no default is emitted: size 300
			// gives fragments[33], while size 100 gives fragments[26] followed by 100.
			if(maxLen > 256) {
				rubrQ.append(fragments[33]);
				emitDefault = false;
				if(!flag) break;
			}
			rubrQ.append(fragments[26]).append(maxLen).append("");
			if(!flag) break;
		}
		case 14:
			rubrQ.append(fragments[36]);
			if(!flag) break;
		case 34:
			rubrQ.append(fragments[30]);
			if(!flag) break;
		case 35:
			rubrQ.append(fragments[28]);
			if(!flag) break;
		case 4:
			rubrQ.append(fragments[32]);
			if(!flag) break;
		case 3:
			rubrQ.append(fragments[18]);
			if(!flag) break;
		case 5:
			rubrQ.append(fragments[28]);
			if(!flag) break;
		case 25:
			rubrQ.append(fragments[19]);
			if(!flag) break;
		case 36:
			rubrQ.append(fragments[37]);
			if(!flag) break;
		case 9:
			rubrQ.append(fragments[16]);
			if(!flag) break;
		case 26:
			rubrQ.append(fragments[23]);
			if(!flag) break;
		case 27:
			rubrQ.append(fragments[25]);
			if(!flag) break;
		case 6:
			rubrQ.append(fragments[24]);
			if(!flag) break;
		case 7:
			rubrQ.append(fragments[34]);
			if(!flag) break;
		case 11:
			rubrQ.append(fragments[21]);
			if(!flag) break;
		case 24:
			rubrQ.append(fragments[20]);
			emitDefault = false;
			if(!flag) break;
		case 38:
			rubrQ.append(fragments[27]);
			emitDefault = false;
			if(!flag) break;
		case 30:
			rubrQ.append(fragments[29]);
			if(!flag) break;
		case 29:
			rubrQ.append(fragments[38]);
			if(!flag) break;
		case 17:
			rubrQ.append(fragments[35]);
			break;
		default:
			break;
		}

		// The default is rendered through cursorState.formatValue, so its formatting follows that
		// method; a null default adds nothing.
		if(columnDef.getDefaultValue() != null && emitDefault) {
			rubrQ.append(fragments[22]).append(cursorState.formatValue(columnDef, columnDef.getDefaultValue()));
		}
		// Appended regardless of type or default.
		if(columnDef.isNotNull()) {
			rubrQ.append(fragments[31]);
		}
		return rubrQ.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAutoIncrement(CursorState cursorState, ColumnDef columnDef)
	{
		boolean retour;
		Statement stmtLocal;
		retour=false;
		stmtLocal=null;
		try
		{
			// The query names only this column, so the result-set metadata holds it at index 1.
			StringBuffer infQ=(new StringBuffer()).append(fragments[14]).append(columnDef.getName()).append(fragments[0])
			.append(cursorState.getTableName(true, this))
			.append(fragments[15]);
			stmtLocal=connection.createStatement();
			stmtLocal.executeQuery(infQ.toString());
			// Only metadata is read; no row is fetched.
			retour=stmtLocal.getResultSet().getMetaData().isAutoIncrement(1);
		}
		catch(SQLException ex)
		{
			// On failure retour stays false and the error is kept for getUpdateCount.
			lastErrorCode =  ex.getErrorCode();
			lastErrorMessage = ex.getLocalizedMessage();
		}
		finally
		{
			// Closing the statement also closes its result set; a failure here overwrites any
			// error recorded above.
			if(stmtLocal!=null)
			{
				try
				{
					stmtLocal.close();
				}
				catch(SQLException ex)
				{
					lastErrorCode =  ex.getErrorCode();
					lastErrorMessage = ex.getLocalizedMessage();
				}
			}
		}
		return retour;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public String quoteName(String name)
	{
		// Only a prefix is added; nothing is appended after the name.
		return fragments[3]+name;
	}

	/** (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.cursor.HfSource#buildCreateTable(fr.pcsoft.wdjava.framework.cursor.CursorState)
	 */
	@Override
	public String[] buildCreateTable(CursorState cursorState)
	{
		String createClauses[];
		StringBuffer pk;
		StringBuffer colBuf;
		boolean flag;
		boolean hasKey;
		flag=JdbcDatabase.flowFlag;
		hasKey=false;
		// colBuf holds the column definitions and pk the key and index clauses; they are joined
		// only at the end so the keys follow all columns.
		colBuf=new StringBuffer(fragments[10]);
		colBuf.append(cursorState.getTableName(true, this)).append("");
		pk=new StringBuffer();
		for(ColumnDef columnDef : (Collection<ColumnDef>)cursorState.getColumns().values())
		{
			// Composite keys get no column definition, only the key clause built below.
			if(!columnDef.isCompositeKey())
			{
				colBuf.append(describeColumn(cursorState, columnDef));
				colBuf.append(fragments[6]);
			}
			keyType:
			{
				if(columnDef.isPrimaryKey())
				{
					// hasKey makes the first key column of the table emit fragments[8]; each later
					// primary key emits fragments[11] instead.
					if(!hasKey)
					{
						pk.append(fragments[8]);
						hasKey=true;
						if(!flag)
						{
							break keyType;
						}
					}
					pk.append(fragments[11]);
					if(!flag)
					{
						break keyType;
					}
				}
				if(columnDef.isUnique())
				{
					// A unique column opens the key section only when none is open yet and the
					// cursor has no primary key; otherwise it emits fragments[11].
					if((!hasKey)&&(!cursorState.hasPrimaryKey()))
					{
						pk.append(fragments[8]);
						hasKey=true;
						if(!flag)
						{
							break keyType;
						}
					}
					pk.append(fragments[11]);
					if(!flag)
					{
						break keyType;
					}
				}
				// Index type 1 emits fragments[11] and type 2 emits fragments[9]; other values add
				// nothing here.
				if(columnDef.getIndexType()==1)
				{
					pk.append(fragments[11]);
					if(!flag)
					{
						break keyType;
					}
				}
				if(columnDef.getIndexType()==2)
				{
					pk.append(fragments[9]);
				}
			}
			keyColumns:
			{
				// Components follow the key name, separated by fragments[6], e.g. a, b, c give a,
				// fragments[6], b, fragments[6], c.
				if(columnDef.isCompositeKey())
				{
					pk.append(columnDef.getName()).append("");
					int i=0;
					Iterator kr=columnDef.getComponents().keySet().iterator();
					while(kr.hasNext())
					{
						if(i>0)
						{
							pk.append(fragments[6]);
						}
						String component=(String)kr.next();
						pk.append(component);
						i++;
						if(flag)
						{
							break;
						}
					}
					pk.append("");
					if(!flag)
					{
						break keyColumns;
					}
				}
				if(columnDef.isIndexed()||columnDef.isPrimaryKey())
				{
					pk.append("").append(columnDef.getName());
					// Type 2 columns over 256 also get their size and fragments[7] in the index
					// clause, matching the length-less type describeColumn gives them.
					if((columnDef.getFieldType()==2)&&(columnDef.getSize()>256))
					{
						pk.append("").append(columnDef.getSize()).append(fragments[7]);
						if(flag)
						{
							pk.append("");
						}
					}
					else
					{
						pk.append("");
					}
				}
			}
			if(flag)
			{
				break;
			}
		}
		createClauses=new String[1];
		// Only one trailing comma left after trimming is removed, e.g. "x, " trims to "x," and
		// then becomes "x".
		String fix=colBuf.toString().trim();
		int t=fix.lastIndexOf(',');
		if(t==fix.length()-1)
		{
			fix=fix.substring(0, fix.length()-1);
		}
		StringBuffer sbPk = (new StringBuffer(fix)).append(pk.toString().trim());
		createClauses[0] = sbPk.toString()+"";
		// When WDObjet.toggleFlag is set, the shared flowFlag is inverted, changing how the next
		// describeColumn or buildCreateTable call in any class reading it behaves.
		if(WDObjet.toggleFlag)
		{
			JdbcDatabase.flowFlag=!flag;
		}
		return createClauses;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public long queryMaxValue(CursorState cursorState, ColumnDef columnDef) {
		// Returns 0 when no row comes back or MAX is SQL NULL (getLong gives 0), and -1 after any
		// SQLException, including one on close after a successful read.
		long maxF=0;
		Statement stmtLocal=null;
		try {
			StringBuffer statement = new StringBuffer();
			statement.append(fragments[12]).append(columnDef.getName())
			.append(fragments[13]).append(cursorState.getTableName(true,this));
			stmtLocal = connection.createStatement();
			stmtLocal.executeQuery(statement.toString());
			if(stmtLocal.getResultSet().next()) {
				maxF = stmtLocal.getResultSet().getLong(1);
			}
		} catch (SQLException ex) {
			maxF = -1;
			this.lastErrorCode =  ex.getErrorCode();
			this.lastErrorMessage = ex.getLocalizedMessage();
		} finally {
			if(stmtLocal != null) {
				try {
					stmtLocal.close();
				} catch (SQLException ex) {
					maxF = -1;
					this.lastErrorCode =  ex.getErrorCode();
					this.lastErrorMessage = ex.getLocalizedMessage();
				}
			}
		}
		return maxF;
	}

	/**
	 * Traduit le dernier code d'erreur MySQL en fonction de la spécificité de la base. 
	 * @return le code d'erreur traduit.
   */
	@Override
	public int getUpdateCount()
	{
		int compatCode;
		// Maps the last recorded vendor code: 1062 becomes 1, 1054 becomes 3, 1146 becomes 70018,
		// and any other value, such as 0, becomes 99.
		switch(this.lastErrorCode)
		{
			case 1062:
				// clé en double
				compatCode = 1;
				break;
			case 1054:
				// colonne inconnue
				compatCode = 3;
				break;
			case 1146:
				// table inexistante
				compatCode = 70018;
				break;
			default:
				compatCode = 99;
				break;
		}
		return compatCode;
	}

	/**
	 * Returns the fixed fragments[4], independent of any table or cursor.
	 */
	public String getTableSuffix()
	{
		return fragments[4];
	}
}
