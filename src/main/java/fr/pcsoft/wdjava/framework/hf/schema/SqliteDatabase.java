/*
 * Adapts an Android SQLite database to the HFSqlContext interface: open picks or creates the
 * database file, then runQuery and executeStatement run SQL and either keep a Cursor in the shared
 * cursor field or drop it. fetchRows, fetchInt and readRows read from that cursor afterwards, so
 * runQuery must have left a cursor (keepCursor true) before any of them is called. fetchRows and
 * readRows close and clear the cursor in their finally block; fetchInt does so only when
 * forceClose is true. SQLite failures are caught and stored in lastErrorCode and lastErrorMessage,
 * and the caller sees false, -1 or null instead of an exception. Naming, paths, field descriptions
 * and value conversion are handed to HfSchemaBuilder.
 */
package fr.pcsoft.wdjava.framework.hf.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.WDDetailedException;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.HFSqlContext;
import fr.pcsoft.wdjava.framework.cursor.ResultCursor;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.MemorySizes;
import fr.pcsoft.wdjava.holiday.StorageUtil;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.io.File;
import java.util.Iterator;

public class SqliteDatabase extends HFSqlContext {
	/**
	 * Message and SQL text table built once at class load: each entry is passed through
	 * decodeChars and then decodeString, and the rest of the class refers to entries only by
	 * index.
	 */
	private static String[] strings = new String[] {
			// 0
			decodeString(decodeChars("")),
			// 1
			decodeString(decodeChars("")),
			// 2
			decodeString(decodeChars("")),
			// 3
			decodeString(decodeChars("")),
			// 4
			decodeString(decodeChars("")),
			// 5
			decodeString(decodeChars("")),
			// 6
			decodeString(decodeChars("")),
			// 7
			decodeString(decodeChars("")),
			// 8
			decodeString(decodeChars("")),
			// 9
			decodeString(decodeChars("")),
			// 10
			decodeString(decodeChars("")),
			// 11
			decodeString(decodeChars("")),
			// 12
			decodeString(decodeChars("")),
			// 13
			decodeString(decodeChars("")),
			// 14
			decodeString(decodeChars("")),
			// 15
			decodeString(decodeChars("")),
			// 16
			decodeString(decodeChars("")),
			// 17
			decodeString(decodeChars("")),
			// 18
			decodeString(decodeChars("")),
			// 19
			decodeString(decodeChars("")) };
	/**
	 * Null until open succeeds, and set back to null by close, release and a disconnect that
	 * leaves no open handle; isOpen counts both null and a closed handle as not open.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Single result set shared between runQuery, which sets it, and the readers, which consume and
	 * clear it; a later runQuery with keepCursor simply replaces the reference.
	 */
	private Cursor cursor = null;
	/**
	 * Row id from the last executeInsert; it keeps its previous value when a statement runs only
	 * through execute, and starts at 0.
	 */
	private long lastInsertId = 0;


	/**
	 * Turns a SQLite exception into a framework error code: 70018 when the lower-cased message
	 * starts with strings[7], otherwise the generic 99.
	 */
	private final int errorCode(SQLiteException exception)
	{
				 int errorCode=99;
					if(exception.getMessage().toLowerCase().startsWith(strings[7]))
							{
							errorCode=70018;
							}
					return errorCode;
	}

	/**
	 * Reads one column of the current row as a Java object chosen by field type; SQL NULL gives
	 * null before the type is consulted. Example: a type 5 column holding 42 yields Integer 42,
	 * and a type 28 column yields its blob wrapped in a WDChaine. Unlike fetchRows, type 100 gives
	 * null here rather than a Double.
	 */
	private final Object readColumn(int columnIndex,int noColumnType)
	{
				 Object value;
					if(cursor.isNull(columnIndex))
							{
							value=null;
							}
						else
							{
							switch(noColumnType)
								{
								case 3:
								case 4:
								case 9:
								case 36:
								case 37:
									value=Short.valueOf(cursor.getShort(columnIndex));
									break;
								case 5:
								case 26:
								case 38:
									value=Integer.valueOf(cursor.getInt(columnIndex));
									break;
								case 6:
									value=Float.valueOf(cursor.getFloat(columnIndex));
									break;
								case 7:
									value=Double.valueOf(cursor.getDouble(columnIndex));
									break;
								case 24:
								case 25:
								case 27:
									value=Long.valueOf(cursor.getLong(columnIndex));
									break;
								case 28:
								case 29:
								case 30:
									byte[] data=cursor.getBlob(columnIndex);
									WDChaine chaine=new WDChaine(data);
									value=chaine;
									break;
								case 99:
								case 100:
									value=null;
									break;
								default:
									value=cursor.getString(columnIndex);
									break;
								}
							}
					 return value;
	}

