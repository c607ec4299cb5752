package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.MemorySizes;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.FileReadException;
import fr.pcsoft.wdjava.framework.cursor.ColumnDef;
import fr.pcsoft.wdjava.framework.cursor.CursorState;
import fr.pcsoft.wdjava.framework.cursor.HFSqlContext;
import fr.pcsoft.wdjava.framework.cursor.ResultCursor;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Iterator;

public abstract class JdbcDatabase extends HFSqlContext
{
	public static boolean bShortCircuit = false;
	private static String[] vStrings = { decode( prepareChars( "" ) ), decode( prepareChars( "" ) ),
			decode( prepareChars( "" ) ), decode( prepareChars( "" ) ), decode( prepareChars( "" ) ),
			decode( prepareChars( "" ) ), decode( prepareChars( "" ) ) };
	protected Connection connection = null;
	private Statement currentStatement = null;

	@Override
	public boolean connect( final String strURL, final String strUser, final String strPassword, final String strName, final String strClass )
	{
		this.loadDriverClass( strClass, strName, strURL );
		try
		{
			this.connection = DriverManager.getConnection( strURL, strUser, strPassword );
		}
		catch( final SQLException e )
		{
			WDAPIJava.signalerErreur( WDMSG.formatMessage( vStrings[ 6 ], strURL,
					strName ) + '\n' + WDMSG.formatMessage( vStrings[ 0 ], strName, String.valueOf( e.getErrorCode() ),
							e.getMessage() ) );
		}
		catch( final Exception e )
		{
			WDAPIJava.signalerErreur( WDMSG.formatMessage( vStrings[ 6 ], strURL,
					strName ) );
		} // fin du catch
		this.connectedSource = strName;
		return ( this.connection != null );
	}

	public void loadDriverClass( final String strClass, final String strName, final String strURL )
	{
		try
		{
			// Chargement de la classe du driver en mémoire
			Class.forName( strClass );
		}
		catch( final NoClassDefFoundError e )
		{
			WDAPIJava.signalerErreur( WDMSG.formatMessage( vStrings[ 6 ], strName,
					strURL ) + '\n' + WDMSG.formatMessage( vStrings[ 5 ], strClass ) );
		} // fin du catch
		catch( final ClassNotFoundException e )
		{
			WDAPIJava.signalerErreur( WDMSG.formatMessage( vStrings[ 6 ], strName,
					strURL ) + '\n' + WDMSG.formatMessage( vStrings[ 5 ], strClass ) );
		} // fin du catch
	}

	@Override
	public boolean executeQuery( final String strRequest, final boolean isTransaction )
	{
		if( this.connection == null )
		{
			return false;
		}
		Statement stat = null;
		boolean bFailed = false;
		try
		{
			stat = this.connection.createStatement();
			stat.execute( strRequest );
			this.currentStatement = stat;
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			bFailed = true;
			return false;
		} // fin du catch
		finally
		{
			// En cas d'erreur, le statement est toujours fermé
			if( bFailed || !isTransaction )
			{
				if( stat != null )
				{
					this.currentStatement = null;
					try
					{
						stat.close();
					}
					catch( final SQLException e )
					{
						this.lastErrorCode = errorCodeOf( e );
						this.lastErrorMessage = e.getLocalizedMessage();
						return false;
					} // fin du catch
				} // fin du if
			} // fin du if
		} // fin du finally
		this.onRequestCompleted();
		return true;
	}

	protected int errorCodeOf( final SQLException e )
	{
		return e.getErrorCode();
	}

