/*
 * Implements SqlRemote for an HF instance without a server, keeping only the path of the opened
 * analysis, a map of instance settings and the text of the last error. openAnalyse loads the
 * analysis file into the shared SessionContext through HFHelper, once per session, while
 * initialize, disconnect and reset clear only this instance's own fields. duplicate gives another
 * thread's session a copy with the same analysis path and settings and no error. Every call on
 * server handles, cursors, records, requests or connections throws, and resolveHandle throws too,
 * so a caller learns through an exception that no server is there.
 */
package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.cursor.SessionContext;
import fr.pcsoft.wdjava.framework.exception.HFRemoteException;
import fr.pcsoft.wdjava.framework.exception.HFServiceException;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.WDRemoteException;
import fr.pcsoft.wdjava.framework.hf.analyse.HFHelper;
import fr.pcsoft.wdjava.framework.hf.rmi.NamedRemoteRef;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteRef;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Instance HF locale de l'application (créée par DatabaseFactory.createHF quand aucun serveur n'est donné).<br>
 * Elle porte l'analyse ouverte, les réglages de l'instance et sa dernière erreur. Les fichiers de données
 * locaux sont lus et écrits par les curseurs de la session (CursorState) sur la base SQLite de l'application.<br>
 * Les appels sur les poignées d'un serveur HF (accès client/serveur) demandent un serveur : sur l'instance
 * locale, ils échouent.
 */
public class WDHF implements SqlRemote
{
	/**
	 * Path given to the last openAnalyse that did not hit an IOException; null until then and
	 * again after initialize or disconnect.
	 */
	private String analyse = null;
	/**
	 * Last error text, empty when there is none; only openAnalyse sets it, and reset, initialize
	 * and disconnect empty it.
	 */
	private String erreur = "";
	/**
	 * Maps an Integer option to an Integer value. An entry is never overwritten by execute, only
	 * cleared by initialize or copied by duplicate.
	 */
	private HashMap reglages = new HashMap();

	/**
	 * Brings the instance back to its constructed state; the data files already loaded into the
	 * SessionContext stay in place.
	 */
	public void initialize()
	{
		analyse = null;
		reglages.clear();
		reset();
	}

	/**
	 * Reads this instance's field, not the session: a copy made by duplicate reports true even
	 * before its own session has loaded anything.
	 */
	public boolean hasAnalyse()
	{
		return analyse != null;
	}

	/**
	 * Ouvre l'analyse : si la session ne connaît encore aucun fichier de données, ceux que déclare le fichier
	 * d'analyse (au format lu par HFHelper) y sont ajoutés.
	 */
	public boolean openAnalyse(String fichier, String motDePasse)
	{
		// The session is shared, and the check keeps an analysis from being loaded into it twice;
		// on a second call, even with another file, only the path is recorded.
		SessionContext sc = SessionContext.getInstance();
		if(!sc.hasAnalyse())
		{
			try
			{
				// Opened outside the inner try so that close runs only on a stream that exists; a
				// missing file raises an IOException that the outer catch turns into an error and
				// false.
				InputStream is = new FileInputStream(fichier);
				try
				{
					HFHelper.loadAnalyse(sc, is);
				}
				finally
				{
					// Closing in finally releases the file even when loadAnalyse throws; an
					// IOException from close itself also ends in the catch below.
					is.close();
				}
			}
			catch(IOException e)
			{
				// The analysis path is left unchanged on this failure, so hasAnalyse keeps its
				// previous answer.
				erreur = e.getMessage();
				return false;
			}
		}
		// The path is recorded whatever the load gave; the result reports whether the session now
		// has an analysis, so false can come back with hasAnalyse then true.
		analyse = fichier;
		return sc.hasAnalyse();
	}

	/**
	 * Réglage de l'instance : la valeur déjà réglée pour l'option, sinon la valeur donnée, qui devient le réglage.
	 */
	public int execute(int option, int valeur)
	{
		// The first value given for an option is kept: execute(5, 10) on an empty map stores and
		// returns 10, then execute(5, 20) still returns 10.
		Integer regle = (Integer)reglages.get(Integer.valueOf(option));
		if(regle != null)
			return regle.intValue();
		reglages.put(Integer.valueOf(option), Integer.valueOf(valeur));
		return valeur;
	}