	/**
	 * Placeholders are 1-based, so argument k of the array is bound to index k+1. Non-WDObjet
	 * values are bound as their toString text, and a null argument binds nothing, which SQLite
	 * treats as NULL on a freshly compiled statement.
	 */
	private void bindArguments(SQLiteStatement statement,Object[] arguments) throws SQLiteException
	{
				for (int i = 1, t = arguments.length; i <= t; i++) {
					if (arguments[i - 1] instanceof WDObjet) {
						// On regarde si ce n'est pas un contenu binaire
						boolean statementIsBitmap = false;
						byte[] statementBitmap = null;
						// A binary memo is bound as its own bytes; any other WDObjet has its
						// string value read as a file path and the file's bytes are bound.
						if (((WDObjet) arguments[i - 1]).isMemoBinaire()) {
							statementBitmap = ((WDObjet) arguments[i - 1]).getDonneeBinaire();
							statementIsBitmap = true;
						} else {
							// Sinon la valeur est lue comme un chemin de fichier
							String path = ((WDObjet) arguments[i - 1]).getString();
							try {
								statementBitmap = FilePathResolver.readFileBytes(path);
								statementIsBitmap = true;
							} catch (WDDetailedException e) {
								ErrorReporter.reportError(strings[1], e);
							}
						}
						// Reading the file failed, so the object's binary data is bound and the
						// argument is finished.
						if (!statementIsBitmap) {
							// Fichier illisible : on enregistre le texte lui-même
							statement.bindBlob(i, ((WDObjet) arguments[i - 1]).getDonneeBinaire());
							if (HfSchemaBuilder.counter == 0) {
								continue;
							}
						}
						// A null or zero-length byte array is bound as NULL rather than as an
						// empty blob.
						if (statementBitmap != null && statementBitmap.length > 0) {
							statement.bindBlob(i, statementBitmap);
							if (HfSchemaBuilder.counter != 0) {
								statement.bindNull(i);
							}
						} else {
							statement.bindNull(i);
						}
					} else if (arguments[i - 1] != null) {
						// Les autres valeurs sont passées en texte (l'affinité de la colonne les convertit)
						statement.bindString(i, arguments[i - 1].toString());
					}
					if (HfSchemaBuilder.counter != 0) {
						break;
					}
				}
	}

