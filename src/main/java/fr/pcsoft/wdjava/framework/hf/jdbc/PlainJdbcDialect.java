/*
 * Adapts the generic JDBC database class to the HF source contract. URL building, range queries,
 * value conversion, column definitions and identifier quoting are handed to HfSchemaBuilder.
 * connect and the two single-value queries work on the inherited connection. Every SQL and URL
 * fragment comes from the static strings table, which is filled when the class loads. queryLong
 * and isAutoIncrement do not throw on failure: they store the error in lastErrorCode and
 * lastErrorMessage, which getUpdateCount then reports.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.HfSource;
import fr.pcsoft.wdjava.framework.hf.schema.HfSchemaBuilder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.sql.SQLException;
import java.sql.Statement;

public class PlainJdbcDialect extends JdbcDatabase implements
		 HfSource
{

	/**
	 * Each entry goes through stringToChars and then decode once, at class load; the methods below
	 * pick entries by fixed index.
	 */
	private static String[] strings = {
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars("")),
		decode(stringToChars(""))};

	// Décode une chaîne masquée par un XOR sur une clé de 5 caractères
	private static String decode(char[] values) {
		int length = values.length;
        for (int i = 0; length > i; i++) {
            // The key depends on the position modulo 5; for example, position 7 gives 7 % 5 = 2
            // and so key 63.
            switch (i % 5) {
            case 0:
                   values[i] ^= 34;
                   break;
            case 1: 
                   values[i] ^= 8;
                   break;
            case 2: 
                   values[i] ^= 63;
                   break;
            case 3: 
                  values[i] ^= 49;
                  break;
            default:
                  values[i] ^= 29;
            }
        }
        // Interning makes equal decoded values share one instance.
        return (new String(values)).intern();
    }

    private static char[] stringToChars(String s) {
	    char[] valueArray = s.toCharArray();
	    // Only a one-character input gets this extra XOR with 29 before decode; longer arrays pass
	    // through unchanged.
	    if (valueArray.length == 1) {
	         int i = 0;
	         valueArray[i] ^= 29;
	    }
	    return valueArray;
 	}
 	
 	@Override
	protected int errorCodeOf(SQLException e)
	{
		// The message is lowercased so matches ignore case. A prefix match on strings[6] gives
		// 70018 and is tested first, a match of strings[7] anywhere gives 1, and anything else
		// gives 99.
		String message = e.getMessage().toLowerCase();
		if (message.startsWith(strings[6]))
		{
			return 70018;
		}
		else if (message.indexOf(strings[7]) >= 0)
		{
			return 1;
		}
		else
			return 99;
	}

	@Override 
	public Object convertValue(Object value, int type)
	{
		return HfSchemaBuilder.convertValue(value, type);
	}

	@Override
	public String buildConnectionUrl(String datasource, String hostname, String login, String password, int count)
	{
		return HfSchemaBuilder.buildKey(datasource, hostname, login, password, count);
	}
	
	@Override
	public String buildRangeQuery(String datasource, String hostname, String login, String password, long offset, long count, String occurs, boolean errorArrow)
	{
		return HfSchemaBuilder.buildFullKey(datasource, hostname, login, password, offset, count, occurs, errorArrow);
	}

	@Override
	public	boolean	connect(String connectionString, String user, String password, String fileName, String options)
	{
		String file;
        String url;
        // Si la chaine de connexion est vide, on la crée
        if (connectionString.equals(""))
        {
                // With no file name, the application name plus strings[3] is used.
                if(fileName.equals(""))
                        file = WDProjet.getInstance().getNomApplication() + strings[3];
                else
                        file = fileName;
                // The strings[3] suffix is added only when the name has no dot, so "data" gets it
                // but "data.x" does not.
                if (file.indexOf('.') == -1)
                        file += strings[3];
                url = strings[4] + file;
				// With skipLoopExit false, the built URL is passed straight to the superclass and
				// skips the prefix check below.
				if (!skipLoopExit)
						return super.connect(url, user, password, file, options);
        }
        else
        {
                file = fileName;
                url = connectionString;
        }
        // Si la chaine de connexion ne commence pas par le préfixe attendu, on rajoute un préfixe
        if (!url.toLowerCase().startsWith(strings[2]))
                url = strings[4] + url;
        return super.connect(url, user, password, file, options);
	}

	@Override 
	public	String	buildColumnDefinition(CursorState cursor, ColumnDef column)
	{
		return HfSchemaBuilder.describeField(cursor, column);
	}

	@Override 
	public	String	quoteIdentifier(String identifier)
	{
		return HfSchemaBuilder.prefixName(identifier);
	}

	@Override 
	public	String[]	buildCreateTableSql(CursorState cursor)
	{
		return HfSchemaBuilder.describeFields(cursor);
	}
	
	@Override
	public long queryLong(CursorState cursor, ColumnDef column)
	{	
		long result = 0;
		Statement statement = null;
		try
		{
			// The query is built as strings[0], the column name, strings[1] and then the table
			// fragment from the cursor.
			StringBuffer query = new StringBuffer();
			query.append(strings[0]);
			query.append(column.getName());
			query.append(strings[1]);
			query.append(cursor.sqlFragment(true, this));
			statement = connection.createStatement();
			statement.executeQuery(query.toString());
			// With no row the result stays 0, and an SQL error gives -1.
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
					// A failed close returns -1 even when the query itself succeeded.
					return -1;
				}
			}
		}
		return result;
	}
	
	
	@Override
	public	boolean	isAutoIncrement(CursorState cursor, ColumnDef column)
	{
		Statement statement = null;
		boolean autoIncrement = false;
		try
		{
			StringBuffer query = new StringBuffer();
			query.append(strings[9]);
			query.append(column.getName());
			query.append(strings[10]);
			query.append(cursor.sqlFragment(true, this));
			query.append(strings[8]);
			statement = connection.createStatement();
			statement.executeQuery(query.toString());
			// Only the metadata of the first column is read, and the result set is never advanced.
			// On error the method returns false with the error recorded.
			autoIncrement = statement.getResultSet().getMetaData().isAutoIncrement(1);
		}
		catch (SQLException e)
		{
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
				}
			}
		}

		return autoIncrement;
	}
	
	@Override
	public	int	getUpdateCount()
	{
		// This returns the last error code stored by the failure paths above, not a count of rows.
		return lastErrorCode;
	}
	
	@Override 
	public	String	getDriverName()
	{
		return strings[5];
	}	
	
	
	@Override 
	public	boolean	supportsNullableDefault()
	{
		return true;
	}
	
	
    /**
     * Generated keys and binary streams are both reported as unsupported.
     */
    @Override
	public	boolean	supportsGeneratedKeys()
	{
		return false;
	}
	
	@Override 
	public	boolean	isBinaryStreamSupported()
	{
		return false;
	}	
	
}
