/*
 * Declares the remote contract for an SQL-style data connection. Its methods take numeric handles
 * (long ids, int columns, modes and indexes) and strings, and they return primitives, strings,
 * arrays, WDChaine, RemoteResult or NamedRemoteRef values. Several cursor methods take a
 * RemoteResult as input and return another, so a caller first obtains a result from an opening
 * call and then passes it back to narrow, step through or compare it. Each method declares its own
 * checked exceptions, and these differ from group to group, so a caller's catch blocks have to be
 * chosen per method.
 */
package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.exception.HFDriverException;
import fr.pcsoft.wdjava.framework.exception.HFException;
import fr.pcsoft.wdjava.framework.exception.HFRemoteException;
import fr.pcsoft.wdjava.framework.exception.HFServiceException;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.WDHFException;
import fr.pcsoft.wdjava.framework.exception.WDRemoteException;
import fr.pcsoft.wdjava.framework.exception.WDServerException;
import fr.pcsoft.wdjava.framework.hf.rmi.NamedRemoteRef;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteRef;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteResult;
import fr.pcsoft.wdjava.rmi.WDRemote;

/**
 * Cloneable declares no methods, and Object.clone stays protected unless an implementing class
 * widens it, so code that holds only a SqlRemote reference cannot call clone and has to use a
 * method declared here instead.
 */
public abstract interface SqlRemote extends WDRemote, Cloneable {
    
	/**
	 * Both arguments are plain ints, and the signature does not limit their range, so any value
	 * compiles. The int result goes straight back to the caller.
	 */
	int openSession(int mode, int options) throws WDRemoteException, WDServerException;

    int connectWithCredentials(String user, String password) throws WDRemoteException, WDServerException;

    /**
     * All seven parameters are Strings, so the compiler cannot catch swapped arguments. For
     * example, passing the password in the user slot still compiles, and only the order written
     * here guards against it.
     */
    int connectFull(String source, String database, String user, String password, String provider, String options, String extra) throws WDRemoteException, WDServerException;

    /**
     * The boolean selects between two directions of travel, and mode is passed through unchanged.
     * The long result is the only value the caller gets back from the move.
     */
    long fetchRow(long cursorId, int mode, boolean forward) throws WDRemoteException, WDServerException;

    long seekRecord(long cursorId, long recordId, long position, int mode) throws WDRemoteException, WDServerException;

    long findRecord(long cursorId, String key) throws WDRemoteException, WDServerException;

    /**
     * Unlike most neighbouring methods, its throws clause lists only WDRemoteException. The refs
     * array is passed as given, and the signature places no rule on its length or content.
     */
    long executeBatch(String query, RemoteRef[] refs) throws WDRemoteException;

    /**
     * A RemoteResult returned here is the kind of value that cursorFilter, cursorRange,
     * cursorNext, checkCursor and compareCursor accept as their first argument.
     */
    RemoteResult openCursor(long id, int mode) throws WDRemoteException, WDServerException;

    /**
     * Overload of openCursor with one extra int. Because both ints sit side by side, swapping mode
     * and options compiles without error.
     */
    RemoteResult openCursorWithMode(long id, int mode, int options) throws WDRemoteException, WDServerException;

    /**
     * Takes a RemoteResult from an earlier call and returns a RemoteResult, so calls of this kind
     * can be chained, each feeding its output into the next.
     */
    RemoteResult cursorFilter(RemoteResult result, int column, long id, int mode) throws WDRemoteException, WDServerException;

    /**
     * The range is given by two longs, startId and endId. The signature does not require startId
     * to be the smaller one.
     */
    RemoteResult cursorRange(RemoteResult result, int column, long startId, long endId, int mode) throws WDRemoteException, WDServerException;

    /**
     * This method and the three after it share the leading flag, id, column and trailing mode
     * parameters. They differ only in the extra value passed: none here, then a long, a String and
     * a byte array.
     */
    RemoteResult openCursorFlag(boolean flag, long id, int column, int mode) throws WDRemoteException, WDServerException;

    RemoteResult openCursorLong(boolean flag, long id, int column, long value, int mode) throws WDRemoteException, WDServerException;

    RemoteResult openCursorNamed(boolean flag, long id, int column, String name, int mode) throws WDRemoteException, WDServerException;

    RemoteResult openCursorBlob(boolean flag, long id, int column, byte[] data, int mode) throws WDRemoteException, WDServerException;

    String readFieldText(int index, String name, boolean flag) throws WDRemoteException, WDServerException;

    String exportText(long id, long recordId, String text, String format, String encoding) throws WDRemoteException, WDServerException;

    String exportBlob(long id, long recordId, String text, byte[] data, String encoding) throws WDRemoteException, WDServerException;