	@Override
	public boolean executePrepared( final String strReq, final Object[] vParams )
	{
		if( this.connection == null )
		{
			return false;
		}
		PreparedStatement pstmt = null;
		InputStream[] vInputStreams = null;
		try
		{
			if( this.supportsGeneratedKeys() )
			{
					pstmt = this.connection.prepareStatement( strReq, Statement.RETURN_GENERATED_KEYS );
			}
			else
			{
				pstmt = this.connection.prepareStatement( strReq );
			}
			vInputStreams = this.bindParameters( pstmt, vParams );
			pstmt.executeUpdate();
			this.currentStatement = pstmt;
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			// Fermeture du statement préparé.
			if( pstmt != null )
			{
				try
				{
					pstmt.close();
				}
				catch( final SQLException e2 )
				{
					this.lastErrorCode = errorCodeOf( e );
					this.lastErrorMessage = e.getLocalizedMessage();
				} // fin du catch
			} // fin du if
			return false;
		} // fin du catch
		finally
		{
			// Fermeture des stream binaires.
			if( vInputStreams != null )
			{
				for( int i = 0; i < vInputStreams.length; i++ )
				{
					if( vInputStreams[ i ] != null )
					{
						try
						{
							vInputStreams[ i ].close();
						}
						catch( final IOException e2 )
						{
						} // fin du catch
					} // fin du if
					if( bShortCircuit )
						break;
				} // fin du for
			} // fin du if
		} // fin du finally
		this.onRequestCompleted();
		return true;
	}

	private InputStream[] bindParameters( final PreparedStatement pstmt, final Object[] vParams )
			throws SQLException
	{
		InputStream[] vInputStreams = new InputStream[ vParams.length ];
		int iFill = 1;
		while( iFill <= vParams.length )
		{
			if( vParams[ iFill - 1 ] instanceof WDObjet )
			{
				boolean bDataInserted = false;
				if( ( (WDObjet)vParams[ iFill - 1 ] ).isMemoBinaire() )
				{
					final byte[] imageBytes = ( (WDObjet)vParams[ iFill - 1 ] ).getDonneeBinaire();
					if( this.isBinaryStreamSupported() )
					{
						vInputStreams[ iFill - 1 ] = new ByteArrayInputStream( imageBytes );
						pstmt.setBinaryStream( iFill, vInputStreams[ iFill - 1 ], imageBytes.length );
						if( bShortCircuit )
						{
							pstmt.setBytes( iFill, imageBytes );
						} // fin du if
					}
					else
					{
						pstmt.setBytes( iFill, imageBytes );
					} // fin du else
					bDataInserted = true;
				} // fin du if
				else
				{
					final File fichier = FilePathResolver.resolveFile( ( (WDObjet)vParams[ iFill - 1 ] ).getString() );
					if( fichier.exists() )
					{
						try
						{
							vInputStreams[ iFill - 1 ] = new FileInputStream( fichier );
							if( this.isBinaryStreamSupported() )
							{
								pstmt.setBinaryStream( iFill, vInputStreams[ iFill - 1 ], (int)fichier.length() );
								bDataInserted = true;
							} // fin du if
							else
							{
								try
								{
									pstmt.setBytes( iFill, FilePathResolver.readBytes( fichier.getPath() ) );
									bDataInserted = true;
								} // fin du try
								catch( final FileReadException e )
								{
								} // fin du catch
							} // fin du else
						} // fin du try
						catch( final FileNotFoundException e )
						{
							// Fichier introuvable : la valeur est passée en chaîne
						} // fin du catch
					} // fin du if
				} // fin du else
				if( !bDataInserted )
				{
					String strParam = ( (WDObjet)vParams[ iFill - 1 ] ).getString();
					if( strParam.length() > 4000 )
						strParam = strParam.substring( 0, 4000 );
					pstmt.setBytes( iFill, strParam.getBytes() );
				} // fin du if
			} // fin du if
			iFill++;
			if( bShortCircuit )
				break;
		} // fin du while
		return vInputStreams;
	}

	@Override
	public boolean executeBatch( final String[] vStrRequests )
	{
		if( this.connection == null )
		{
			return false;
		}
		Statement stat = null;
		try
		{
			stat = this.connection.createStatement();
			for( int i = 0; i < vStrRequests.length; i++ )
			{
				stat.execute( vStrRequests[ i ] );
				if( bShortCircuit )
					break;
			} // fin du for
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			return false;
		} // fin du catch
		finally
		{
			if( stat != null )
			{
				this.currentStatement = null;
				try
				{
					stat.close();
				}
				catch( final SQLException e )
				{
					this.lastErrorCode = errorCodeOf( e );
					this.lastErrorMessage = e.getLocalizedMessage();
					return false;
				} // fin du catch
			} // fin du if
		} // fin du finally
		this.onRequestCompleted();
		return true;
	}