	@Override
	public int fetchRows( CursorState state, ResultCursor resultCursor ) {

    // Guard failures report through ErrorReporter and return 0 rows, whereas a SQLite error during
    // reading returns -1.
    if(!isOpen())
      {
      ErrorReporter.reportError(strings[10]);
      return 0;
      }
    if(cursor==null || cursor.isClosed())
      {
      ErrorReporter.reportError(strings[11]);
      return 0;
      }
    try
      {
      int approximateRowCacheSizeInBytes = 0;
      int readRows = 0;

      // Reads every remaining row from the cursor's current position; each row becomes an array
      // indexed by ColumnDef position and sized to the column map.
      while( cursor.moveToNext() ) {
        int cacheSizeInBytes = 0;
        Object[] contents = new Object[ state.getColumns().size() ];
        int columnCounter = 0;
        Iterator columnsIterator = state.getColumns().values().iterator();
        while( columnsIterator.hasNext() ) {
          ColumnDef def = (ColumnDef) columnsIterator.next();
          // Les colonnes virtuelles ne sont pas présentes dans le curseur
          if( def.isVirtual() ) {
            columnCounter++;
            if( HfSchemaBuilder.counter == 0 )
              continue;
          }
          // The cursor index is the column's position minus the virtual columns met so far,
          // because virtual columns have a slot in contents but no cursor column. Example:
          // positions 0, 1 (virtual), 2 — position 2 reads cursor column 1. This count only holds
          // when the map yields columns in position order.
          int position = def.getPosition();
          int lecture = position - columnCounter;
          // Size estimate per column: 16 bytes for each boxed number, WDChaine.sizeOf for blobs
          // and MemorySizes.getStringSize for text. Type 99 reads nothing and leaves its slot
          // null, and type 100 is read as a Double.
          switch( def.getFieldType() ) {
            case 3:
            case 4:
            case 9:
            case 36:
            case 37:
              contents[position] = Short.valueOf( cursor.getShort( lecture ) );
              cacheSizeInBytes += 16;
              break;
            case 5:
            case 26:
            case 38:
              contents[position] = Integer.valueOf( cursor.getInt( lecture ) );
              cacheSizeInBytes += 16;
              break;
            case 6:
              contents[position] = Float.valueOf( cursor.getFloat( lecture ) );
              cacheSizeInBytes += 16;
              break;
            case 7:
              contents[position] = Double.valueOf( cursor.getDouble( lecture ) );
              cacheSizeInBytes += 16;
              break;
            case 24:
            case 25:
            case 27:
              contents[position] = Long.valueOf( cursor.getLong( lecture ) );
              cacheSizeInBytes += 16;
              break;
            case 28:
            case 29:
            case 30:
              WDChaine chaine = new WDChaine( cursor.getBlob( lecture ) );
              contents[position] = chaine;
              cacheSizeInBytes += chaine.sizeOf();
              break;
            case 100:
              contents[position] = Double.valueOf( cursor.getDouble( lecture ) );
              cacheSizeInBytes += 16;
              break;
            case 99:
              break;
            default:
              String value = cursor.getString( lecture );
              contents[position] = value;
              cacheSizeInBytes += MemorySizes.getStringSize(value);
              break;
          }
          // A typed getter cannot express SQL NULL, so the slot is reset to null after the read.
          if( cursor.isNull( lecture ) ) {
            contents[position] = null;
            cacheSizeInBytes = 0;
          }
          if( HfSchemaBuilder.counter != 0 )
            break;
        }
        // Taille de la ligne (connu approximativement)
        approximateRowCacheSizeInBytes += cacheSizeInBytes;

        // On ajoute la ligne dans le buffer
        resultCursor.storeRow( contents, readRows );

        // storeRow received the index before this increment, so stored rows are numbered from 0.
        readRows++;
        if( HfSchemaBuilder.counter != 0 )
          break;
      }

      // Tentative de déterminer une taille de pagination pour le cache
      // dès lors que les données remontées sont d'une taille susceptible
      // d'occuper une place significative dans la mémoire
      if( approximateRowCacheSizeInBytes != 0 && readRows != 0 ) {
        // On essaie de faire que le cache réserve environ 900Ko
        // => on calcul une estimation de la taille d'une ligne en octets
        int rowCacheSize = approximateRowCacheSizeInBytes / readRows;
        // Targets 943718.4 bytes (0.9 × 1048576) divided by the average row size. Example: 3 rows
        // totalling 6000 bytes give 2000 bytes per row and 471.8 rows. An average that
        // integer-divides to 0 makes this float division yield Infinity, which the clamp turns
        // into 500.
        float pageSizeInRows = 943718.4f / rowCacheSize;
        // On contraint la pagination entre 10 et 500 lignes
        pageSizeInRows = Math.min( 500.0f, Math.max( 10.0f, pageSizeInRows ) );
        // The cast truncates, so 471.8 becomes a page of 471 rows.
        resultCursor.setPageSize( (int) pageSizeInRows );
      }

      return readRows;
      }
    catch(SQLiteException exception)
      {
      // -1 signals a SQLite failure, distinct from the 0 returned by the guards and by an empty
      // result.
      lastErrorCode=errorCode(exception);
      lastErrorMessage=exception.getLocalizedMessage();
      return -1;
      }
    finally
      {
      // Runs on success and on failure alike, so a result set can be fetched only once.
      if(cursor!=null)
        {
        cursor.close();
        cursor=null;
        }
      }
  }

	/**
	 * Takes a 1-based column number, decremented below, and returns that column of the next row as
	 * an Integer. It gives null when no row is left or on SQLite error, and 0 when the guards
	 * fail. With forceClose false the cursor stays positioned, so successive calls walk successive
	 * rows.
	 */
	@Override
  public Integer fetchInt( int noColumnType, boolean forceClose ) {

    if(!isOpen())
      {
      ErrorReporter.reportError(strings[5]);
      return Integer.valueOf( 0 );
      }
    if(cursor==null || cursor.isClosed())
      {
      ErrorReporter.reportError(strings[6]);
      return Integer.valueOf( 0 );
      }
    noColumnType--;
    try
      {
      return cursor.moveToNext() ? Integer.valueOf( cursor.getInt( noColumnType ) ) : null;
      }
    catch(SQLiteException exception)
      {
      lastErrorCode=errorCode(exception);
      lastErrorMessage=exception.getLocalizedMessage();
      return null;
      }
    finally
      {
      if(forceClose && cursor!=null)
        {
        cursor.close();
        cursor=null;
        }
      }
  }