    String readBlobText(long id, long recordId, byte[] data) throws WDRemoteException, WDServerException;

    String readBlobTextEncoded(long id, long recordId, byte[] data, String format, String encoding) throws WDRemoteException, WDServerException;

    String readBlobTexts(long id, long recordId, byte[] data, byte[] otherData, String encoding) throws WDRemoteException, WDServerException;

    String joinStrings(long id, long recordId, String[] values) throws WDRemoteException, WDServerException;

    String formatValue(long id, String value, String format, int mode) throws WDRemoteException, WDServerException;

    String getColumnText(String name, int index) throws WDRemoteException, WDServerException;

    String getColumnFlag(String name, boolean flag) throws WDRemoteException, WDServerException;

    String describeFlags(boolean flag, boolean otherFlag) throws WDRemoteException, WDServerException;

    /**
     * Its throws clause uses the broader WDException in place of WDServerException, so callers
     * catching only the latter do not cover it.
     */
    void closeRecord(long id) throws WDRemoteException, WDException;

    void setName(String name) throws WDRemoteException, WDServerException;

    void bindParameter(String name, int type, String value) throws WDRemoteException, WDServerException;

    /**
     * Takes no arguments and lists only HFDriverException, unlike the WDRemoteException pair used
     * by most other queries.
     */
    boolean isOpen() throws HFDriverException;

    boolean isValidIndex(int index) throws WDRemoteException, WDServerException;

    boolean containsText(long id, int column, String text) throws WDRemoteException, WDServerException;

    boolean containsAny(long id, int column, String[] texts) throws WDRemoteException, WDServerException;

    boolean sameRecord(long id, long otherId) throws WDRemoteException, WDServerException;

    boolean matchRecord(long id, long otherId, int mode) throws WDRemoteException, WDServerException;

    boolean matchRecordText(long id, long otherId, int mode, String text) throws WDRemoteException, WDServerException;

    boolean matchRecordAny(long id, long otherId, int mode, String[] texts) throws WDRemoteException, WDServerException;

    boolean checkField(long id, String name, int mode) throws WDRemoteException, WDServerException;

    boolean checkFieldRange(long id, String name, String min, String max, int mode) throws WDRemoteException, WDServerException;

    /**
     * Nine positional parameters, six of them Strings and two ints, so argument order is not
     * checked by type. The two ints, mode and flags, sit apart from each other in the list.
     */
    boolean checkFieldFull(long id, String name, String source, String user, String password, String options, int mode, String extra, int flags) throws WDRemoteException, WDServerException;

    boolean checkCursor(RemoteResult result, long id, int mode) throws WDRemoteException, WDServerException;

    boolean checkCursorRange(RemoteResult result, long startId, long endId, int mode) throws WDRemoteException, WDServerException;

    boolean validateRow(String name, String source, String user, String password, String options) throws WDRemoteException, WDServerException;

    /**
     * Declares HFException and HFServiceException instead of the WDRemoteException and
     * WDServerException pair that validateRow uses.
     */
    boolean validateRowFull(String name, String source, String database, String user, String password, String options, int mode, String extra, int flags) throws HFException, HFServiceException;

    int getStatus(int index) throws WDRemoteException, WDServerException;

    int countRows(long id, int column, int mode) throws WDRemoteException, WDServerException;

    int countRowsRange(long id, long recordId, int mode) throws WDRemoteException, WDServerException;

    int lengthOf(String text) throws WDRemoteException, WDServerException;

    long getLongValue(long id, int column) throws WDRemoteException, WDServerException;

    /**
     * Same parameter shape as cursorFilter: a prior RemoteResult, a column, an id and a mode. It
     * returns a new RemoteResult.
     */
    RemoteResult cursorNext(RemoteResult result, int column, long id, int mode) throws WDRemoteException, WDServerException;

    RemoteResult cursorPrev(boolean flag, long id, int column, int mode) throws WDRemoteException, WDServerException;

    RemoteResult cursorByName(boolean flag, long id, int column, String name, int mode) throws WDRemoteException, WDServerException;

    RemoteResult cursorByBlob(boolean flag, long id, int column, byte[] data, int mode) throws WDRemoteException, WDServerException;

    String readBlobCopy(long id, long recordId, byte[] data) throws WDRemoteException, WDServerException;

    String readStrings(long id, long recordId, String[] values) throws WDRemoteException, WDServerException;

    String readStringByKey(long id, String key) throws WDRemoteException, WDServerException;

    String readStringAt(String name, int index) throws WDRemoteException, WDServerException;

    /**
     * Declared without parameters. An overload with a long argument appears further down in this
     * interface and declares WDHFException instead.
     */
    void reset() throws WDRemoteException, WDServerException;