	/**
	 * @return faux : l'erreur d'une instance locale n'est pas une erreur de serveur
	 */
	public boolean isServerError()
	{
		// A caller checking this after a failed openAnalyse takes the error as local.
		return false;
	}

	/**
	 * @param info 1070 : message de la dernière erreur, 1086 et 1089 : son détail
	 */
	public String getErrorText(int info)
	{
		// After a failed openAnalyse, getErrorText(1070) returns the exception message; any other
		// code such as 1 returns "", as do all codes after reset.
		return info == 1070 || info == 1086 || info == 1089 ? erreur : "";
	}

	public int getErrorCode(int info)
	{
		// Returns 0 for every info code, even while an error text is stored.
		return 0;
	}

	public boolean isAvailable()
	{
		return true;
	}

	/**
	 * @return faux : l'instance locale n'est connectée à aucun serveur
	 */
	public boolean isOpen()
	{
		// isAvailable says true while this says false: the instance can be used for local data
		// files but has no server connection.
		return false;
	}

	/**
	 * Oublie la dernière erreur (fichier -1 : toute l'instance).
	 */
	public void reset(long fichier)
	{
		// The file number is ignored: one error text is kept for the whole instance, so any value
		// clears it.
		erreur = "";
	}

	public void reset()
	{
		// Passes -1, the whole-instance value, to the overload that does the work.
		reset(-1L);
	}

	public void disconnect()
	{
		// Same effect as initialize; unlike the disconnect(long) overload further down, it does
		// not throw.
		initialize();
	}

	/**
	 * Copie de l'instance pour la session d'un autre thread : même analyse, mêmes réglages.
	 */
	public SqlRemote duplicate()
	{
		// The error text is not carried over, so the copy starts with no error. putAll copies the
		// entries, and Integer keys and values cannot change, so later settings on either instance
		// do not show in the other.
		WDHF copie = new WDHF();
		copie.analyse = analyse;
		copie.reglages.putAll(reglages);
		return copie;
	}

	/**
	 * Poignée d'une ressource nommée d'un serveur HF (RemoteRef) : l'instance locale n'en a pas.
	 */
	public long resolveHandle(long handle, String nom)
	{
		// Throws for every handle, with the requested name as the exception message, since there
		// are no named server resources to look up.
		throw new WDException(nom);
	}

	private static WDRemoteException sansServeur()
	{
		// A new exception with an empty message is built for each call; callers can only tell
		// these failures apart by their type.
		return new WDRemoteException("");
	}

	// ////////////////////////////////////////////////////////
	// Accès client/serveur : appels sur les poignées d'un serveur HF