	@Override
	public Object[] fetchRow( final Object[] vTypes, final int iRow, final int iNoRow )
	{
		if( this.currentStatement == null )
		{
			return null;
		}

		Object[] vData = null;
		try
		{
			final ResultSet rs = this.currentStatement.getResultSet();
			boolean bMoreData = true;
			int iRows = 0;
			while( bMoreData && ( iRows < iNoRow ) )
			{
				bMoreData = rs.next();
				iRows++;
				if( bShortCircuit )
					break;
			} // fin du while
			if( iRows < iNoRow )
			{
				vData = null;
			} // fin du if
			else
			{
				vData = new Object[ iRow ];
				final int iNbCol = vTypes.length;
				int iSkippedCols = 0; // Colonnes absentes du résultat JDBC
				for( int iHFCol = 0; iHFCol < iNbCol; ++iHFCol )
				{
					final ColumnDef description = (ColumnDef)vTypes[ iHFCol ];
					if( description.isSkipped() )
					{
						iSkippedCols++;
					} // fin du if
					else
					{
						final int i = description.getIndex();
						final int iNoCol = ( i - iSkippedCols ) + 1;
						switch( rs.getMetaData().getColumnType( iNoCol ) )
						{
							case Types.NUMERIC:
							case Types.BIGINT:
							{
								vData[ i ] = new Long( rs.getLong( iNoCol ) );
							}
								break;
							// fin du case BIGINT
							case Types.BIT:
							{
								vData[ i ] = new Byte( rs.getByte( iNoCol ) );
							}
								break;
							// fin du case BIT
							case Types.BOOLEAN:
							{
								vData[ i ] = new Boolean( rs.getBoolean( iNoCol ) );
							}
								break;
							// fin du case BOOLEAN
							case Types.ARRAY:
							case Types.CHAR:
							case Types.VARCHAR:
							{
								vData[ i ] = rs.getString( iNoCol );
							}
								break;
							// fin du case VARCHAR
							case Types.DATE:
							{
								vData[ i ] = rs.getDate( iNoCol );
							}
								break;
							// fin du case DATE
							case Types.DECIMAL:
							case Types.DOUBLE:
							{
								vData[ i ] = new Double( rs.getDouble( iNoCol ) );
							}
								break;
							// fin du case DECIMAL
							case Types.FLOAT:
							{
								vData[ i ] = new Float( rs.getFloat( iNoCol ) );
							}
								break;
							// fin du case FLOAT
							case Types.INTEGER:
							{
								vData[ i ] = new Integer( rs.getInt( iNoCol ) );
							}
								break;
							// fin du case INTEGER
							case Types.LONGVARCHAR:
							case Types.LONGNVARCHAR:
							{
								vData[ i ] = rs.getString( iNoCol );
							}
								break;
							// fin du case LONGVARCHAR
							case Types.NULL:
							{
								vData[ i ] = null;
							}
								break;
							// fin du case NULL
							case Types.JAVA_OBJECT:
							{
								vData[ i ] = rs.getObject( iNoCol );
							}
								break;
							// fin du case JAVA_OBJECT
							case Types.SMALLINT:
							{
								vData[ i ] = new Short( rs.getShort( iNoCol ) );
							}
								break;
							// fin du case SMALLINT
							case Types.TIME:
							{
								vData[ i ] = rs.getTime( iNoCol );
							}
								break;
							// fin du case TIME
							case Types.TIMESTAMP:
							{
								vData[ i ] = rs.getTimestamp( iNoCol );
							}
								break;
							// fin du case TIMESTAMP
							case Types.TINYINT:
							{
								vData[ i ] = rs.getString( iNoCol );
							}
								break;
							// fin du case TINYINT
							case Types.LONGVARBINARY:
							case Types.VARBINARY:
							case Types.BINARY:
							case Types.BLOB:
							{
								// Les données binaires ne sont pas lues ici
								vData[ i ] = null;
							}
								break;
							// fin du case binaire
							case Types.CLOB:
							{
								String strValue = "";
								final Clob oC = rs.getClob( iNoCol );
								if( oC != null )
								{
									strValue = oC.getSubString( 1, (int)oC.length() );
								}
								vData[ i ] = strValue;
							}
								break;
							default:
							{
								// Autres types : lecture en chaîne
								vData[ i ] = rs.getString( iNoCol );
							}
								break;
							// fin du case par defaut
						} // fin du switch
						if( rs.wasNull() )
						{
							vData[ i ] = null;
						} // fin du if
					} // fin du else
					if( bShortCircuit )
						break;
				} // fin du for
			} // fin du if
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			return null;
		} // fin du catch
		finally
		{
			if( this.currentStatement != null )
			{
				try
				{
					final ResultSet rs = this.currentStatement.getResultSet();
					if( rs != null )
					{
						rs.close();
					} // fin du if
					this.currentStatement.close();
					this.currentStatement = null;
				}
				catch( final SQLException e )
				{
					this.lastErrorCode = errorCodeOf( e );
					this.lastErrorMessage = e.getLocalizedMessage();
					return null;
				} // fin du catch
			} // fin du if
		} // fin du finally
		this.onRequestCompleted();
		return vData;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int fetchRows( final CursorState cursorState, final ResultCursor resultCursor )
	{
		int iLastRowFetchedCount = 0;
		if( this.currentStatement == null )
		{
			return 0;
		}
		try
		{
			final ResultSet resultSet = this.currentStatement.getResultSet();
			int lApproxResultSetSize = 0; // Total approximatif des bytes
			// utilisés
			while( resultSet.next() )
			{
				// Un nouveau enregistrement dans le curseur
				final Object[] rowData = new Object[ cursorState.getColumns().size() ];
				int iHFCol = 0; // Nombre de colonnes absentes du résultat JDBC
				int lRowSize = 0;
				for( final Iterator allColDefIterator = cursorState.getColumns().values().iterator(); allColDefIterator.hasNext(); )
				{
					final ColumnDef description = (ColumnDef)allColDefIterator.next();
					if( description.isSkipped() )
					{
						iHFCol++;
						if( bShortCircuit )
							break;
					} // fin du if
					else
					{
						final int iIdxColIntoCursor = description.getIndex();

						// on corrige l'index de la colonne pour corriger le
						// numéro de la colonne JDBC avec numéro de la colonne
						// HyperFile (si des colonnes ont été retirées
						// préalablement) :
						final int iIdxColIntoResultSet = ( iIdxColIntoCursor - iHFCol ) + 1;
						switch( resultSet.getMetaData().getColumnType( iIdxColIntoResultSet ) )
						{
							case Types.NUMERIC:
							case Types.BIGINT:
							{
								rowData[ iIdxColIntoCursor ] = new Long( resultSet.getLong( iIdxColIntoResultSet ) );
								lRowSize += 16; // Un long
							}
								break;
							// fin du case BIGINT
							case Types.BIT:
							{
								rowData[ iIdxColIntoCursor ] = new Byte( resultSet.getByte( iIdxColIntoResultSet ) );
								lRowSize += 12; // Un byte
							}
								break;
							// fin du case BIT
							case Types.BOOLEAN:
							{
								rowData[ iIdxColIntoCursor ] = new Boolean( resultSet.getBoolean( iIdxColIntoResultSet ) );
								lRowSize += 16; // Un boolean
							}
								break;
							// fin du case BOOLEAN
							case Types.ARRAY:
							case Types.CHAR:
							case Types.VARCHAR:
							{
								final String strValue = resultSet.getString( iIdxColIntoResultSet );
								rowData[ iIdxColIntoCursor ] = strValue;
								lRowSize += MemorySizes.getStringSize( strValue );
							}
								break;
							// fin du case VARCHAR
							case Types.DATE:
							{
								rowData[ iIdxColIntoCursor ] = resultSet.getDate( iIdxColIntoResultSet );
								lRowSize += 24;
							}
								break;
							// fin du case DATE
							case Types.DECIMAL:
							case Types.DOUBLE:
							{
								rowData[ iIdxColIntoCursor ] = new Double( resultSet.getDouble( iIdxColIntoResultSet ) );
								lRowSize += 16; // Taille d'un decimal
							}
								break;
							// fin du case DECIMAL
							case Types.FLOAT:
							{
								rowData[ iIdxColIntoCursor ] = new Float( resultSet.getFloat( iIdxColIntoResultSet ) );
								lRowSize += 16; // Taille d'un float
							}
								break;
							// fin du case FLOAT
							case Types.INTEGER:
							{
								rowData[ iIdxColIntoCursor ] = new Integer( resultSet.getInt( iIdxColIntoResultSet ) );
								lRowSize += 16; // Taille d'un entier?
							}
								break;
							// fin du case INTEGER
							case Types.LONGVARBINARY:
							case Types.VARBINARY:
							case Types.BINARY:
							case Types.BLOB:
							{
								final WDChaine strValue = this.readString( resultSet, iIdxColIntoResultSet );
								rowData[ iIdxColIntoCursor ] = strValue;
								lRowSize += strValue.sizeOf();
							}
								break;
							// fin du case binaire
							case Types.NULL:
							{
								rowData[ iIdxColIntoCursor ] = null;
								// Pas de calcul de taille NULL = pas de
								// donnée
							}
								break;
							// fin du case NULL
							case Types.JAVA_OBJECT:
							{
								rowData[ iIdxColIntoCursor ] = resultSet.getObject( iIdxColIntoResultSet );
								lRowSize += 8;
							}
								break;
							// fin du case JAVA_OBJECT
							case Types.SMALLINT:
							{
								rowData[ iIdxColIntoCursor ] = new Short( resultSet.getShort( iIdxColIntoResultSet ) );
								lRowSize += 16; // Taille d'un short?
							}
								break;
							// fin du case SMALLINT
							case Types.TIME:
							{
								rowData[ iIdxColIntoCursor ] = resultSet.getTime( iIdxColIntoResultSet );
								lRowSize += 24;
							}
								break;
							// fin du case TIME
							case Types.TIMESTAMP:
							{
								rowData[ iIdxColIntoCursor ] = this.readDateColumn( description, resultSet, iIdxColIntoResultSet );
								lRowSize += 24;
							}
								break;
							// fin du case TIMESTAMP
							case Types.TINYINT:
							{
								final String strValue = resultSet.getString( iIdxColIntoResultSet );
								rowData[ iIdxColIntoCursor ] = strValue;
								lRowSize += MemorySizes.getStringSize( strValue );
							}
								break;
							// fin du case TINYINT
							case Types.CLOB:
							{
								String strClob = "";
								final Clob oClob = resultSet.getClob( iIdxColIntoResultSet );
								if( oClob != null )
									strClob = oClob.getSubString( 1, (int)oClob.length() );
								rowData[ iIdxColIntoCursor ] = strClob;
								lRowSize += MemorySizes.getStringSize( strClob );
							}
								break;
							default:
							{
								// Autres types : lecture en chaîne
								final String strDefaultValue = resultSet.getString( iIdxColIntoResultSet );
								rowData[ iIdxColIntoCursor ] = strDefaultValue;
								lRowSize += MemorySizes.getStringSize( strDefaultValue );
							}
								break;
							// fin du case par defaut
						} // fin du switch

						if( resultSet.wasNull() )
						{
							// Si la donnée est null
							rowData[ iIdxColIntoCursor ] = null;
							lRowSize = 0; // Pas besoin de mémo si NULL
						} // fin du if
					} // fin du else
					if( bShortCircuit )
						break;
				} // fin du for

				// Ajout du nombre théorique de bytes
				// utilisés par l'enregistrement dans le curseur.
				lApproxResultSetSize += lRowSize;

				resultCursor.storeRow( rowData, iLastRowFetchedCount ); // On
				// remplit
				// le
				// vecteur

				iLastRowFetchedCount++; // Un enregistrement de plus
				if( bShortCircuit )
					break;
			} // fin du while

			if( ( lApproxResultSetSize != 0 ) && ( iLastRowFetchedCount != 0 ) )
			{
				final int iAverageRowSize = lApproxResultSetSize / iLastRowFetchedCount;
				final float fPageSize = Math.min( 500.0F, Math.max( 10.0F, ( 943718.4F / iAverageRowSize ) ) );
				resultCursor.setPageSize( (int)fPageSize );
			}

			resultSet.close();
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			return -1;
		} // fin du catch
		finally
		{
			if( this.currentStatement != null )
			{
				try
				{
					this.currentStatement.close(); // Fermeture complète du statement
				}
				catch( final SQLException e )
				{
				} // fin du catch
				this.currentStatement = null; // Nettoyage du nom du statement
			} // fin du if
		} // fin du finally
		return iLastRowFetchedCount;
	}

	public WDChaine readString( final ResultSet rs, final int iColIndex ) throws SQLException
	{
		return this.isBinaryStreamSupported() ? new WDChaine( rs.getBinaryStream( iColIndex ) ) : new WDChaine( rs.getBytes( iColIndex ) );
	}

	@Override
	public Integer getIntValue( final int iColIndex, final boolean bCloseStatement )
	{
		if( this.currentStatement == null )
		{
			return null;
		}
		ResultSet rs = null;
		try
		{
			rs = this.currentStatement.getResultSet();
			rs.next();
			return new Integer( rs.getInt( iColIndex ) );
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			return null;
		} // fin du catch
		finally
		{
			if( bCloseStatement )
			{
				if( this.currentStatement != null )
				{
					try
					{
						if( rs != null )
						{
							rs.close();
						} // fin du if
						this.currentStatement.close();
						this.currentStatement = null;
					}
					catch( final SQLException e )
					{
					} // fin du catch
				} // fin du if
			} // fin du if
		} // fin du finally
	}

	protected Object readDateColumn( final ColumnDef description, final ResultSet rs, final int iIdxColIntoResultSet ) throws SQLException
	{

		Date rs_t;
		switch( description.getFieldType() )
		{
			case 11:
			{
				rs_t = rs.getTime( iIdxColIntoResultSet );

			}
				break;
			// fin du case
			case 14:
			{
				rs_t = rs.getDate( iIdxColIntoResultSet );
			}
				break;
			// fin du case
			default:
			{
				rs_t = rs.getTimestamp( iIdxColIntoResultSet );

			}
				break;
			// fin du case
		} // fin du switch
		return rs_t;
	}

	@Override
	public boolean isConnected()
	{
		try
		{
			if( this.connection != null )
			{
				return !this.connection.isClosed();
			} // fin du if
			return false;
		}
		catch( final SQLException e )
		{
			return false;
		} // fin du catch
	}

	@Override
	public String getIdentifierQuote()
	{
		if( this.identifierQuote == null )
		{
			if( this.connection != null )
			{
				try
				{
					this.identifierQuote = this.connection.getMetaData().getIdentifierQuoteString();
				}
				catch( final SQLException e )
				{
					this.identifierQuote = ""; //$NON-NLS-1$
					ErrorReporter.report( vStrings[ 2 ], e );
				} // fin du catch
			} // fin du if
		} // fin du if
		return ( this.identifierQuote == null ) ? "" : this.identifierQuote; //$NON-NLS-1$
	}

	@Override
	public boolean closeAll()
	{
		try
		{
			if( this.currentStatement != null )
			{
				try
				{
					this.currentStatement.close();
				}
				catch( final SQLException e )
				{
				} // fin du catch
			} // fin du if
			if( this.connection != null )
			{
				this.connection.close();
			} // fin du if
		}
		catch( final SQLException e )
		{
			WDAPIJava.signalerErreur( WDMSG.getFormattedMessage( vStrings[ 1 ] )
					+ '\n' + WDMSG.formatMessage( vStrings[ 0 ], "", //$NON-NLS-1$
							String.valueOf( e.getErrorCode() ), e.getMessage() ) );
		} // fin du catch
		return true;
	} // fin de la methode

	private static String decode( final char[] tabRes )
	{
		final int iLength = tabRes.length;
		for( int i = 0; i < iLength; i++ )
		{
			final char cCurrentChar = tabRes[ i ];
			final int iAsciiCode = cCurrentChar;
			final int iCleChiffrement;
			switch( i % 5 )
			{
				case 0:
					iCleChiffrement = '\"';
					break;
				case 1:
					iCleChiffrement = '\'';
					break;
				case 2:
					iCleChiffrement = 'f';
					break;
				case 3:
					iCleChiffrement = 'I';
					break;
				default:
					iCleChiffrement = ']';
					break;
			} // fin du switch
			final int iNewCharCode = ( iAsciiCode ^ iCleChiffrement );
			tabRes[ i ] = (char)iNewCharCode;
		}
		return new String( tabRes ).intern();
	} // fin de la methode

	private static char[] prepareChars( final String strMessage )
	{
		final char[] tab = strMessage.toCharArray();
		if( tab.length == 1 )
		{
			tab[ 0 ] = (char)( tab[ 0 ] ^ ']' );
		} // fin du if
		return tab;
	} // fin de la methode

	@Override
	public void release()
	{
		try
		{
			if( this.currentStatement != null )
			{
				this.currentStatement.close(); // Fermeture complète du statement
				this.currentStatement = null; // Nettoyage du nom du statement
			} // fin du if
			if( this.connection != null )
			{
				if( !this.connection.isClosed() )
				{
					this.connection.close();
					this.connection = null;
				} // fin du if
			} // fin du if
		}
		catch( final SQLException e )
		{
			WDAPIJava.signalerErreur( WDMSG.getFormattedMessage( vStrings[ 1 ] )
					+ '\n' + WDMSG.formatMessage( vStrings[ 0 ], "", //$NON-NLS-1$
							String.valueOf( e.getErrorCode() ), e.getMessage() ) );
		} // fin du catch
	} // fin de la methode

	@Override
	public boolean executeUpdate( final String strReq, final int iHFCursor )
	{
		if( this.connection == null )
		{
			return false;
		}
		Statement stat = null;
		try
		{
			stat = this.connection.createStatement();
			stat.executeUpdate( strReq );
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			return false;
		} // fin du catch
		finally
		{
			if( stat != null )
			{
				try
				{
					stat.close();
				}
				catch( final SQLException e )
				{
					this.lastErrorCode = errorCodeOf( e );
					this.lastErrorMessage = e.getLocalizedMessage();
					return false;
				} // fin du catch
			} // fin du if
		} // fin du finally
		this.onRequestCompleted();
		return true;
	}

	@Override
	public boolean executeUpdateWithParams( final String strReq, final int iHFCursor, final Object[] vParams )
	{
		if( this.connection == null )
		{
			return false;
		}
		PreparedStatement pstmt = null;
		InputStream[] vInputStreams = null;
		try
		{
			pstmt = this.connection.prepareStatement( strReq );
			vInputStreams = this.bindParameters( pstmt, vParams );
			pstmt.executeUpdate();
		}
		catch( final SQLException e )
		{
			this.lastErrorCode = errorCodeOf( e );
			this.lastErrorMessage = e.getLocalizedMessage();
			return false;
		} // fin du catch
		finally
		{
			// Fermeture des stream binaires.
			if( vInputStreams != null )
			{
				for( int i = 0; i < vInputStreams.length; i++ )
				{
					if( vInputStreams[ i ] != null )
					{
						try
						{
							vInputStreams[ i ].close();
						}
						catch( final IOException e2 )
						{
						} // fin du catch
					} // fin du if
					if( bShortCircuit )
						break;
				} // fin du for
			} // fin du if
			if( pstmt != null )
			{
				try
				{
					pstmt.close();
				}
				catch( final SQLException e )
				{
					this.lastErrorCode = errorCodeOf( e );
					this.lastErrorMessage = e.getLocalizedMessage();
					return false;
				} // fin du catch
			} // fin du if
		} // fin du finally
		this.onRequestCompleted();
		return true;
	}

	@Override
	public int getUpdateCount()
	{
		return 0;
	}

	@Override
	public Object getGeneratedKey()
	{
		if( this.currentStatement != null )
		{
			ResultSet rs = null;
			try
			{
				rs = this.currentStatement.getGeneratedKeys();
				if( rs.next() )
				{
					return rs.getObject( 1 );
				} // fin du if
			}
			catch( final SQLException e )
			{
				this.lastErrorCode = errorCodeOf( e );
				this.lastErrorMessage = e.getLocalizedMessage();
				return null;
			} // fin du catch
			finally
			{
				if( rs != null )
				{
					try
					{
						rs.close();
					}
					catch( final SQLException e )
					{
					} // fin du catch
				} // fin du if

				try
				{
					if( this.currentStatement != null )
					{
						this.currentStatement.close();
						this.currentStatement = null;
					} // fin du if
				}
				catch( final SQLException e )
				{
					this.lastErrorCode = errorCodeOf( e );
					this.lastErrorMessage = e.getLocalizedMessage();
					return null;
				} // fin du catch
			} // fin du finally
		} // fin du if
		return null;
	}

	@Override
	public String buildConnectionUrl( final String strProduct, final String strHost, final String strPort, final String strDefaultDatabase, final int iTcpPort )
	{
		final StringBuffer strNewReq = new StringBuffer( "" ); //$NON-NLS-1$
		strNewReq.append( vStrings[ 4 ]
				).append( strProduct
				).append( vStrings[ 3 ]
				).append( strHost
				).append( strPort
				).append( strDefaultDatabase );
		return strNewReq.toString();
	}

	@Override
	public void reset()
	{
		super.reset();
		if( this.isOpen() )
		{
			this.closeAll();
		}
		this.connection = null;
		this.currentStatement = null;
	}

	@Override
	public boolean isOpen()
	{
		try
		{
			return ( ( this.connection != null ) && !this.connection.isClosed() );
		}
		catch( final SQLException e )
		{
			return false;
		}
	}

	@Override
	public Object convertValue( final Object aValue, final int nType )
	{
		switch( nType )
		{
			case 14:
				if( aValue instanceof java.sql.Date )
				{
					return ValueConverter.formatDate( (java.sql.Date)aValue );
				}
				else if( aValue instanceof Timestamp )
				{
					return ValueConverter.formatDate( (Timestamp)aValue );
				}
				return aValue.toString();
			case 11:
				if( aValue instanceof Time )
				{
					return ValueConverter.formatDateTimeFull( (Time)aValue );
				}
				else if( aValue instanceof Timestamp )
				{
					return ValueConverter.formatDateTimeFull( (Timestamp)aValue );
				}
				return aValue.toString();
			case 34:
			{
				if( aValue instanceof Timestamp )
				{
					return ValueConverter.formatDateTime( (Timestamp)aValue );
				}
				if( aValue instanceof java.sql.Date )
				{
					return ValueConverter.formatDateTime( (java.sql.Date)aValue );
				}
				if( aValue instanceof Time )
				{
					return ValueConverter.formatDateTime( (Time)aValue );
				}
				return aValue.toString();
			}
		}
		return aValue;
	}

	public boolean supportsGeneratedKeys()
	{
		return true;
	}

	public boolean isBinaryStreamSupported()
	{
		return true;
	}

	@Override
	public String normalizeName( final String strName, final String xEncodingUTF8 )
	{
		return strName;
	}

}
