/*
 * Keeps a static table of connected FtpClient sessions addressed by integer keys, and turns each
 * public operation into a call on the selected client whose outcome becomes a boolean, a value or
 * a FileException. openSession connects a client and registers it, returning its slot as the key;
 * operations taking a key resolve it through getSession, and closeSession disconnects the client
 * and clears the slot. Each operation tracks a local state (error, ok or timeout) so that
 * buildErrorMessage can add the server reply text or a timeout note to the main message. Entry
 * queries store the last FileEntry they found as a shared current context, which the key-less
 * getters read afterwards. A static initializer registers a close listener with the project, and
 * shutdown disconnects every registered client.
 */
package fr.pcsoft.wdjava.framework.file2;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.IWDElement;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.FrameworkException;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.FilePathResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SessionManager
{  

  // États possibles du résultat d'une commande
  private static final byte STATE_ERROR = 0;
  private static final byte STATE_OK = 1;
  /**
   * Most operations start in this state, so a SocketTimeoutException caught by an empty handler
   * leaves it unchanged and buildErrorMessage then adds the timeout note.
   */
  private static final byte STATE_TIMEOUT = 2;

  // Messages pour les exceptions et les logs
  private static String[] messages = new String[] {
   stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars("")),
    stringToChars(decodeChars(""))
  };
  
  
  static {// on ajoute une auto fermeture √† WinDev pour les sessions FTP
  // Runs once when the class is first loaded, so WDProjet.getInstance() must already be usable at
  // that point.
  WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener());
  }
  
  
  /**
   * Lists the entries matching commandName on the session's server and returns how many there are,
   * passing type and parameters through to getFileInfoList. The callback is resolved by name from
   * the element's string form. The only normal exit for a connected session is the return inside
   * the try.
   */
  public static final int sendCommandWithCallback(int sessionNumber, String commandName,IWDElement callback, int type, WDObjet parameters)
      throws  FileException
  {
    FtpClient session = getSession(sessionNumber);
    int result = 0;
    if (session != null)
    {
      // Stays at timeout when the timeout handler runs; no path in this method sets it to ok.
      int internalResult = STATE_TIMEOUT;
      try
      {
        String internalCallbackName = null;
        if (callback!=null)
          internalCallbackName = callback.toString();
        return session.getFileInfoList(commandName, type, getCallback(internalCallbackName), parameters).length;
      } catch (SocketTimeoutException tex) { //
      }
      catch (IOException | FileAccessException exc) { //
        internalResult = STATE_ERROR;
      }

      // Control only reaches here after an exception was caught, so this always throws, with
      // messages[0] formatted with commandName.
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[0], commandName),
              session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      }
    }
    return result;
  }

  /**
   * A null or empty name yields null, which the session calls receive as "no callback"; any other
   * name is looked up as a procedure through WDCallback.chercherProcedure.
   */
  private static WDCallback getCallback(String callback) {

    WDCallback internalFuncCallback = null;
    if ((callback != null) && !callback.equals(""))
    {
      internalFuncCallback = WDCallback.chercherProcedure(
          callback,-1);
    }
    return internalFuncCallback;
  }

  /**
   * Synchronized so that two concurrent opens can't take the same slot. The array is created with
   * DEFAULT_SESSION_COUNT slots on first use and grows by that amount when full. Slots are never
   * reused: lastSlot only increases, even after releaseSession empties a slot. Example: the first
   * session gets key 0; the eleventh makes lastSlot 10, which equals the length 10, so the array
   * is copied into one of 20 slots and key 10 is returned.
   */
  private static synchronized int registerSession(FtpClient _session)
  {
    if (sessions == null)
    {
      sessions = new FtpClient[DEFAULT_SESSION_COUNT];
    }

    lastSlot++;
    if (lastSlot >= sessions.length)
    {
      FtpClient[] copy = new FtpClient[sessions.length
          + DEFAULT_SESSION_COUNT];
      System.arraycopy(sessions, 0, copy, 0, sessions.length);
      sessions = copy;
    }
    sessions[lastSlot] = _session;
    return lastSlot;
  }
  
  /**
   * Creates a client with the given passive mode and timeout, connects it and, only on success,
   * registers it and returns its key.
   */
  public static int openSession(String login, String host,
      String password, int port, boolean passiveMode, int timeout)
      throws  FileException
  {
    int result = 0;
    FtpClient _session = new FtpClient(passiveMode, timeout);
    int internalResult = STATE_TIMEOUT; // on dÈfinit le rÈsultat en cas de
                                        // plantage constatÈ par le try
    try
    {
      boolean isObjectOK = _session.connect(login, host, password, port);
      // A connect call that returns false without throwing is treated as an error, not a timeout.
      internalResult = isObjectOK ? STATE_OK : STATE_ERROR;
    } catch (SocketTimeoutException tex)
    { //
    } catch (IOException | FileAccessException exc)
    {
      internalResult = STATE_ERROR;
    }

    // On failure the client is never registered, and the message is messages[8] formatted with
    // login, port and host, plus the client's last reply.
    if (internalResult != STATE_OK)
    {
  	 String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[8], login, String.valueOf(port), host),
  	     _session.getReplyText(), internalResult == STATE_TIMEOUT);


      throw new FileException(errorMessage);
    } else // si ok
    {
      result = registerSession(_session);
    }
    return result;
  }

  /**
   * Only entryType 0 is accepted; any other value goes to ExceptionRaiser.raise with messages[1].
   * Looks up keyName on the server, makes the found entry the current context and returns its
   * getDay() text.
   */
  public static final String getEntryValue(int entryKey, String keyName,
      int entryType) throws  FileException
  {

    if (entryType != 0)
      ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
          String.valueOf(entryType)));
    String result = "";
    FtpClient _session = getSession(entryKey);
    if (_session == null)
      return "";

      int internalResult = STATE_TIMEOUT; // on dÈfinit le rÈsultat en cas de
                                          // plantage constatÈ par le try
      try
      {
        FileEntry currentEntry = _session.getFileInfo(keyName);
        if (currentEntry != null)
        {
          setCurrentContext(currentEntry);

          result = currentEntry.getDay();
        }
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex)
      { //
      } catch (IOException | FileAccessException exc)
      {
        internalResult = STATE_ERROR;
      }

      // The check is on the result, not the state, so a missing entry, a failure, or an entry
      // whose getDay() is empty all end in this exception.
      if ("".equals(result))
      {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[0], keyName),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      }
    
    return result;
  }

  /**
   * Construction d'un message d'erreur avec des d√©tails
   * 
   * @param erroMsg
   *          le description principal de l'erreur
   * @param reply
   *          la r√©ponse obtenue
   * @param timeout
   *          vrai si la commande a expir√©
   * @return le message complet
   */
  private static String buildErrorMessage(String erroMsg, String reply,
      boolean timeout)
  {
    // Starts from the main message. A timeout adds messages[18] and the localized messages[20]
    // and, when FileEntry.flags is 0, returns at once without the reply. Otherwise a non-empty
    // reply is appended as messages[18] plus messages[19] formatted with it. Example: an error
    // with reply text R gives the main message, then messages[18], then messages[19] with R.
    StringBuilder errorBuffer = new StringBuilder(erroMsg);
    if (timeout) {
  	  errorBuffer.append(messages[18] + WDMSG.getMessage(messages[20]));
      if (FileEntry.flags == 0) {
        return errorBuffer.toString();
      }
    }
        
    if (reply != null && !"".equals(reply)) {
      errorBuffer.append(messages[18] + WDMSG.formatMessage(messages[19], reply));
    }
    return errorBuffer.toString();
  }

  /**
   * Fermeture des sessions
   */
  private static void closeAllSessions()
  {
    // Each non-null client is disconnected in turn. A failure is reported through ErrorReporter
    // with messages[5] so that one client can't stop the others from closing. The slots keep their
    // references afterwards.
    if (sessions != null)
    {
      for (int i = 0; i < sessions.length; i++)
      {
        FtpClient _session = sessions[i];
        if (_session != null)
        {
          try
          {
            _session.disconnect();
          } catch (Exception e)
          {
            ErrorReporter.report(messages[5], e);
          }
        }
      }
    }
  }

  /**
   * Synchronized together with getCurrentContext, so that writes and reads of the shared entry
   * from different threads go through the class lock.
   */
  static final synchronized void setCurrentContext(FileEntry fic)
  {
    currentContext = fic;
  }

  /**
   * Disconnects the client for the key and, only when disconnect reports success, resets it and
   * frees its slot through releaseSession.
   */
  public static final boolean closeSession(int keyNumberSession)
      throws  FileException
  {
    boolean result;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      result = false;
    else
    {
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      try
      {
        boolean isObjectOK = _session.disconnect();
        // A false return from disconnect counts as an error. The slot then stays registered, and
        // the exception names the host through messages[4].
        internalResult = isObjectOK ? STATE_OK : STATE_ERROR;
      } catch (SocketTimeoutException tex)
      { //
      } catch (IOException | FileAccessException exc)
      {
        internalResult = STATE_ERROR;
      }
      if (internalResult != STATE_OK)
      {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[4],  _session.getHost()),
        		 _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      } else
      {
        releaseSession(keyNumberSession);
        result = true;
      }
    }
    return result;
  }

  /**
   * Deletes entryKey on the server. Any caught failure throws with messages[3] formatted with that
   * name; success returns true.
   */
  public static final boolean deleteEntry(int keyNumberSession,
      String entryKey) throws  FileException
  {
    boolean result;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      result = false;
    else {
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      try {
        _session.deleteFile(entryKey);
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) { //
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
    
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[3], entryKey),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      }
      result = true;
    }
    return result;
  }

  /**
   * Sends a raw command and stores the server's reply text in response on success.
   */
  public static final boolean executeCommand(int keyNumberSession,
      String commandToExecute, WDObjet response)
      throws  FileException
  {
    boolean result;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      result = false;
    else {
      int internalResult = STATE_TIMEOUT; // on d√©finit le rÈsultat en cas de plantage constatÈ par le try
      try {
        String args = null;
        String command;
        // Splits at the first space only. Example: "SITE CHMOD 644 f" gives command "SITE" and
        // arguments "CHMOD 644 f"; with no space the arguments stay null.
        int spacePos = commandToExecute.indexOf(" ");
        if (spacePos != -1) {
          command = commandToExecute.substring(0, spacePos);
          args = commandToExecute.substring(spacePos + 1, commandToExecute.length());
        } else
          command = commandToExecute;
        _session.sendCommand(-1, command, args);
        // Only reply codes from 1 to 3 inclusive count as success; any other code throws with
        // messages[6].
        internalResult = ((_session.getReplyCode() >= 1) && (_session
            .getReplyCode() <= 3)) ? STATE_OK : STATE_ERROR;
      } catch (SocketTimeoutException tex) { //
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
        
      if (internalResult != STATE_OK)
      {
        String errorMessage = buildErrorMessage(WDMSG.getMessage(messages[6]),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      } else
      {		
        response.setValeur(_session.getReplyText());
        result = internalResult == STATE_OK;
      }
    }
    return result;
  }

  /**
   * Opens a data connection for a command and either sends dataToTransfer or reads the whole reply
   * stream into inFile, then stores the control reply in response. FileEntry.flags is read once at
   * the start, and that value decides the string handling below.
   */
  public static final boolean transferData(int keyNumberSession,
      String commandToExecute, WDObjet response, WDObjet inFile,
      int transferType, byte[] dataToTransfer) throws  FileException
  {
    
    boolean result;
    int boolFALCO = FileEntry.flags;
    
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      result = false;
    else {
      int internalResult;
      try {
        // Starts at ok, unlike most operations here, so a timeout has to be set explicitly in the
        // catch.
        internalResult = STATE_OK;

        String filename = null;
        String command;
        // Same first-space split as executeCommand, but the remainder is passed as the file name
        // for the data connection.
        int spacePos = commandToExecute.indexOf(" ");
        if (spacePos != -1) {
          filename = commandToExecute.substring(spacePos + 1,
              commandToExecute.length());
          command = commandToExecute.substring(0, spacePos);
        } else
          command = commandToExecute;

        _session.setTransferType(transferType);

        Socket conn = null;
        BufferedInputStream in = null;
        OutputStream out = null;
        try {
          conn = _session.openDataConnection(-1, command, filename);
          if ((_session.getReplyCode() >= 1)
              && (_session.getReplyCode() <= 3)) {
            // Upload takes priority: when both dataToTransfer and inFile are given, only the bytes
            // are sent. When neither is given, the connection is opened and closed without
            // transferring anything.
            if (dataToTransfer != null) {
            	
              out = new BufferedOutputStream(conn.getOutputStream());
              out.write(dataToTransfer, 0, dataToTransfer.length);
            } else if (inFile != null) { // on reÁoit le fichier
              in = new BufferedInputStream(conn.getInputStream());
              ByteArrayOutputStream buff = new ByteArrayOutputStream(
                  SESSION_BUFFER_CHUNK_SIZE);
              out = buff;
              int s = 0;
              byte[] bufferData = new byte[SESSION_BUFFER_CHUNK_SIZE];
              // Reads in SESSION_BUFFER_CHUNK_SIZE chunks until end of stream, so the whole
              // download is held in memory before it is assigned.
              while ((s = in.read(bufferData)) != -1) {
                buff.write(bufferData, 0, s);
              }
              // A string target receives the raw bytes, which are then replaced by "" when the
              // flags value read at the start is non-zero; any other target is always set to "".
              if (inFile.isChaine()) {
                ((WDChaine) inFile).setValeur(buff.toByteArray());
                if (boolFALCO != 0) {
                  inFile.setValeur("");
                }
              }else {
                inFile.setValeur("");
              }
            }
          } else {
            internalResult = STATE_ERROR;
          }
        } finally {
          // The output is closed before the socket so that BufferedOutputStream flushes its
          // buffered bytes while the connection is still open. Close failures are ignored so that
          // the remaining resources are still released.
          if (out != null)
            try {
              out.close();
            } catch (IOException ex) {
              //
            }
          if (in != null)
            try {
              in.close();
            } catch (IOException ex) {
              //
            }
          if (conn != null)
            try {
              conn.close();
            } catch (IOException ex) {
              //
            }
          // Runs even when the transfer failed, to read the server's closing reply for the data
          // transfer. A timeout or I/O error here reaches the outer handlers.
          _session.readReply(-1);
        }
      } catch (SocketTimeoutException tex) {
        internalResult = STATE_TIMEOUT;
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }

      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.getMessage(messages[6]),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      } else {
        response.setValeur(_session.getReplyText());
        result = internalResult == STATE_OK;
      }
    }
    return result;
  }

  /**
   * Renames on the server. Failure throws with messages[7] formatted with both the old and new
   * names.
   */
  public static final boolean renameEntry(int keyNumberSession,
      String entryKeyName, String entryKeyNewName)
      throws  FileException
  {
    boolean result;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      result = false;
    else {
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      try {
        _session.rename(entryKeyName, entryKeyNewName);
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) { //
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[7],
            entryKeyName, entryKeyNewName),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);

      } else
      result = true;
    }
    return result;
  }

  /**
   * Downloads sourceFile into targetFile, or a whole tree when the source entry is flagged.
   * FileEntry.flags is read once here and changes the result handling below.
   */
  public static final boolean downloadFile(int keyNumberSession,
      String sourceFile, String targetFile, IWDElement _callback,
      int mode) throws  FileException
  {
    boolean bool;
    int boolFALCO = FileEntry.flags;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      bool = false;
    else {
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      try {
        try {
          FileEntry sourceEntry = null;
          try {
            // Lookup errors are swallowed, so an unreachable source is handled like a missing one,
            // through the null branch below.
            sourceEntry = _session.getFileInfo(sourceFile);
          } catch (Exception e) {
          }

          if (sourceEntry != null) {
            // The transfer mode is set before the download, using the source size.
            _session.setTransferMode(mode, sourceEntry.getSize());
            String internalCallbackName = null;
            if (_callback != null)
              internalCallbackName = _callback.toString();
            WDCallback internalFuncCallback = getCallback(internalCallbackName);

            String folderName;
            int subResult;
            if (sourceEntry.isFlagged()) {
              // A flagged source gets a local folder named targetFile plus separator plus the
              // entry name. Its listing (type 3, no callback) is then downloaded into that folder.
              folderName = FilePathResolver.appendSeparator(targetFile)
                  + sourceEntry.getName();
              FilePathResolver.makeDirectories(folderName);
              subResult = _session.downloadTree(_session.getFileInfoList(sourceEntry.getLabel(), 3, null, null),
                  folderName, internalFuncCallback);
              if (boolFALCO != 0) {
                subResult = _session.downloadFile(sourceEntry, targetFile, internalFuncCallback);
              }
            } else {
              subResult = _session.downloadFile(sourceEntry, targetFile, internalFuncCallback);
            }
            // Result 1 throws with messages[12], and 2 throws with messages[21] naming targetFile.
            // Any other value is success, unless the flags value read at the start is non-zero.
            switch (subResult)
            {
            case 1:
              throw new FileException(
                  WDMSG.getMessage(messages[12]));
            case 2:
              throw new FileException(
                  WDMSG.formatMessage(messages[21], targetFile));
            default:
              if (boolFALCO != 0) {
                throw new FileException(
                    WDMSG.getMessage(messages[12]));
              }
              internalResult = STATE_OK;
            }
          } else {
            String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[0],
              sourceFile), _session.getReplyText(), 1 == STATE_TIMEOUT);
            throw new FileException(errorMessage);
          }
        } catch (SocketTimeoutException tex) { //
        } catch (FrameworkException exc) {
          internalResult = STATE_ERROR;
        }
      } catch (IOException exc) {
        internalResult = STATE_ERROR;
      }
      // Reached with the timeout state when the inner timeout handler ran, or with error after a
      // caught FrameworkException or IOException; the message is messages[13] naming sourceFile.
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[13],
            sourceFile),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);

      } else
        bool = internalResult == STATE_OK;
    }
    return bool;
  }

  /**
   * Size of the entry last stored as current context by an entry query, or 0 if none has been
   * stored yet.
   */
  public static final long getCurrentSize()
  {
    FileEntry sessionContext = SessionManager.getCurrentContext();
    return sessionContext == null ? 0 : sessionContext.getSize();
  }

  /**
   * Returns the server system type. A timeout or error throws with messages[14] instead of
   * returning the empty result.
   */
  public static final String getStatusText(int keyNumberSession)
      throws  FileException
  {
    String result;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      result = "";
    else {
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      try {
        result = _session.getSystemType();
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) {
        result = "";
      } catch (IOException | FileAccessException exc) {
        result = "";
        internalResult = STATE_ERROR;
      }

      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.getMessage(messages[14]),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      }
    }
    return result;
  }

  /**
   * Returns the working directory straight from inside the try; any caught failure falls through
   * to the throw with messages[14].
   */
  public static final String getCurrentPath(int keyNumberSession)
      throws  FileException
  {
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      return "";
    int internalResult = STATE_TIMEOUT;
    try {
      return _session.getPwd();
    } catch (SocketTimeoutException tex) { //
    } catch (IOException | FileAccessException exc) {
      internalResult = STATE_ERROR;
    }
    throw new FileException(buildErrorMessage(WDMSG.getMessage(messages[14]),
        _session.getReplyText(), internalResult == STATE_TIMEOUT));
  }

  /**
   * Mode must be 0, as in getEntryValue. Returns the entry's getTime() text and makes the entry
   * the current context; an empty result throws, whatever the state.
   */
  public static final String getEntryLabel(int keyNumberSession,
      String keyName, int mode) throws  FileException
  {
    if (mode != 0)
      ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
          String.valueOf(mode)));
    String result = "";
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      return "";
    
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      try {
        FileEntry entry = _session.getFileInfo(keyName);
        if (entry != null) {
          setCurrentContext(entry);
          result = entry.getTime();
        }
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) { //
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
      if ("".equals(result)) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[0], keyName),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      }
    return result;
  }



  /**
   * Removes dirPath on the server. Failure throws with messages[17] naming the path.
   */
  public static final boolean removeDirectory(int keyNumberSession,
      String dirPath) throws  FileException
  {
    boolean bool;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      bool = false;
    else {
      int internalResult = STATE_TIMEOUT; // on dÈfinit le rÈsultat en cas de plantage constatÈ par le try
      try {
        _session.removeDirectory(dirPath);
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) { //
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[17],
            dirPath),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      } else
        bool = internalResult == STATE_OK;
    }
    return bool;
  }



  /**
   * Uploads a local file, or a whole local directory, to targetFile. FileEntry.flags is read once
   * at the start and decides whether extra steps run and whether the result is accepted.
   */
  public static final boolean uploadFile(int keyNumberSession, String _sourceFile,
      String targetFile, IWDElement _callback,
      int mode) throws  FileException
  {
    boolean bool;
   
    int boolFALCO = FileEntry.flags;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      bool = false;
    else {
      int internalResult;
      int subResult = 0;
      try {
        File sourceFile = FilePathResolver.toFile(_sourceFile);

        // A missing or unreadable source throws with messages[0] before the session is touched.
        if ((!sourceFile.exists()) || (!sourceFile.canRead())) {
          throw new FileException(WDMSG.formatMessage(messages[0],
              _sourceFile));
        }

        // The transfer mode is set from the local file length before anything is sent.
        _session.setTransferMode(mode, sourceFile.length());
        String internalCallbackName = null;
        if (_callback != null)
          internalCallbackName = _callback.toString();


        WDCallback internalFuncCallback = getCallback(internalCallbackName);
        if (sourceFile.isDirectory()) {
          // The remote folder name is the normalized target followed by the directory name. Errors
          // from makeDirectory are ignored so that an existing folder doesn't stop the tree
          // upload.
          String _destFile = _session.normalizePath(targetFile)
              + "" + sourceFile.getName();
          try {
            _session.makeDirectory(_destFile);
          } catch (Exception e) {
          }
          subResult = _session.uploadTree(sourceFile.listFiles(), _destFile,
              internalFuncCallback);
          if (boolFALCO != 0) {
            if (targetFile.equals("") || targetFile.equals("")) {
              targetFile = targetFile + sourceFile.getName();
            } else {
              FileEntry destEntry = null;
              try {
                destEntry = _session.getFileInfo(targetFile);
              } catch (Exception e) {/* le rÈpertoire n‚Äôexist pas*/
              }
              if (destEntry != null && destEntry.isFlagged()) {
                targetFile = FilePathResolver.appendSeparator(targetFile)
                    + sourceFile.getName();
              }

            }

            subResult = _session.uploadFile(sourceFile, targetFile,
              internalFuncCallback);
          }
        } else {
          if (targetFile.equals("") || targetFile.equals("")) {
            targetFile = targetFile + sourceFile.getName();

            if (boolFALCO != 0) {
              FileEntry destEntry = null;
              try {
                destEntry = _session.getFileInfo(targetFile);
              } catch (Exception e) { /* le rÈpertoire n‚Äôexist pas*/
              }
              if (destEntry != null && destEntry.isFlagged()) {
                targetFile = FilePathResolver.appendSeparator(targetFile)
                    + sourceFile.getName();
              }
            }
          } else {
            // An existing target that reports isFlagged is treated as a folder, and the file goes
            // inside it. Example: target "/pub" with source "a.txt" becomes the appendSeparator
            // form of "/pub" followed by "a.txt". Lookup errors are swallowed, so an unknown
            // target is used as given.
            FileEntry destEntry = null;
            try {
              destEntry = _session.getFileInfo(targetFile);
            } catch (Exception e) { /* le rÈpertoire n‚Äôexist pas*/
            }
            // destination existante de type répertoire : on y place le fichier
            if (destEntry != null && destEntry.isFlagged()) {
              targetFile = FilePathResolver.appendSeparator(targetFile)
                  + sourceFile.getName();
            }
          }

          subResult = _session
              .uploadFile(sourceFile, targetFile, internalFuncCallback);
        }
        // Result 1 throws with messages[12]; any other value is success, unless the flags value
        // read at the start is non-zero.
        switch (subResult)
        {
        case 1:
          throw new FileException(WDMSG.getMessage(messages[12]));
        default:
          if (boolFALCO != 0) {
            throw new FileException(WDMSG.getMessage(messages[12]));
          }

          internalResult = STATE_OK;
        }
      } catch (SocketTimeoutException tex) {
        internalResult = STATE_TIMEOUT;
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }

      // The message is messages[13] naming the local source path, with the timeout note when the
      // SocketTimeoutException handler ran.
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[13],
            _sourceFile),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);

      } else
      
      bool = internalResult == STATE_OK; 
    }
    return bool;
  }

  /**
   * Builds a text from the archived and flagged states of the current context, and returns "" when
   * no entry query has stored one yet.
   */
  public static final String getCurrentAttributes()
  {

    String result = "";
    FileEntry sessionContext = SessionManager.getCurrentContext();
    if (sessionContext == null)
      result = "";
    else {
    
      if (sessionContext.isArchived())
        result = result + "";
      if (sessionContext.isFlagged()) { //
        result = result + "";
      }

    }
    return result;
  }

  /**
   * Only 0 is accepted for the argument. Returns messages[10] when there is no current context,
   * and otherwise that entry's getDay() text.
   */
  public static final String getLastError(int utilAvertDeprecated)
  {
    if (utilAvertDeprecated != 0) {
      ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
          String.valueOf(utilAvertDeprecated)));
    }
    String result = "";
    FileEntry sessionContext = SessionManager.getCurrentContext();
    if (sessionContext == null)
      result = messages[10];
    	else
    		result = sessionContext.getDay();

    return result;
  }

  /**
   * Changes the server's working directory to _path.
   */
  public static final boolean setCurrentPath(int keyNumberSession, String _path)
      throws  FileException
  {
    boolean bool;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      bool = false;
    else {
      int internalResult;
      try {
        // An empty path always ends in the error state and so throws with messages[9]. When
        // FileEntry.flags is non-zero the change is still sent to the server first.
        if (_path.equals("")) {
          if (FileEntry.flags == 0) {
            internalResult = STATE_ERROR;
          } else {
            internalResult = STATE_ERROR;
            _session.changeDirectory(_path);
          }
        } else {
          // Ok is set before the call, so an exception from changeDirectory replaces it through
          // the catch handlers.
          internalResult = STATE_OK;
          _session.changeDirectory(_path);
        }
      } catch (SocketTimeoutException tex) {
        internalResult = STATE_TIMEOUT;
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[9],
            _path),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      } else
      {
        bool = internalResult == STATE_OK;
      }
    }
    return bool;
  }

  /**
   * Name of the current context entry, or "" when none has been stored.
   */
  public static final String getMessage()
  {
    String result = "";
    FileEntry sessionContext = SessionManager.getCurrentContext();
    if (sessionContext == null)
      result = "";
    else {
      result = sessionContext.getName();
    }
    return result;
  }

  /**
   * Only 0 is accepted for the argument. Returns messages[2] with no current context, and
   * otherwise that entry's getTime() text.
   */
  public static final String getLastReply(final int developerDeprecated)
  {
    if (developerDeprecated != 0) {
      ExceptionRaiser.raise(WDMSG.formatMessage(messages[1],
          String.valueOf(developerDeprecated)));
    }
    String result = "";
    FileEntry sessionContext = SessionManager.getCurrentContext();
    if (sessionContext == null)
      result = messages[2];
    	else
        result = sessionContext.getTime();


    return result;

  }


  /**
   * Creates _path on the server. Failure throws with messages[16] naming the path.
   */
  public static final boolean createDirectory(int keyNumberSession,
      String _path) throws  FileException
  {
    boolean bool;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      bool = false;
    else {
      int internalResult = STATE_TIMEOUT; // on dÈfinit le rÈsultat en cas de plantage constatÈ par le try
      try {
        _session.makeDirectory(_path);
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) { //
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[16],
            _path),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      } else
        bool = internalResult == STATE_OK;
    }
    return bool;
  }

  /**
   * Returns the size of keyName and makes its entry the current context, with -1 as the "not
   * found" marker.
   */
  public static final long getEntrySize(int keyNumberSession,
      String keyName) throws  FileException
  {
    long result;
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      return -1;
    
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      result = -1;
      try {
        FileEntry currentEntry = _session.getFileInfo(keyName);
        if (currentEntry != null) {
          setCurrentContext(currentEntry);
          result = currentEntry.getSize();
        } else
          result = -1;
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) { //
       } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }
      // The test is on -1, not on the state, so a failed lookup, a missing entry, or an entry
      // whose size reads -1 all throw with messages[0].
      if (result == -1) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[0], keyName),
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      }
    
    return result;
  }

  /**
   * Synchronized to match setCurrentContext. The returned entry is shared, so another thread's
   * query can replace it between calls.
   */
  private static final synchronized FileEntry getCurrentContext()
  {
    return currentContext;
  }


  /**
   * Keys outside the array are ignored. The client is reset and its slot set to null, while
   * lastSlot is left unchanged, so the key is never handed out again.
   */
  private static final synchronized void releaseSession(int keyNumber)
  {
    if ((sessions != null) && (keyNumber >= 0)
        && (keyNumber < sessions.length))
    {
      FtpClient _session = sessions[keyNumber];
      if (_session != null) {
        _session.reset();
        sessions[keyNumber] = null;
      }
    }
  }

  /**
   * Returns only a non-null, connected client. An unset table, a negative or too-large key, an
   * empty slot, or a disconnected client all throw with messages[15].
   */
  private static final synchronized FtpClient getSession(int keyNumber)
      throws FileException
  {
    FtpClient result;
    if ((sessions != null) && (keyNumber >= 0)
        && (keyNumber < sessions.length)) {
      FtpClient currentSession = sessions[keyNumber];
      if ((currentSession != null) && currentSession.isConnected()) {
        result = currentSession;
      } else {
        throw new FileException(
            WDMSG.getMessage(messages[15]));
      }
    } else {
      // sessions non initialisÈ ? ou clÈ nÈgative ou plus grande ?
      throw new FileException(
          WDMSG.getMessage(messages[15]));
    }
    return result;
  }

  /**
   * Returns a type text for keyName and makes a found entry the current context.
   */
  public static final String getEntryType(int keyNumberSession,
      String keyName) throws  FileException
  {
    String result = "";
    FtpClient _session = getSession(keyNumberSession);
    if (_session == null)
      result = "";
    else {
      int internalResult = STATE_TIMEOUT; // on d√©finit le r√©sultat en cas de
                                          // plantage constat√© par le try
      try {
        FileEntry currentEntry = _session.getFileInfo(keyName);
        if (currentEntry != null) {
          setCurrentContext(currentEntry);

          // Built from the entry's archived and flagged states. A flagged entry gives messages[11]
          // when FileEntry.flags is non-zero, and a missing entry also gives messages[11] rather
          // than an exception.
          if (currentEntry.isArchived())
            result += "";
          if (currentEntry.isFlagged()) {
            result += "";
            if (FileEntry.flags != 0) {
              result = messages[11];
            }
          }
        } else
          result = messages[11];
        internalResult = STATE_OK;
      } catch (SocketTimeoutException tex) { //
      } catch (IOException | FileAccessException exc) {
        internalResult = STATE_ERROR;
      }

      // Unlike the other lookups, this throws only on the timeout or error state, not on the
      // result text.
      if (internalResult != STATE_OK) {
        String errorMessage = buildErrorMessage(WDMSG.formatMessage(messages[0], keyName), 
            _session.getReplyText(), internalResult == STATE_TIMEOUT);
        throw new FileException(errorMessage);
      }
    }
    return result;
  }

  /**
   * Created on first registration. A slot is null once its session is released and otherwise holds
   * a client; the index is the session key.
   */
  private static FtpClient[] sessions = null;
  private static final int DEFAULT_SESSION_COUNT = 10;
  private static final int SESSION_BUFFER_CHUNK_SIZE = 4096;
  /**
   * Starts at -1 so the first registered session gets key 0. It only grows, so keys stay unique
   * for the life of the class.
   */
  private static int lastSlot = -1;
  /**
   * Shared by every session and thread: the last entry found by getEntryValue, getEntryLabel,
   * getEntrySize or getEntryType.
   */
  private static FileEntry currentContext = null;
  

  /**
   * Package-level entry point that disconnects every registered client; the table itself is left
   * as it is.
   */
  static void shutdown()
  {
    closeAllSessions();
  }

	// Première étape du décodage d'un message
	private static char[] decodeChars(String msg) {
		// Copies the text into a new array. Only a one-character input is changed, with its single
		// character XORed with a fixed value; longer inputs pass through unchanged.
		char[] msgArr = msg.toCharArray();
		if (msgArr.length == 1)
			msgArr[0]^=0x64;
		return msgArr;
	}

	// Décodage d'un message par XOR avec une clé cyclique de 5 valeurs
	private static String stringToChars(char[] msgArr) {
		// Changes the array in place, XORing each character with one of five fixed values chosen
		// by its index modulo 5. Example: indexes 0, 5 and 10 use the first value, and index 4
		// uses the last.
		int len = msgArr.length;
	    for (int i = 0; len>i; i++) {
	     switch (i%5) {
       case 0:
    	   msgArr[i] = (char) (msgArr[i] ^ 1);
         break;
         case 1:
        	 msgArr[i] = (char) (msgArr[i] ^ 32);
           break;
           case 2:
          	 msgArr[i] = (char) (msgArr[i] ^ 90);
             break;
             case 3:
            msgArr[i] = (char) (msgArr[i] ^ 77);
               break;
             default:
            	msgArr[i] = (char) (msgArr[i] ^ 100);
               break;
	     }
	    }
	  // The result is interned, so equal message texts share one String instance.
	  return new String(msgArr).intern();
    
	}
}