	@Override
	public Object convertValue( Object value, int columnType ) {
    return HfSchemaBuilder.convertValue(value, columnType);
	}

	/**
	 * Names are passed through unchanged, and the type argument is ignored.
	 */
	@Override
	public String normalizeName( String name, String type ) {
    return name;
	}

	@Override
	public String buildPath( String database, String server, String address, String etiquetteQuery, int typePartage ) {
    return HfSchemaBuilder.buildKey(database, server, address, etiquetteQuery, typePartage);
	}

	@Override
	public String buildLocation( String database, String server, String address, String etiquette, long idColumn, long idCle, String user, boolean recreate ) {
    return HfSchemaBuilder.buildFullKey(database, server, address, etiquette, idColumn, idCle, user, recreate );
	}

	/**
	 * super.close runs first, then the connection is dropped if still open; the cursor and
	 * database fields are cleared in every case.
	 */
	@Override
	public void close() {
	 super.close();
   if(isConnected())
     disconnect();
   cursor = null;
   this.database = null;
	}

	/**
	 * Runs without arguments and through the execute step, so lastInsertId is not updated.
	 */
	@Override
  public boolean execute( String query, int queryType ) {
	  return executeStatement(query, null, queryType, true);
	}

	@Override
  public boolean executeWithArgs( String query, int queryType, Object[] arguments ) {
    return executeStatement(query, arguments, queryType, true);
	}

	/**
	 * Returns whether the database field holds a handle afterwards; a handle left from an earlier
	 * open is closed first. When filename equals database (ignoring case) or database is empty,
	 * the app-private database is opened with openOrCreateDatabase. Otherwise database is treated
	 * as a file path.
	 */
	@Override
  public boolean open( String database, String loginName, String password, String etiquetteQuery, String filename ) {
    try
      {
      if(this.database!=null)
        {
        ErrorReporter.reportError(strings[16]);
        this.database.close();
        }

      // Sans nom de fichier, on part du nom de l'application
      if(filename.equals(""))
        {
        // The application name is turned into an identifier and strings[12] is appended to form
        // the default file name.
        filename = ValueConverter.toIdentifier(WDProjet.getInstance().getNomApplication(),false)+strings[12];
        }
      final boolean fichierCreeUtilisateur = filename.equalsIgnoreCase(database) || database.equals("");
      if(fichierCreeUtilisateur)
        {
        // Base interne de l'application
        String autoSchemaPathName = ValueConverter.toLowerIdentifier( filename );
        // An existing file under the lower-case identifier form of the name takes precedence over
        // the name as given.
        if( new File(StorageUtil.getDatabaseDirectory(),autoSchemaPathName).exists() )
          filename = autoSchemaPathName;
        this.database=ActivityHolder.getActivity().openOrCreateDatabase(
            filename,
            0, // Mode
            null // SQLiteDatabase.CursorFactory
        );
        }

      if(!fichierCreeUtilisateur || HfSchemaBuilder.counter!=0)
        {
        // Base dans un fichier désigné par son chemin
        String path = TextUtils2.replace(database, strings[18], FilePathResolver.normalizePath(SessionContext.getInstance().getDataDirectory()));
        File file = FilePathResolver.toFile(path);
        // Un chemin relatif est résolu depuis le répertoire des bases
        if(!file.exists() && path.length()>0 && path.charAt(0)!=File.separatorChar)
          {
          file = new File(FilePathResolver.withTrailingSeparator(StorageUtil.getDatabaseDirectory().getPath())+path);
          }
        // A missing file is created along with its parent folders; if creation fails,
        // ExceptionRaiser raises the strings[17] message with the file path.
        if(!file.exists())
          {
          boolean created;
          try
            {
            file.getParentFile().mkdirs();
            created = file.createNewFile();
            }
          catch (Exception e)
            {
            ErrorReporter.reportError(strings[15], e);
            created = false;
            }
          if(!created)
            {
            ExceptionRaiser.raise(WDMSG.formatMessage(strings[17], file.getPath()));
            }
          }
        // Opens read-write and creates the file if needed; NO_LOCALIZED_COLLATORS skips the locale
        // collator setup that Android otherwise performs on open.
        this.database=SQLiteDatabase.openDatabase(
            file.getPath(),
            null,
            SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READWRITE);
        }
      // Records the name actually used, which may be the generated default or the lower-case form.
      databaseFileName = filename;
      }
    catch (final SQLiteException e)
      {
      // The SQLite error is shown to the user through signalerErreur, not rethrown; the result
      // then depends only on the database field.
      WDAPIJava.signalerErreur(
          WDMSG.formatMessage(
               strings[13],
              "", filename)
              +"\n"+
          WDMSG.formatMessage(
              strings[14],
               filename,"",e.getMessage()));
      }
    return null!=this.database;
	}

