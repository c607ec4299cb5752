/*
 * Builds SQL text for a JDBC dialect of its own rather than delegating it. It produces type
 * clauses chosen by numeric field-type codes, column definitions, a table-creation statement list
 * and connection strings, all put together from fragments of a static strings table. After the
 * superclass connects, connect moves the connection to read-uncommitted isolation when the driver
 * supports it. The shared skipLoopExit flag changes control flow throughout: when it is true,
 * switch cases fall through into the following cases and loops stop after their first pass. Some
 * capabilities are fixed: auto-increment detection is false, the update count is 0 and there is no
 * generated key.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.HfSource;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TransactionalJdbcDialect extends JdbcDatabase
		 implements HfSource                                                                              
{


	/**
	 * This is the pattern given to TextUtils2.resolveName by quoteIdentifier, together with the
	 * unquoted and original identifier.
	 */
	private static final String TEMPLATE = decode(stringToChars(""));

	private static String[] strings = {
	 decode(stringToChars("")),//0
	 decode(stringToChars("")),//1
	 decode(stringToChars("")),//2
	 decode(stringToChars("")),//3
	 decode(stringToChars("")),//4
	 decode(stringToChars("")),//5
	 decode(stringToChars("")),//6
	 decode(stringToChars("")),//7  
	 decode(stringToChars("")),//8
	 decode(stringToChars("")),//9
	 decode(stringToChars("")),//10
	 decode(stringToChars("")),//11
	 decode(stringToChars("")),//12
	 decode(stringToChars("")),//13
	 decode(stringToChars("")),//14
	 decode(stringToChars("")),//15
	 decode(stringToChars("")),//16
	 decode(stringToChars("")),//17
	 decode(stringToChars("")),//18
	 decode(stringToChars("")),//19
	 decode(stringToChars("")),//20
	 decode(stringToChars("")),//21
	 decode(stringToChars("")),//22
	 decode(stringToChars("")),//23
	 decode(stringToChars("")),//24
	 decode(stringToChars("")),//25
	 decode(stringToChars("")),//26
	 decode(stringToChars("")),//27
	 decode(stringToChars("")),//28  
	 decode(stringToChars("")),//29
	 decode(stringToChars("")),//30
	 decode(stringToChars("")),//31
	 decode(stringToChars("")),//32
	 decode(stringToChars("")),//33  
	 decode(stringToChars("")),//34
	 decode(stringToChars("")),//35
	 decode(stringToChars("")),//36
	 decode(stringToChars("")),//37
	 decode(stringToChars("")),//38
	 decode(stringToChars(""))};//39


	// Encadre l'expression de colonne selon le type donné
	public static String formatColumnExpression(String column, int type)
	{
		// Types 14, 11 and 34 wrap the column between a pair of fragments, and any other type
		// yields an empty string. When skipLoopExit is true, type 14 also falls through and
		// appends the wrappers for 11 and 34.
		boolean checkSkip = skipLoopExit;
		StringBuffer buffer = new StringBuffer();
		switch (type)
		{
		case 14:
			{
			buffer.append(strings[33]).append(column).append(strings[34]);
			if (!checkSkip) break;
			}
		case 11:
			{
			buffer.append(strings[30]).append(column).append(strings[32]);
			if (!checkSkip) break;
			}
		case 34:
			{
			buffer.append(strings[31]).append(column).append(strings[35]);
			}
			break;
		}
		return buffer.toString();
	}

	// Décode une chaîne masquée par un XOR sur une clé de 5 caractères
    private static String decode(char[] valueArray) {
		int valueArrayLen = valueArray.length;
		for (int i = 0; valueArrayLen > i; ++i) {
			int key;
			// The key comes from the position modulo 5; for example, position 8 gives 8 % 5 = 3
			// and so key 53.
			switch (i % 5) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 8;
			}

			valueArray[i] ^= key;
		}

		return (new String(valueArray)).intern();
     }

	private static char[] stringToChars(String s) {
		char[] valueArray = s.toCharArray();
		if (valueArray.length == 1) {
			int i = 0;
			// A one-character input is XORed with 8 here and then with 118 in decode, since it
			// sits at position 0.
			valueArray[i] ^= 8;
		}

		return valueArray;
	}


	@Override
	protected Object readDateColumn(ColumnDef column, ResultSet resultSet, int index) throws SQLException
	{
		// Dates are read as full timestamps, so the time part is kept.
		return resultSet.getTimestamp(index);
	}

	@Override
	public	String	normalizeName(String name, String schema)
	{
		// The schema appears twice: strings[29], schema, strings[27], name, strings[26], schema,
		// strings[28].
		StringBuffer buffer = new StringBuffer(strings[29]);
		buffer.append(schema);
		buffer.append(strings[27]);
		buffer.append(name);
		buffer.append(strings[26]);
		buffer.append(schema);
		buffer.append(strings[28]);
		return buffer.toString();
	}
	
	@Override
	public String buildConnectionUrl(String datasource, String hostname, String login, String password, int count)
	{
		StringBuffer buffer = new StringBuffer("");
		// A count of 0 or more writes strings[21] followed by the count, for example strings[21]
		// then "50". A count of -1 or less writes strings[23] instead. The remaining parts are
		// joined with strings[22] only between datasource and hostname.
		if (count > -1)
		{
			buffer.append(strings[21]);
			buffer.append(count);
			if (skipLoopExit)
					buffer.append(strings[23]);
		}
		else	
			buffer.append(strings[23]);
		buffer.append(datasource);
		buffer.append(strings[22]);
		buffer.append(hostname);
		buffer.append(login);
		buffer.append(password);
		return buffer.toString();
	}

	@Override
	public String buildRangeQuery(String source, String schema, String database, String cursor, long start, long pageSize, String filter, boolean scrolling)
	{
		// Only a start of 0 produces text, with pageSize passed on as the count; the schema,
		// database and cursor arguments fill the hostname, login and password slots. Any other
		// start returns an empty string.
		if(start == 0)
			return buildConnectionUrl(source, schema, database, cursor, (int)pageSize);
		else
			return ("");
	}




	@Override
	public	boolean	connect(String connectionString, String user, String password, String fileName, String options)
	{
		boolean connected = super.connect(connectionString, user, password, fileName, options);
        // The isolation change is tried only after the superclass reports success and a connection
        // exists.
        if (connected && connection != null)
        {
			// Passe en lecture non validée si le driver le permet
			try
			{
				DatabaseMetaData metaData = connection.getMetaData();
	            if (metaData.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED))
	            {
					connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	            }
			}
			catch(SQLException e)
			{
				// A metadata or isolation failure is reported through signalerErreur with two
				// formatted messages. connect still returns the superclass result.
				WDAPIJava.signalerErreur(
					WDMSG.formatMessage(
						 strings[37], 
						 connectionString, fileName) + '\n' + 
					WDMSG.formatMessage(
						 strings[36], 
						 fileName, String.valueOf(e.getErrorCode()), e.getMessage()));
			} 	
        }
        return connected;
	}
	
	@Override
	public boolean executePrepared(String query, Object[] argsData)
	{
		return super.executePrepared(query, argsData);
	}
	
    @Override	
	public	String	buildColumnDefinition(CursorState cursor, ColumnDef column)
	{ 
		boolean checkSkip = skipLoopExit;
		// The definition is the name, a space and then a type clause chosen by field type. Types
		// 28 and 2 also append the size, and an unlisted type gets no type clause.
		StringBuffer buffer = new StringBuffer("");
		buffer.append(column.getName());
		buffer.append(" ");
		switch (column.getFieldType())
		{
		case 28:
			{
			buffer.append(strings[14]);
			buffer.append(column.getSize());
			buffer.append("");
			// With skipLoopExit false, each case appends only its own clause; when it is true,
			// every later case's clause is appended as well.
			if (!checkSkip) break;
			}
		case 37:
			{
			buffer.append(strings[15]);
			if (!checkSkip) break;
			}
		case 12:
			{
			buffer.append(strings[12]);
			if (!checkSkip) break;
			}
		case 2:
			{
			buffer.append(strings[5]);
			buffer.append(column.getSize());
			buffer.append("");
			if (!checkSkip) break;
			}
		case 14:
			{
			buffer.append(strings[20]);
			if (!checkSkip) break;
			}
		case 34:
			{
			buffer.append(strings[20]);
			if (!checkSkip) break;
			}
		case 35:
			{
			buffer.append(strings[13]);
			if (!checkSkip) break;
			}
		case 4:
			{
			buffer.append(strings[17]);
			if (!checkSkip) break;
			}
		case 3:
			{
			buffer.append(strings[7]);
			if (!checkSkip) break;
			}
		case 5:
			{
			buffer.append(strings[16]);
			if (!checkSkip) break;
			}
		case 25:
			{
			buffer.append(strings[13]);
			if (!checkSkip) break;
			}
		case 36:
			{
			buffer.append(strings[3]);
			if (!checkSkip) break;
			}
		case 9:
			{
			buffer.append(strings[7]);
			if (!checkSkip) break;
			}
		case 26:
			{
			buffer.append(strings[16]);
			if (!checkSkip) break;
			}
		case 27:
			{
			buffer.append(strings[13]);
			if (!checkSkip) break;
			}
		case 6:
			{
			buffer.append(strings[4]);
			if (!checkSkip) break;
			}
		case 7:
			{
			buffer.append(strings[18]);
			if (!checkSkip) break;
			}
		case 11:
			{
			buffer.append(strings[20]);
			if (!checkSkip) break;
			}
		case 24:
			{
			buffer.append(strings[6]);
			if (!checkSkip) break;
			}
		case 38:
			{
			buffer.append(strings[11]);
			if (!checkSkip) break;
			}
		case 30:
			{
			buffer.append(strings[10]);
			if (!checkSkip) break;
			}
		case 29:
			{
			buffer.append(strings[19]);
			if (!checkSkip) break;
			}
		case 17:
			{
			buffer.append(strings[9]);
			}
			break;
		}
    
		// A default is written only when one is set and the column is not flagged as default-null;
		// the cursor renders the value.
		if(column.getDefault() != null && !column.isDefaultNull())
			buffer.append(strings[8]).append(cursor.fragmentFor(column, column.getDefault()));
		// The not-null fragment is added only for columns that are not nullable and not a primary
		// key.
		if (!column.isNullable() && !column.isPrimaryKey())
			buffer.append(strings[2]);
		return buffer.toString();
	}

	@Override
	public	String quoteIdentifier(String identifier)
	{ 
		// One character is stripped from each end only when the identifier both starts and ends
		// with the driver quote. With a quote of ", the identifier "abc" becomes abc. The length
		// check leaves a lone quote character as it is.
		String quote = getIdentifierQuote();
		String unquoted = identifier;
		if (quote != null && !quote.equals("") && identifier.startsWith(quote) && identifier.endsWith(quote) 
			&& identifier.length() > 1)
			unquoted = identifier.substring(1, identifier.length() - 1);	
		return TextUtils2.resolveName(TEMPLATE, new String[] {unquoted, identifier});
	}

	@Override	
	public	String[]	buildCreateTableSql(CursorState cursor)
	{
		boolean checkSkip = skipLoopExit;
		ArrayList list = new ArrayList();
		String text = "";
		// The statement starts with strings[25] and the table fragment, and each column definition
		// is then followed by strings[24].
		StringBuffer createSql = new StringBuffer(strings[25]);
		createSql.append(cursor.sqlFragment(true, this));
		createSql.append("");   
		int index = 0;
		String definition =""; // définition de la colonne courante
		Collection columns = cursor.getColumns().values();
		Iterator columnIterator = columns.iterator();
		while (columnIterator.hasNext())
  	    {
  	    	ColumnDef column = (ColumnDef)columnIterator.next();
			// Virtual columns get no definition, but columnSpec is still asked for their extra
			// statements.
			if (!column.isVirtual())
			{
	  	    	definition = buildColumnDefinition(cursor, column);
				createSql.append(definition);
	  	    	createSql.append(strings[24]);
			}
	  	    // Instructions supplémentaires, placées après la création de la table
	  	    text = columnSpec(cursor, column);
			if(text != null && !text.equals(""))
			{
				list.add(text.toString());
			}	
			// When skipLoopExit is true, WDObjet.toggleFlag is flipped and the loop stops after
			// the first column.
			if (checkSkip)
			{
				WDObjet.toggleFlag=!WDObjet.toggleFlag;
				break;
			}
  	    }

		text=createSql.toString().trim();
		// After trimming, a single trailing ',' is removed, so the separator after the last column
		// goes away only when it ends in a comma.
		int commaIndex = text.lastIndexOf(','); 
	    if(commaIndex == text.length()-1)	// Suppression du dernier , s'il existe
			text=text.substring(0, text.length()-1);
		text+="";
	    // The table statement is placed first, and the extra statements follow in column order.
	    list.add(0, text);
		list.trimToSize();
	    String[] result = new String[list.size()];
	    Iterator resultIterator = list.iterator();
		while (resultIterator.hasNext())
		{
			result[index] = (String)resultIterator.next();
			index++;
			// When skipLoopExit is true, only the first slot is filled and the rest stay null.
			if (checkSkip)break;
		}
	    return result;
	}




	@Override
	public long queryLong(CursorState cursor, ColumnDef column)
	{	
		long result = 0;
		Statement statement = null;
		try
		{
			// The query is built as strings[0], the column name, strings[1] and the table
			// fragment. An SQL error gives -1, no row gives 0, and a failed close also returns -1.
			StringBuffer query = new StringBuffer();
			query.append(strings[0]);
			query.append(column.getName());
			query.append(strings[1]);
			query.append(cursor.sqlFragment(true, this));
			statement = connection.createStatement();
			statement.executeQuery(query.toString());
			if (statement.getResultSet().next())
			{
				result = statement.getResultSet().getLong(1);
			}
		}
		catch (SQLException e)
		{
			result = -1;
			lastErrorCode = e.getErrorCode();
			lastErrorMessage = e.getLocalizedMessage();
		}
		finally
		{
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch(SQLException closeError)
				{
					lastErrorCode = closeError.getErrorCode();
					lastErrorMessage = closeError.getLocalizedMessage();
					return -1;
				}
			}
		}
		return result;
	}
	

	@Override
	public	boolean	isAutoIncrement(CursorState cursor, ColumnDef column)
	{
		// These answers are fixed and do not depend on the cursor, the column or the connection.
		return false;
	}
	
	@Override
	public	int	getUpdateCount()
	{
		return 0;
	}


	@Override
	public	Object getGeneratedKey()
	{
		return null;
	}

	@Override
	public	boolean	supportsNullableDefault()
	{
		return false;
	}

	@Override    
 	public	boolean	supportsGeneratedKeys()
	{
		return false;
	}

	public String getSuffix()
	{
		return strings[39];
	}
	
	@Override
	public	String	getDriverName()
	{
		return strings[38];
	}
	
}