	public int openSession(int mode, int options) throws WDRemoteException { throw sansServeur(); }
	/**
	 * From here to the end of the class, each method throws at once, before reading any argument,
	 * so null or out-of-range parameters change nothing and no field is touched.
	 */
	public int connectWithCredentials(String user, String password) throws WDRemoteException { throw sansServeur(); }
	public int connectFull(String source, String database, String user, String password, String provider, String options, String extra) throws WDRemoteException { throw sansServeur(); }
	public long fetchRow(long cursorId, int mode, boolean forward) throws WDRemoteException { throw sansServeur(); }
	public long seekRecord(long cursorId, long recordId, long position, int mode) throws WDRemoteException { throw sansServeur(); }
	public long findRecord(long cursorId, String key) throws WDRemoteException { throw sansServeur(); }
	public long executeBatch(String query, RemoteRef[] refs) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult openCursor(long id, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult openCursorWithMode(long id, int mode, int options) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorFilter(RemoteResult result, int column, long id, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorRange(RemoteResult result, int column, long startId, long endId, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult openCursorFlag(boolean flag, long id, int column, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult openCursorLong(boolean flag, long id, int column, long value, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult openCursorNamed(boolean flag, long id, int column, String name, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult openCursorBlob(boolean flag, long id, int column, byte[] data, int mode) throws WDRemoteException { throw sansServeur(); }
	public String readFieldText(int index, String name, boolean flag) throws WDRemoteException { throw sansServeur(); }
	public String exportText(long id, long recordId, String text, String format, String encoding) throws WDRemoteException { throw sansServeur(); }
	public String exportBlob(long id, long recordId, String text, byte[] data, String encoding) throws WDRemoteException { throw sansServeur(); }
	public String readBlobText(long id, long recordId, byte[] data) throws WDRemoteException { throw sansServeur(); }
	public String readBlobTextEncoded(long id, long recordId, byte[] data, String format, String encoding) throws WDRemoteException { throw sansServeur(); }
	public String readBlobTexts(long id, long recordId, byte[] data, byte[] otherData, String encoding) throws WDRemoteException { throw sansServeur(); }
	public String joinStrings(long id, long recordId, String[] values) throws WDRemoteException { throw sansServeur(); }
	public String formatValue(long id, String value, String format, int mode) throws WDRemoteException { throw sansServeur(); }
	public String getColumnText(String name, int index) throws WDRemoteException { throw sansServeur(); }
	public String getColumnFlag(String name, boolean flag) throws WDRemoteException { throw sansServeur(); }
	public String describeFlags(boolean flag, boolean otherFlag) throws WDRemoteException { throw sansServeur(); }
	public void closeRecord(long id) throws WDRemoteException { throw sansServeur(); }
	public void setName(String name) throws WDRemoteException { throw sansServeur(); }
	public void bindParameter(String name, int type, String value) throws WDRemoteException { throw sansServeur(); }
	/**
	 * Even plain checks like this one throw instead of returning false, so a caller cannot probe
	 * the instance without catching the exception.
	 */
	public boolean isValidIndex(int index) throws WDRemoteException { throw sansServeur(); }
	public boolean containsText(long id, int column, String text) throws WDRemoteException { throw sansServeur(); }
	public boolean containsAny(long id, int column, String[] texts) throws WDRemoteException { throw sansServeur(); }
	public boolean sameRecord(long id, long otherId) throws WDRemoteException { throw sansServeur(); }
	public boolean matchRecord(long id, long otherId, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean matchRecordText(long id, long otherId, int mode, String text) throws WDRemoteException { throw sansServeur(); }
	public boolean matchRecordAny(long id, long otherId, int mode, String[] texts) throws WDRemoteException { throw sansServeur(); }
	public boolean checkField(long id, String name, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean checkFieldRange(long id, String name, String min, String max, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean checkFieldFull(long id, String name, String source, String user, String password, String options, int mode, String extra, int flags) throws WDRemoteException { throw sansServeur(); }
	public boolean checkCursor(RemoteResult result, long id, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean checkCursorRange(RemoteResult result, long startId, long endId, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean validateRow(String name, String source, String user, String password, String options) throws WDRemoteException { throw sansServeur(); }
	/**
	 * Throws HFServiceException rather than the WDRemoteException from sansServeur, as do
	 * releaseRecord, isNull, isEmpty and getIdByName below.
	 */
	public boolean validateRowFull(String name, String source, String database, String user, String password, String options, int mode, String extra, int flags) throws HFServiceException { throw new HFServiceException(""); }
	public int getStatus(int index) throws WDRemoteException { throw sansServeur(); }
	public int countRows(long id, int column, int mode) throws WDRemoteException { throw sansServeur(); }
	public int countRowsRange(long id, long recordId, int mode) throws WDRemoteException { throw sansServeur(); }
	public int lengthOf(String text) throws WDRemoteException { throw sansServeur(); }
	public long getLongValue(long id, int column) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorNext(RemoteResult result, int column, long id, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorPrev(boolean flag, long id, int column, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorByName(boolean flag, long id, int column, String name, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorByBlob(boolean flag, long id, int column, byte[] data, int mode) throws WDRemoteException { throw sansServeur(); }
	public String readBlobCopy(long id, long recordId, byte[] data) throws WDRemoteException { throw sansServeur(); }
	public String readStrings(long id, long recordId, String[] values) throws WDRemoteException { throw sansServeur(); }
	public String readStringByKey(long id, String key) throws WDRemoteException { throw sansServeur(); }
	public String readStringAt(String name, int index) throws WDRemoteException { throw sansServeur(); }
	public void releaseRecord(long id) throws HFServiceException { throw new HFServiceException(""); }
	public boolean equalsRecord(long id, long otherId) throws WDRemoteException { throw sansServeur(); }
	public boolean compareField(long id, String name, String value, String otherValue, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean compareCursor(RemoteResult result, long id, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean equalsText(String text, String otherText) throws WDRemoteException { throw sansServeur(); }
	public int getIntField(long id, int column) throws WDRemoteException { throw sansServeur(); }
	public int getIntFieldLong(long id, long recordId) throws WDRemoteException { throw sansServeur(); }
	public WDChaine fetchChaine(long id, long recordId, String[] values) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorFromId(long id, long recordId, int mode) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorFlag(boolean flag, long id, int column, int mode) throws WDRemoteException { throw sansServeur(); }
	public String getMessage() throws WDRemoteException { throw sansServeur(); }
	public String getMessageAt(int index) throws WDRemoteException { throw sansServeur(); }
	public void setMessage(String message) throws WDRemoteException { throw sansServeur(); }
	public boolean isNull(long id) throws HFServiceException { throw new HFServiceException(""); }
	public boolean hasText(long id, String text) throws WDRemoteException { throw sansServeur(); }
	public boolean hasTextPair(String text, String otherText) throws WDRemoteException { throw sansServeur(); }
	public byte[] readBytes(String name, int index) throws WDRemoteException { throw sansServeur(); }
	/**
	 * Throws as well; the count of a local data file comes from its CursorState, not from here.
	 */
	public int getCount() throws WDRemoteException { throw sansServeur(); }
	public long getLongAt(long id, int column) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorAll(boolean flag, long id, int column, int mode) throws WDRemoteException { throw sansServeur(); }
	public String getStringAt(String name, int index) throws WDRemoteException { throw sansServeur(); }
	public void removeName(String name) throws WDRemoteException { throw sansServeur(); }
	public boolean removeIndex(int index) throws WDRemoteException { throw sansServeur(); }
	public boolean deleteRecord(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean deleteRange(long startId, long endId) throws WDRemoteException { throw sansServeur(); }
	public boolean deleteRangeMode(long startId, long endId, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean deleteByKey(long id, String key) throws WDRemoteException { throw sansServeur(); }
	public boolean deleteByText(String name, String text) throws WDRemoteException { throw sansServeur(); }
	public int getSize() throws WDRemoteException { throw sansServeur(); }
	public Object lookupObject(String name, String key) throws WDRemoteException { throw sansServeur(); }
	public String getValueText(long id, int column) throws WDRemoteException { throw sansServeur(); }
	public void commitName(String name) throws WDRemoteException { throw sansServeur(); }
	public void commitNameMode(String name, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean isEmpty(long id) throws HFServiceException { throw new HFServiceException(""); }
	public boolean isRange(long startId, long endId) throws WDRemoteException { throw sansServeur(); }
	public boolean isRangeMode(long startId, long endId, int mode) throws WDRemoteException { throw sansServeur(); }
	public long sumRange(long startId, long endId, int mode) throws WDRemoteException { throw sansServeur(); }
	public void flushName(String name) throws WDRemoteException { throw sansServeur(); }
	public void flushNameMode(String name, int mode) throws WDRemoteException { throw sansServeur(); }
	public boolean flush() throws WDRemoteException { throw sansServeur(); }
	public boolean isLocked(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean isLockedRange(long startId, long endId) throws WDRemoteException { throw sansServeur(); }
	public RemoteResult cursorOf(long id) throws WDRemoteException { throw sansServeur(); }
	public String getDatabase() throws WDRemoteException { throw sansServeur(); }
	public String getTextRange(long startId, long endId, int mode) throws WDRemoteException { throw sansServeur(); }
	public void moveRecord(long id, long targetId) throws WDRemoteException { throw sansServeur(); }
	public boolean existsName(String name) throws WDRemoteException { throw sansServeur(); }
	public int getFieldIndex(long id) throws WDRemoteException { throw sansServeur(); }
	public long getIdByName(String name) throws HFServiceException { throw new HFServiceException(""); }
	public String getUser() throws WDRemoteException { throw sansServeur(); }
	public int getTimeout() throws WDRemoteException { throw sansServeur(); }
	public long getIdOf(String name) throws WDRemoteException { throw sansServeur(); }
	public boolean isValid(long id) throws WDRemoteException { throw sansServeur(); }
	public int getPort() throws WDRemoteException { throw sansServeur(); }
	public boolean isReadOnly(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean isNamed(String name) throws WDRemoteException { throw sansServeur(); }
	/**
	 * Throws, whereas isOpen above returns false for the same missing connection; code asking
	 * about the connection should use isOpen on this instance.
	 */
	public boolean isConnected() throws WDRemoteException { throw sansServeur(); }
	public long getLastInsertId(long id) throws WDRemoteException { throw sansServeur(); }
	public int getFlags() throws WDRemoteException { throw sansServeur(); }
	public int getFlagsOf(long id) throws WDRemoteException { throw sansServeur(); }
	public void skipRecord(long id) throws WDRemoteException { throw sansServeur(); }
	public String[] listNames() throws WDRemoteException { throw sansServeur(); }
	public String getNameOf(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean isAutoCommit() throws WDRemoteException { throw sansServeur(); }
	public boolean isClosed() throws WDRemoteException { throw sansServeur(); }
	public boolean isDeleted(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean isDirty() throws WDRemoteException { throw sansServeur(); }
	public boolean isPending(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean hasMore() throws WDRemoteException { throw sansServeur(); }
	public boolean hasRecord(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean isReady() throws WDRemoteException { throw sansServeur(); }
	public long rowIdAt(long id) throws WDRemoteException { throw sansServeur(); }
	public boolean isSaved() throws WDRemoteException { throw sansServeur(); }
	public NamedRemoteRef[] getRowsAt(long id) throws WDRemoteException { throw sansServeur(); }
	/**
	 * Not the settings execute(int, int) above: this overload runs SQL on a server request and
	 * connection, and it throws HFRemoteException, like findRequest and describeItems.
	 */
	public boolean execute(long requete, long connexion, int mode, String sql) throws HFRemoteException { throw new HFRemoteException(""); }
	public long findRequest(String nom) throws HFRemoteException { throw new HFRemoteException(""); }
	public NamedRemoteRef[] describeItems(long requete) throws HFRemoteException { throw new HFRemoteException(""); }
	public boolean openConnection(long id, String utilisateur, String motDePasse, String source, String base, String type, int relecture, String infos, int mode) throws WDRemoteException { throw sansServeur(); }
	/**
	 * The handle-taking overload throws, while disconnect() with no argument resets the instance.
	 */
	public void disconnect(long id) throws WDRemoteException { throw sansServeur(); }
	/**
	 * Declaring or opening a connection needs a server, so it fails here without recording the
	 * name or the credentials.
	 */
	public boolean declareConnection(String nom, String utilisateur, String motDePasse, String source, String base, String type, int relecture, String infos, int mode) throws WDRemoteException { throw sansServeur(); }
	public int readIndex(long fichier, int info) throws WDRemoteException { throw sansServeur(); }
	public boolean checkStatus() throws WDRemoteException { throw sansServeur(); }
	public boolean hasRequete() throws WDRemoteException { throw sansServeur(); }
	/**
	 * Moving the instance, or one file, to another connection also needs a server and throws
	 * before any state changes.
	 */
	public boolean changeConnexion(long connexion) throws WDRemoteException { throw sansServeur(); }
	public boolean changeConnexionFichier(long fichier, long connexion) throws WDRemoteException { throw sansServeur(); }
	public boolean isTransactionSupported() throws WDRemoteException { throw sansServeur(); }
	/**
	 * Validation of a file's pending changes on a server throws too; local data files are written
	 * through their cursors.
	 */
	public boolean validate(long fichier) throws WDRemoteException { throw sansServeur(); }
}