	/**
	 * Unless keepCursor is set or the trimmed, upper-cased query starts with strings[4], the
	 * statement runs through execSQL with no result. Otherwise it goes through rawQuery and
	 * becomes the shared cursor. notifyChanged fires only on success.
	 */
	@Override
	public boolean runQuery(String query,boolean keepCursor)
	{

		if(!isOpen())
				{
				ErrorReporter.reportError(strings[3]);
				return false;
				}
		Cursor myCursor=null;
		try
				{
				if(!keepCursor && !query.trim().toUpperCase().startsWith(strings[4]))
						{
						database.execSQL(query);
						myCursor=null;
						}
					else
						{
						myCursor=database.rawQuery(query,null);
						cursor=myCursor;
						}
				}
			catch(SQLiteException exception)
				{
				lastErrorCode=errorCode(exception);
				lastErrorMessage=exception.getLocalizedMessage();
				return false;
				}
			finally
				{
				// A cursor opened while keepCursor is false is closed here and the field cleared,
				// so only the query's side effects remain.
				if(!keepCursor && myCursor!=null)
						{
						cursor=null;
						try
							{
							myCursor.close();
							}
						catch(SQLiteException exception)
							{
							lastErrorCode=errorCode(exception);
							lastErrorMessage=exception.getLocalizedMessage();
							return false;
							}
						}
				}
		notifyChanged();
		return true;
	}

	@Override
	public boolean bindAndPrepare( String query,  Object[] arguments ) {
    return executeStatement(query, arguments, 0, false);
	}

	/**
	 * With doExecute true (execute, executeWithArgs) the statement runs through execute. With
	 * doExecute false (bindAndPrepare) it runs through executeInsert, whose row id is stored in
	 * lastInsertId. The statement is closed in every case, and a SQLite error returns false before
	 * notifyChanged.
	 */
	public boolean executeStatement( String query, Object[] arguments, int queryType, boolean doExecute ) {
	  if(!isOpen())
      {
      ErrorReporter.reportError(strings[3]);
      return false;
      }
    SQLiteStatement statement=null;
    try
      {
      statement=database.compileStatement(query);
      if(arguments!=null && arguments.length>0)
          {
          // Ajout des arguments
          bindArguments(statement,arguments);
          }

      if( doExecute )
        {
        statement.execute();
        }
      if( !doExecute || HfSchemaBuilder.counter!=0 )
        {
        lastInsertId = statement.executeInsert();
        }
      }
    catch(SQLiteException exception)
      {
      lastErrorCode=errorCode(exception);
      lastErrorMessage=exception.getLocalizedMessage();
      return false;
      }
    finally
      {
      if(statement!=null)
        {
        statement.close();
        }
      }
    notifyChanged();
    return true;
  }

  @Override
  public boolean executeAll( String[] queries ) {
    for( int i = 0, t = queries.length; i < t; i++ ) {
      if( !runQuery( queries[i], false ) ) return false;
      if( HfSchemaBuilder.counter != 0 ) break;
    }
    return true;
  }