    /**
     * Like isNull, isEmpty and getIdByName, it declares the HF exception pair rather than the WD
     * pair.
     */
    void releaseRecord(long id) throws HFException, HFServiceException;

    boolean equalsRecord(long id, long otherId) throws WDRemoteException, WDServerException;

    boolean compareField(long id, String name, String value, String otherValue, int mode) throws WDRemoteException, WDServerException;

    boolean compareCursor(RemoteResult result, long id, int mode) throws WDRemoteException, WDServerException;

    boolean equalsText(String text, String otherText) throws WDRemoteException, WDServerException;

    int getIntField(long id, int column) throws WDRemoteException, WDServerException;

    int getIntFieldLong(long id, long recordId) throws WDRemoteException, WDServerException;

    /**
     * Returns the framework's WDChaine type rather than a plain String, although it takes the same
     * id, recordId and String array as joinStrings and readStrings.
     */
    WDChaine fetchChaine(long id, long recordId, String[] values) throws WDRemoteException, WDServerException;

    RemoteResult cursorFromId(long id, long recordId, int mode) throws WDRemoteException, WDServerException;

    RemoteResult cursorFlag(boolean flag, long id, int column, int mode) throws WDRemoteException, WDServerException;

    String getMessage() throws WDRemoteException, WDServerException;

    String getMessageAt(int index) throws WDRemoteException, WDServerException;

    void setMessage(String message) throws WDRemoteException, WDServerException;

    boolean isNull(long id) throws HFException, HFServiceException;

    boolean hasText(long id, String text) throws WDRemoteException, WDServerException;

    boolean hasTextPair(String text, String otherText) throws WDRemoteException, WDServerException;

    /**
     * Returns raw bytes where the neighbouring getters return text or numbers.
     */
    byte[] readBytes(String name, int index) throws WDRemoteException, WDServerException;

    int getCount() throws WDRemoteException, WDServerException;

    long getLongAt(long id, int column) throws WDRemoteException, WDServerException;

    RemoteResult cursorAll(boolean flag, long id, int column, int mode) throws WDRemoteException, WDServerException;

    String getStringAt(String name, int index) throws WDRemoteException, WDServerException;

    void removeName(String name) throws WDRemoteException, WDServerException;

    boolean removeIndex(int index) throws WDRemoteException, WDServerException;

    boolean deleteRecord(long id) throws WDRemoteException, WDServerException;

    boolean deleteRange(long startId, long endId) throws WDRemoteException, WDServerException;

    boolean deleteRangeMode(long startId, long endId, int mode) throws WDRemoteException, WDServerException;

    boolean deleteByKey(long id, String key) throws WDRemoteException, WDServerException;

    boolean deleteByText(String name, String text) throws WDRemoteException, WDServerException;

    int getSize() throws WDRemoteException, WDServerException;

    Object lookupObject(String name, String key) throws WDRemoteException, WDServerException;

    String getValueText(long id, int column) throws WDRemoteException, WDServerException;

    void commitName(String name) throws WDRemoteException, WDServerException;

    void commitNameMode(String name, int mode) throws WDRemoteException, WDServerException;

    boolean isEmpty(long id) throws HFException, HFServiceException;

    boolean isRange(long startId, long endId) throws WDRemoteException, WDServerException;

    boolean isRangeMode(long startId, long endId, int mode) throws WDRemoteException, WDServerException;

    long sumRange(long startId, long endId, int mode) throws WDRemoteException, WDServerException;

    void flushName(String name) throws WDRemoteException, WDServerException;

    void flushNameMode(String name, int mode) throws WDRemoteException, WDServerException;

    boolean flush() throws WDRemoteException, WDServerException;

    boolean isLocked(long id) throws WDRemoteException, WDServerException;

    boolean isLockedRange(long startId, long endId) throws WDRemoteException, WDServerException;

    RemoteResult cursorOf(long id) throws WDRemoteException, WDServerException;

    String getDatabase() throws WDRemoteException, WDServerException;

    String getTextRange(long startId, long endId, int mode) throws WDRemoteException, WDServerException;

    void moveRecord(long id, long targetId) throws WDRemoteException, WDServerException;

    boolean existsName(String name) throws WDRemoteException, WDServerException;

    int getFieldIndex(long id) throws WDRemoteException, WDServerException;

    long getIdByName(String name) throws HFException, HFServiceException;

    String getUser() throws WDRemoteException, WDServerException;

    int getTimeout() throws WDRemoteException, WDServerException;

    long getIdOf(String name) throws WDRemoteException, WDServerException;

    boolean isValid(long id) throws WDRemoteException, WDServerException;

    int getPort() throws WDRemoteException, WDServerException;

    boolean isReadOnly(long id) throws WDRemoteException, WDServerException;

    boolean isNamed(String name) throws WDRemoteException, WDServerException;

    boolean isConnected() throws WDRemoteException, WDServerException;

    long getLastInsertId(long id) throws WDRemoteException, WDServerException;

    int getFlags() throws WDRemoteException, WDServerException;

    int getFlagsOf(long id) throws WDRemoteException, WDServerException;

    void skipRecord(long id) throws WDRemoteException, WDServerException;

    /**
     * Returns an array of names. The signature does not say whether an empty array or null stands
     * for "no names".
     */
    String[] listNames() throws WDRemoteException, WDServerException;

    String getNameOf(long id) throws WDRemoteException, WDServerException;

    boolean isAutoCommit() throws WDRemoteException, WDServerException;

    boolean isClosed() throws WDRemoteException, WDServerException;

    boolean isDeleted(long id) throws WDRemoteException, WDServerException;

    boolean isDirty() throws WDRemoteException, WDServerException;

    boolean isPending(long id) throws WDRemoteException, WDServerException;

    boolean hasMore() throws WDRemoteException, WDServerException;

    boolean hasRecord(long id) throws WDRemoteException, WDServerException;

    boolean isReady() throws WDRemoteException, WDServerException;

    long rowIdAt(long id) throws WDRemoteException, WDServerException;

    boolean isSaved() throws WDRemoteException, WDServerException;

    /**
     * Its exceptions are listed in the reverse order of the other methods, which has no effect on
     * behaviour. It returns NamedRemoteRef entries, the same element type as describeItems.
     */
    NamedRemoteRef[] getRowsAt(long id) throws WDServerException, WDRemoteException;

    /**
     * Parameterless overload, declaring WDException. The long-argument overload further down
     * declares WDHFException.
     */
    void disconnect() throws WDRemoteException, WDException;

    /**
     * Only WDRemoteException is declared. The result has this interface's own type, so every
     * method here can be called on it.
     */
    SqlRemote duplicate() throws WDRemoteException;

    // Appels de la fabrique (DatabaseFactory) et des requêtes (HFRequest)
    int execute(int option, int valeur) throws WDHFException;
    /**
     * Overloads execute(int, int) with a different return type. Java allows this because the
     * parameter lists differ.
     */
    boolean execute(long requete, long connexion, int mode, String sql) throws HFDriverException, HFRemoteException;
    /**
     * Returns a long, the same type as the requete parameter of execute and describeItems, so its
     * result can be passed to either of them.
     */
    long findRequest(String nom) throws HFDriverException, HFRemoteException;
    /**
     * Takes a long handle and returns an array of NamedRemoteRef entries.
     */
    NamedRemoteRef[] describeItems(long requete) throws HFDriverException, HFRemoteException;
    /**
     * Starts a run of queries that, like everything after the factory comment, declare
     * WDHFException in place of the WD pair used above.
     */
    boolean isServerError() throws WDHFException;
    /**
     * Shares the int info selector with getErrorCode, so one selector value can be used to read
     * both the text and the code.
     */
    String getErrorText(int info) throws WDHFException;
    int getErrorCode(int info) throws WDHFException;
    boolean isAvailable() throws WDHFException;
    /**
     * Has the same trailing seven parameters as declareConnection. This one takes a long id first,
     * while declareConnection takes a String name.
     */
    boolean openConnection(long id, String utilisateur, String motDePasse, String source, String base, String type, int relecture, String infos, int mode) throws WDHFException;
    void disconnect(long id) throws WDHFException;
    boolean declareConnection(String nom, String utilisateur, String motDePasse, String source, String base, String type, int relecture, String infos, int mode) throws WDHFException;
    /**
     * Takes a long handle and an int selector and returns an int.
     */
    int readIndex(long fichier, int info) throws WDHFException;
    boolean checkStatus() throws WDHFException;
    boolean hasRequete() throws WDHFException;
    /**
     * Takes a single long handle. changeConnexionFichier adds a second long before it, so the two
     * overloads differ in arity, not in type.
     */
    boolean changeConnexion(long connexion) throws WDHFException;
    boolean changeConnexionFichier(long fichier, long connexion) throws WDHFException;
    boolean isTransactionSupported() throws WDHFException;
    boolean hasAnalyse() throws WDHFException;
    boolean openAnalyse(String fichier, String motDePasse) throws WDHFException;
    boolean validate(long fichier) throws WDHFException;
    /**
     * Overloads the parameterless reset() declared earlier. The two versions declare different
     * exceptions: WDHFException here, and the WD pair there.
     */
    void reset(long fichier) throws WDHFException;
}