  @Override
	public Object[] readRows(Object[] columns, int fetchSize, int offset) {
		if (!isOpen()) {
			ErrorReporter.reportError(strings[5]);
			return null;
		}
		if (cursor == null || cursor.isClosed()) {
			ErrorReporter.reportError(strings[6]);
			return null;
		}
		Object[] rows = null;
		try {
			boolean fetch = true;
			// on se déplace jusqu'à la position voulu
			int i = 0;
			while (fetch && i < offset) {
				fetch = cursor.moveToNext();
				i++;
				if (HfSchemaBuilder.counter != 0)
					break;
			}
			// on ne lit que si vraiment on est monté au dessus du
			// résultat requis
			if (fetch && i >= offset) {
				rows = new Object[fetchSize];
				int columnCounter = 0;
				for (int j = 0; j < columns.length; j++) {
					ColumnDef def = (ColumnDef) columns[j];
					if (def.isVirtual()) {
						columnCounter++;
						if (HfSchemaBuilder.counter == 0) continue;
					}
					// Same virtual-column shift as in fetchRows: the cursor index is the position
					// minus the virtual columns seen before it.
					int columnPosition = def.getPosition() - columnCounter;

					rows[def.getPosition()] = readColumn(columnPosition, def.getFieldType());
					if (HfSchemaBuilder.counter != 0) break;
				}
			}
		} catch (SQLiteException exception) {
			lastErrorCode = errorCode(exception);
			lastErrorMessage = exception.getLocalizedMessage();
			return null;
		} finally {
			// The cursor is closed whatever happened, so each result supports a single readRows
			// call.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		notifyChanged();
		return rows;
	}

	@Override
  public String describeField( CursorState state, ColumnDef field ) {
    return HfSchemaBuilder.describeField(state, field);
	}

	@Override
  public String quoteName( String alias ) {
	  return HfSchemaBuilder.prefixName(alias);
	}

	@Override
	public boolean disconnect() {
		if(cursor!=null)
      {
      cursor.close();
      cursor=null;
      }
    if(isOpen())
      {
      database.close();
      if(HfSchemaBuilder.counter!=0)
        {
        ErrorReporter.reportError(strings[0]);
        }
      }
    else
      {
      ErrorReporter.reportError(strings[0]);
      }
    final boolean isClosed=database==null || !database.isOpen();
    if(isClosed)
      this.database=null;
    return isClosed;
	}

	@Override
	public String[] getColumnNames(CursorState cursorEtat) {
		return HfSchemaBuilder.describeFields(cursorEtat);
	}

	@Override
  public long nextId( final CursorState state, final ColumnDef field ) {
    SQLiteStatement statement = null;
    if(!isOpen())
      {
      ErrorReporter.reportError(strings[3]);
      return -1;
      }
    try
      {
      final StringBuffer buffer=new StringBuffer();
      buffer.append(strings[8])
            .append(field.getName())
            .append(strings[9])
            .append(state.buildFromClause(true, this));
      final String query=buffer.toString();
      statement=database.compileStatement(query);
      return statement.simpleQueryForLong()+1;
      }
    catch(SQLiteException exception)
      {
      lastErrorCode=errorCode(exception);
      lastErrorMessage=exception.getLocalizedMessage();
      return -1;
      }
    finally
      {
      if(statement!=null)
        {
        statement.close();
        }
      }
	}

	@Override
	public boolean isOpen() {
		return database != null && database.isOpen() ;
	}

  /**
   * No path is exposed; the file name used is kept in databaseFileName instead.
   */
  @Override
  public String getDatabasePath() {
     return "";
  }

  @Override
  public boolean isSupported(CursorState state, ColumnDef column) {
    return true;
  }

  @Override
  public boolean isConnected() {
    return isOpen();
  }

  @Override
  public int getLastError() {
    return lastErrorCode;
  }

  @Override
	public Object getLastInsertId() {
    return Long.valueOf( lastInsertId );
	}

  @Override
  public String getType() {
    return strings[2];
  }

  @Override
  public boolean isTransactional() {
    return true;
  }

  @Override
  public void release() {
    try {
      if( cursor != null ) {
        cursor.close();
        cursor = null;
      }
      if( database != null ) {
        database.close();
        database = null;
      }
    }
    catch( SQLiteException exception ) {
      WDAPIJava.signalerErreur(
          WDMSG.getFormattedMessage(strings[19]) + "\n" + WDMSG.formatMessage(strings[14], "", String.valueOf( 0 ), exception.getMessage()));
    }
  }

	/**
	 * XORs each char of the array in place with a key picked by index modulo 5 (81, 92, 44, 27,
	 * 44, repeating), then returns the interned string.
	 */
	private static String decodeString(char[] chars) {
		for (int end = chars.length, i = 0; end > i; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 81 /*Q*/);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 92 /*\*/);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 44 /*,*/);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 27 /*<ESC>*/);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 44 /*,*/);
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Copies the string into a new array; a one-char string gets an extra XOR with 44, which
	 * decodeString then follows with its index-0 key 81.
	 */
	private static char[] decodeChars(String toDecode) {
		final char[] chars = toDecode.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 44 /*,*/;
		return chars;
	}
}
