/*
 * Implements an FTP client: a control socket carries text commands and replies, and separate data
 * sockets carry listings and file contents. connect opens the control socket within a time limit,
 * reads the greeting and logs in. Every later command goes through sendCommand and readReply,
 * which leave the first digit of the reply code and the full reply text in fields that callers
 * test right away. Listings and transfers open a data socket in passive or active mode through
 * openDataConnection. They stream the data, with optional line-ending conversion and progress
 * callbacks, and then read the completion reply. The tree methods recurse over these operations,
 * and setTransferMode resets the shared byte counter and the transfer type before a transfer.
 */
package fr.pcsoft.wdjava.framework.file2;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.holiday.FilePathResolver;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.api.WDSTD.WDAPIFichier;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class FtpClient {
  /**
   * Passing this to readReply skips the check of the reply code against the codes expected for a
   * command.
   */
  public static final int CMD_UNDEF = -1;

  /**
   * Returned by downloadFile, uploadFile and the tree methods; downloadTree and uploadTree stop at
   * the first result other than TRANSFERT_OK and pass it up unchanged.
   */
  public static final byte TRANSFERT_OK  = 0;
  public final static byte TRANSFERT_ANNULE = 1;
  public final static byte TRANSFERT_ERR_DEST = 2;
  public final static byte TRANSFERT_ERR_FICHIER = 3;
  
  /**
   * These values match the first digit returned by parseReplyCode; 0 means the final reply line
   * did not start with a digit.
   */
  public static final int    CODE_REPONSE_INVALIDE            = 0;

  public static final int    CODE_REPONSE_POSITIVE_PRELIMINARY    = 1;

  public static final int    CODE_REPONSE_POSITIVE_COMPLETION    = 2;

  public static final int    CODE_REPONSE_POSITIVE_INTERMEDIATE    = 3;

  public static final int    CODE_REPONSE_NEGATIVE_TRANSIENT    = 4;
  
  public static final int    CODE_REPONSE_NEGATIVE_COMPLETION    = 5;

  /**
   * Command identifiers serve only as row indexes into TAB_COMMANDES when readReply validates a
   * reply; they are never part of the text sent.
   */
  private static final int   CMD_USER                = 0;

  private static final int   CMD_PASS                = 1;

  private static final int   CMD_GREETING            = 2;

  private static final int   CMD_QUIT                = 3;
  
  private static final int   CMD_MKD                 = 4;
  
  private static final int   CMD_SYST                = 5;
  
  private static final int   CMD_CWD                 = 6;
  
  private static final int   CMD_DELE                = 7;
  
  private static final int   CMD_RMD                 = 7;
  
  private static final int   CMD_RNFR                = 8;
  
  private static final int   CMD_RNTO                = 9;

  private static final int   CMD_PASV                = 10;

  private static final int   CMD_PORT                = 11;
  
  private static final int   CMD_LIST                = 12;

  private static final int   CMD_PWD                 = 13;

  private static final int   CMD_TYPE                = 14;

  private static final int   CMD_RETR                = 15;

  private static final int   CMD_STOR                = 16;

  // Reply codes accepted for each command type
  private static final int[][] TAB_COMMANDES               = {};

  /**
   * Block size for both directions. A download fills a whole block before handling it, so its
   * listener runs once per full block plus once for the last partial one.
   */
  private static final int                  BUFFER_SIZE            = 64000;

  private static final byte                 CR                     = (byte) '\r';

  private static final byte                 LF                     = (byte) '\n';

  /**
   * Static, so all FtpClient instances add to the same counter. setTransferMode sets it back to
   * zero, and progress callbacks receive this running total.
   */
  private static long         totalBytesTransferred                = 0;
  
    /**
     * Bytes, in the default charset, of the system property named by the text from decodeChars.
     * Text downloads write them for each CR LF, and text uploads look for them to send CR LF.
     */
    private static final byte[]               LINE_SEPARATOR_BYTES   = System.getProperty( decodeChars( stringToChars("") ) ).getBytes();
    
    private static final String EMPTY_PREFIX = "";
    
    private static final String EMPTY_SUFFIX = "";
    
    private String                     serverAddress               = "";

    /**
     * Measured in seconds and multiplied by 1000 for the connect wait, the control socket read
     * timeout and the active-mode accept timeout, so 20 gives 20000 ms.
     */
    private int                             maxInactivityTime                 = 20;

    /**
     * true opens data connections through enterPassiveMode, false through enterActiveMode.
     */
    private boolean                      passiveMode               = true;

    private Socket                              controlSocket               = null;

    private PrintWriter               writer              = null;

    private BufferedReader            reader             = null;

    /**
     * Holds only the first digit of the last reply. It is -1 after resetReply until a reply has
     * been parsed, so checks such as "!= 2" fail when no reply was read.
     */
    private int                             replyCode                   = -1;

    /**
     * Full text of the last reply, with every line read, continuation lines included, followed by
     * "\n".
     */
    private String                      replyText                   = "";
    
    /**
     * Filled by getPwd on first use and cleared only by reset.
     */
    private String currentDirectory = null;
  
    /**
     * Created lazily by getListParser, possibly replaced by initListParser, and closed by reset.
     */
    private FileProvider listParser = null;
    
    // 1 = text transfer with line ending conversion, 0 = binary transfer
    private int transferType = -1;
    
    /**
     * Texts referenced by position throughout the class, such as command words, messages and the
     * terminator at index 3 that follows every command. Each is built by stringToChars and then
     * decodeChars at class load, so adding or removing an entry shifts every index after it.
     */
    private static String[] encodedStrings = {
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
      decodeChars( stringToChars("") ),
    };

    /**
     * transferType starts at -1 and there is no socket yet; sendCommand sends nothing until
     * connect has created the writer.
     */
    public FtpClient( final boolean passive, final int maxInactivityTime )
    {
      passiveMode = passive;
      this.maxInactivityTime = maxInactivityTime;
    }
    
    /**
     * Builds as many arguments as the callback declares, up to six: name, size, day, time,
     * description and the user object. A callback with three parameters gets name, size and day. A
     * null return counts as true, while an exception is reported and becomes false, which makes
     * getFileInfoList stop listing.
     */
    private WDObjet invokeListCallback( final WDCallback callback, FileEntry finfo, WDObjet objetUser ) {
      WDObjet[] tabParam = null;
    
      tabParam = new WDObjet[ Math.min( callback.getNbParametre(), 6 ) ];
      if( tabParam.length > 0 ) {
        for( int i = 1; i <= tabParam.length; i++ ) {
          switch( i ) {
            case 1:
              tabParam[i - 1] = new WDChaine( finfo.getName() );
              break;
            case 2:
              tabParam[i - 1] = new WDChaine( finfo.getSize() );
              break;
            case 3:
              tabParam[i - 1] = new WDChaine( finfo.getDay() );
              break;
            case 4:
              tabParam[i - 1] = new WDChaine( finfo.getTime() );
              break;
            case 5:
              tabParam[i - 1] = new WDChaine( finfo.describe() );
              break;
            case 6:
              // The sixth argument is filled whenever the callback asks for it, so a missing user
              // object is replaced by the integer 0.
              if( objetUser != null ) {
                tabParam[i - 1] = objetUser;
              } else {
                tabParam[i - 1] = new WDEntier(0);
              }
              break;
            default:
              break;
          }
        }
      }
      WDObjet finalResult = null;
      try {
        finalResult = (WDObjet) callback.executerProcedureCallback(tabParam,true);
        if ( finalResult == null )
        {
          finalResult = new WDBooleen(true);
        }
      } catch (Exception e) {
        WDAPIJava.signalerErreur(e.getMessage());
        finalResult = new WDBooleen(false);
      }
      return finalResult;
    }
  
    // Connects from a separate thread so that the attempt is given up after the inactivity time
    private Socket connectWithTimeout( final String connectionUrl, final int port )
    {
      // A one-element array lets the connecting thread hand its socket back; result[0] stays null
      // if no socket was stored before the wait ended.
      Socket[] result = new Socket[ 1];

      Thread t = new SocketConnectThread( this, result, connectionUrl, port );

      // A daemon thread, so a connection attempt left hanging does not keep the JVM running.
      t.setDaemon( true );
      t.start();
      // Waits maxInactivityTime seconds (20 gives 20000 ms). An interrupt only ends the wait
      // early.
      try { t.join( maxInactivityTime * 1000 ); } catch( InterruptedException ie  ) 
      {
      }
      t.stop();
      return result[ 0];
    }
    
    /**
     * Copies the data socket into destination block by block, converting line endings when
     * transferType is 1, and calls listener after each block. Returns false when the listener
     * returned false and true at end of stream. Both streams are closed on exit; closing the
     * buffered output also closes destination.
     */
    private boolean downloadData( FileOutputStream destination, Socket s, FileEntry finfo, WDCallback listener ) 
      throws IOException 
    {
      
      BufferedOutputStream bos = new BufferedOutputStream( destination );
      int readLength;
      DataInputStream in = null;
      BufferedInputStream bin = null;
      boolean bCanceled = false;
      // Remembers that the last byte handled was a CR, across block boundaries too, so a CR LF
      // split between two blocks still becomes one separator.
      boolean bCarry = false;
      WDObjet finalResult = null;

      try {
        in = new DataInputStream( s.getInputStream() );
        bin = new BufferedInputStream( in );
        byte[] data = new byte[ BUFFER_SIZE];
        int offset = 0;
        boolean bIsLF = false;
        
       
        while( (readLength = bin.read( data, 0, BUFFER_SIZE )) >= 0 && ! bCanceled ) {
          
          // Keeps reading until the block is full or the stream ends, so every block except the
          // last is handled at full size.
          offset = readLength;
          while( readLength >= 0 && offset < BUFFER_SIZE ) {
            readLength = bin.read( data, offset, BUFFER_SIZE - offset );
            // Math.max keeps the -1 end-of-stream result from lowering offset; the next outer read
            // then returns -1 and ends the loop.
            offset = Math.max( 0, readLength ) + offset;
          }
          
          // Added before conversion, so this counts bytes received, not bytes written to the file.
          totalBytesTransferred += offset;
          
          if( this.transferType == 1 ) {
            // CR LF received from the server becomes the local line separator
            for( int i = 0; i < offset; i++ ) {
              // CR then LF writes the separator, and CR then 'x' writes CR and then 'x'. A lone LF
              // with no CR before it writes nothing. CR CR writes one CR and keeps the second
              // pending.
              bIsLF = (data[i] == LF);
              if( bCarry == true ) {
                if( bIsLF == true ) {
                  bos.write( LINE_SEPARATOR_BYTES, 0, LINE_SEPARATOR_BYTES.length );
                } else {
                  bos.write( CR );
                }
              }
              bCarry = (data[i] == CR);
              if( !bCarry && !bIsLF ) {
                bos.write( data[ i] );
              }
            }
          } else {
            bos.write( data, 0, offset );
          }
          if( listener != null ) {
            // The listener receives (file size, running total) or only the file size, depending on
            // how many parameters it declares. With more than two it still gets two, and with none
            // it gets none.
            WDObjet[] tabParam = new WDObjet[ Math.min( listener.getNbParametre(), 2)];
            switch( tabParam.length ) {
              case 2:
                tabParam[0] = new WDEntier(finfo.getSize());
                tabParam[1] = new WDEntier(totalBytesTransferred );
                break;
              case 1:
                tabParam[0] = new WDEntier(finfo.getSize());
                break;
            }
            try {
              finalResult = (WDObjet) listener.executerProcedureCallback( tabParam, true );
              if ( finalResult!=null ) {
                // Only an explicit false cancels; a null result, or an exception after it is
                // reported, lets the transfer continue. The loop condition performs the next read
                // before it tests bCanceled.
                bCanceled = (finalResult.getBoolean()==false);
              }
            } catch (Exception e) {
              WDAPIJava.signalerErreur(e.getMessage());
            }
          }
        }
        // A CR that ended the stream has no following byte to decide on, so it is written as is.
        if( this.transferType == 1 ) {
          if( bCarry == true ) {
            bos.write( CR );
          }
        }
      } finally {
        // Closing the buffered input closes the socket's input stream. bos is flushed before it is
        // closed, so the last block reaches the file.
        if( bin != null ) {
          
          bin.close();
        }
        if( bos != null ) {
          bos.flush();
          bos.close();
        }
      }
      if( bCanceled ) {
        return false;
      }
      return true;
    }
    
    /**
     * Runs three tests in order and stops at the first failure. The name must not compare equal to
     * "" or to encodedStrings[8]; continue in case 1 goes straight to the next test. The name must
     * match patternFiltre when one is given, and the flag must fit type. Type 3 accepts flagged
     * and unflagged entries, type 2 only flagged ones, type 1 only unflagged ones.
     */
    private boolean matchesFilter( Pattern patternFiltre, String filter, FileEntry info, int type )
    {
      boolean result = true;
      for( int i = 1; result && i <= 3; i++ ) {
        switch( i ) {
          case 1:
            if( info.getName().compareTo( "" ) != 0 && info.getName().compareTo( encodedStrings[8]) != 0 )  {
              continue;
            }

            result = false;

            break;

          case 2:
            if( patternFiltre != null ) {
              result = patternFiltre.matcher( info.getName() ).matches();
            } else {
              result = true;
            }

            break;

          case 3:
            // bit 2: directories wanted, bit 1: files wanted
            if( ((type & 2) == 2 && info.isFlagged() == true) || ((type & 1) == 1 && info.isFlagged() == false) ) {
              result = true;
            } else {
              result = false;
            }
            break;
        }
      }
      return result;
    }
  
    /**
     * USER may answer with class 3 or class 2, and PASS is sent in both cases. PASS must get class
     * 2; any other reply is thrown with its text in a FileAccessException.
     */
    private void   login( String idCompte, String motDePasse ) throws FileAccessException, IOException
    {
      sendCommand( CMD_USER, encodedStrings[10], idCompte );
      if( this.replyCode != 3 && this.replyCode != 2 ) {
        throw new FileAccessException( replyText );
      }
      sendCommand( CMD_PASS, encodedStrings[11], motDePasse );
      if( this.replyCode != 2 ) {
        throw new FileAccessException( replyText );
      }
    }
  
    /**
     * Splits nomChemin into a directory part and a name at the last occurrence of the searched
     * text. It lists that directory with type 2, so only flagged entries are searched, and returns
     * the first whose name equals the name ignoring case. Any exception, or no match, gives null.
     */
    private FileEntry findEntry( final String nomChemin )
    {
      try {
        String path = "";
        String nom = nomChemin;
        int indice = nomChemin.lastIndexOf( "" );
        if( indice >= 0 ) {
          path = nomChemin.substring( 0, indice + 1 );
          nom = nomChemin.substring( indice + 1, nomChemin.length() );
        }
        FileEntry[] listeFichiers = getFileInfoList(path, 2, null, null);
        if( listeFichiers != null ) {
          int nbFichier = listeFichiers.length;
          FileEntry finfo = null;
          for( int i = 0; i < nbFichier; i++ ) {
            finfo = listeFichiers[i];
            if( finfo.getName().equalsIgnoreCase(nom) ) {
              return finfo;
            }
          }
        }
      } catch (Exception ec) {
      }
      return null;
    }
  
    /**
     * Switches to a DetailedDateParser only when the current parser reports it is not available
     * and the first listing line passes DetailedDateParser.isRecordTypeChar. getListParser may
     * first send PWD to create a parser.
     */
    private void initListParser( String line ) throws IOException, FileAccessException 
    {
      if( getListParser().isAvailable() == false && DetailedDateParser.isRecordTypeChar( line ) )  {
        this.listParser = new DetailedDateParser();
      }
    }
    
    /**
     * True for a line whose first three characters are digits and whose fourth is a space, which
     * ends a reply. "230-Welcome" fails on the dash, so readReply keeps reading, while "230 OK"
     * ends the reply. Lines shorter than four characters never match.
     */
    private boolean isReplyLine( final String ligne )
    {
      if( ligne != null && ligne.length() >= 4 ) {
        return (ligne.charAt(3) == ' ' && Character.isDigit( ligne.charAt(0)) && Character.isDigit( ligne.charAt(1)) && Character.isDigit( ligne.charAt(2)));
      } else {
        return false;
      }
    }
   
    /**
     * Keeps only the first digit: "226 Done" gives 2 and "550 No" gives 5. A null, empty or
     * non-digit line gives 0, the value of CODE_REPONSE_INVALIDE.
     */
    private int parseReplyCode( final String ligne )
    {
      char c;
      int code = 0;
      if( ligne != null && ligne.length() > 0  ) {
        c = ligne.charAt(0);
        if( Character.isDigit( c ) ) {
          code = Integer.parseInt( String.valueOf(c));
          if( code < 1 && code >= 0 ) {
            code = 0;
          }
        } else {
          code = 0;
        }
      } else {
        code = 0;
      }
      return code;  
    }
   
    /**
     * Sends PWD only while no directory is cached, so later calls return the stored text without
     * network traffic until reset. substring(4) keeps everything after the code and its space,
     * including the "\n" that readReply appended. replyText has at least five characters here,
     * because readReply only stops on a line of four or more characters and then adds the "\n".
     */
    String getPwd( ) throws IOException, FileAccessException {
      if( currentDirectory == null ) {
        sendCommand(CMD_PWD, encodedStrings[15], null);
        if( replyCode != 2 ) {
          throw new FileAccessException( replyText );
        }
        currentDirectory = this.replyText.substring(4);
      }
      return currentDirectory;
    }

    /**
     * Upper-cases the working directory and compares its start with encodedStrings[24]. The first
     * call sends PWD.
     */
    private boolean isPwdAbsolute( ) throws IOException, FileAccessException {
      return getPwd( ).toUpperCase().startsWith( encodedStrings[24] );
    }
    
    /**
     * A QUIT reply outside class 2 is thrown; disconnect still closes the streams and the socket
     * in its finally blocks.
     */
    private void quit( ) throws IOException, FileAccessException
    {
      sendCommand( CMD_QUIT, encodedStrings[23], null );
      if( this.replyCode != 2 ) {
        throw new FileAccessException( replyText );
      }
    }
    
    /**
     * Runs before every command so callers never test the code or text of the previous reply.
     */
    private void resetReply( ){
      replyCode = -1;
      replyText = EMPTY_PREFIX;
    }
    
    /**
     * Sends PASV, keeps the reply text between the first '(' and the first ')', and reads six
     * tokens: four for the host and two for the port. The port is high << 8 plus low, so "4" and
     * "1" give 4*256+1 = 1025. Fewer than six tokens throw NoSuchElementException, and a reply
     * without ')' makes substring throw. replyText is overwritten with the trimmed text.
     */
    private Socket enterPassiveMode( ) throws IOException, FileAccessException
    {
      sendCommand( CMD_PASV, encodedStrings[2], null );

      String[] tabCoordonnees = new String[ 6];

      replyText = replyText.substring( replyText.indexOf( '(' ) + 1, replyText.indexOf( ')' ) );
      StringTokenizer st = new StringTokenizer( replyText, EMPTY_PREFIX );
      for( int i = 0; i < tabCoordonnees.length; i++ ) {
        tabCoordonnees[i] = st.nextToken();
      }

      String nomHote = tabCoordonnees[ 0] + EMPTY_PREFIX + tabCoordonnees[ 1] + EMPTY_PREFIX + tabCoordonnees[ 2] + EMPTY_PREFIX + tabCoordonnees[ 3];
      int nbOctetsPoids = Integer.parseInt( tabCoordonnees[ 4] );
      int port = Integer.parseInt( tabCoordonnees[ 5] );
      port = (nbOctetsPoids << 8) + port;

      return connectWithTimeout( nomHote, port );
    }
    
    /**
     * Opens a listening socket on a free port chosen by ServerSocket(0) and announces it with PORT
     * as six numbers. The first four are read from the control socket's local address, and the
     * port is split into high and low bytes. Port 50000 gives (50000 & 65280) >> 8 = 195 and 50000
     * & 255 = 80, since 195*256+80 = 50000. The caller must accept on the returned socket and
     * close it.
     */
    private ServerSocket enterActiveMode( ) throws IOException, FileAccessException
    {
      int[] adresse = new int[6];
      String nomHote = this.controlSocket.getLocalAddress().getHostAddress();
      StringTokenizer st = new StringTokenizer( nomHote, EMPTY_PREFIX );
      for(int i=0;i<4;i++) {
        adresse[ i] = Integer.parseInt( st.nextToken() );
      }
      
      ServerSocket ss = new ServerSocket(0);
      int port = ss.getLocalPort();
      adresse[4] = (port & 65280) >> 8;
      adresse[5] = (port & 255);
      StringBuffer buff = new StringBuffer();
      for( int i = 0; i < adresse.length; i++ ) {
        buff.append(adresse[ i]);
        if( i < adresse.length - 1 ) {
          buff.append( EMPTY_PREFIX );
        }
      }
      sendCommand( CMD_PORT, encodedStrings[7], buff.toString() );
      return ss;
    }
    
    
    /**
     * XORs each character, in place in the given array, with one of five fixed values chosen by
     * index mod 5; index 7 uses the value for 2, which is 21. The result is interned, and applying
     * the method twice restores the input, because XOR undoes itself.
     */
    private static String decodeChars(char[] sourceString) {
      int len = sourceString.length;
      char c;
      for( int i=0;len>i;i++ ) {
        switch(i % 5) {
          case 0: c = 58; break;
          case 1: c = 9;  break;
          case 2: c = 21; break;
          case 3: c = 90; break;
          default:c = 1;  break;
        }
        sourceString[i] = (char)( sourceString[i] ^ c );
        
      }
      return (new String(sourceString)).intern();
    }

    /**
     * Accepts only a non-null name of length above zero, other than "." and "..", that contains no
     * '/', '\\' or platform separator. Such a name can be appended to a local directory as a
     * single child: "a.txt" passes, while "../x" and "dir/x" fail.
     */
    private static boolean isPlainFileName( String name ) {
      return name != null && name.length() > 0 && !name.equals( "." ) && !name.equals( ".." )
        && name.indexOf( '/' ) < 0 && name.indexOf( '\\' ) < 0 && name.indexOf( File.separatorChar ) < 0;
    }

    /**
     * A one-character string gets its low bit flipped, so 'b' becomes 'c'. Any other string comes
     * back unchanged as a new char array, which decodeChars then modifies.
     */
    private static char[] stringToChars( String sString ) {
      char[] sChar = sString.toCharArray();
      if( sChar.length == 1 ) {
        sChar[0] = (char)( sChar[0] ^ 1 );
      }
      return sChar;
    }
    
    /**
     * Opens the local target first, so any problem there returns TRANSFERT_ERR_DEST before any
     * command is sent. When destinationPath is an existing directory, the remote name is appended
     * after isPlainFileName checks it. RETR then runs over a data connection, and the completion
     * reply is read after the data has been consumed. Any later exception deletes the local file
     * before it is rethrown.
     */
    public int downloadFile( FileEntry fInfo, String destinationPath, WDCallback callback ) throws IOException, FileAccessException
    {
      File fichierCache = new File( destinationPath );
      FileOutputStream fos = null;
      Socket ss = null;
      try {
        try {
          // A read-only existing target raises IOException here, and the catch below turns it into
          // TRANSFERT_ERR_DEST; so does a name refused by isPlainFileName.
          if( fichierCache.exists() == true && fichierCache.canWrite() == false ) {
            throw new IOException( encodedStrings[19] + destinationPath + encodedStrings[20] );
          }
          if( fichierCache.isDirectory() == true ) {
            if( ! isPlainFileName( fInfo.getName() ) ) {
              throw new IOException();
            }
            fichierCache = new File( fichierCache, fInfo.getName() );
          }
          fos = new FileOutputStream( fichierCache );
        } catch (IOException ioe) {
          return TRANSFERT_ERR_DEST;
        }
        try {
          ss = openDataConnection( CMD_RETR, encodedStrings[21], fInfo.getLabel() );
          SessionManager.setCurrentContext( fInfo );
          if( ! downloadData( fos, ss, fInfo, callback ) ) {
            return TRANSFERT_ANNULE;
          }
          return TRANSFERT_OK;
        } finally {
          // Runs only when the data socket was opened, after downloadData has closed the socket's
          // input stream. The reply is consumed even after a cancelled transfer, so the next
          // command reads its own reply.
          if( ss != null ) {
            readReply( CMD_RETR );
          }
        }
      } catch (Exception e) {
        // Deletes the partly written file, or the file inside the destination directory when one
        // was chosen.
        fichierCache.delete();
        throw e;
      } finally {
        if( ss != null ) {
          ss.close();
        }
      }
    }
    
    /**
     * An unreadable local file returns TRANSFERT_ERR_DEST before anything is sent. STOR goes to
     * the normalized remote path and uploadData streams the file. The data socket is closed before
     * the completion reply is read, so the server has seen the end of the data.
     */
    public int uploadFile( File file, String cheminDestination, WDCallback callback ) throws IOException, FileAccessException
    {
      cheminDestination = normalizePath( cheminDestination );
      Socket ss = null;
      FileInputStream fis = null;
      try {
        fis = new FileInputStream( file );
      } catch (IOException ioe) {
        return TRANSFERT_ERR_DEST;
      }
      try {
        ss = openDataConnection( CMD_STOR, encodedStrings[18], cheminDestination );
        if( ! uploadData( fis, file.length(), ss, callback ) ) return TRANSFERT_ANNULE;
        return TRANSFERT_OK;
      } finally {
        if( ss != null ) {
          ss.close();
          readReply( FtpClient.CMD_STOR );
        }
      }
    }
    
    /**
     * Walks the remote entries depth first. Flagged entries get a local directory from fRepCree,
     * filled from a type 3 listing of their label; the other entries go through downloadFile.
     * Names refused by isPlainFileName are skipped, so every local path stays a direct child of
     * destination. The first result other than TRANSFERT_OK stops the walk and is returned, while
     * exceptions propagate.
     */
    public int downloadTree( FileEntry[] listeSource, String destination, WDCallback callback ) throws IOException, FileAccessException {
      int res;
      
      for( int i = 0; i < listeSource.length; i++ ) {
        FileEntry finfo = listeSource[i];
        if( ! isPlainFileName( finfo.getName() ) ) {
          continue;
        }
        if( finfo.isFlagged() == true ) {
          String nextDirectory = FilePathResolver.withTrailingSeparator(destination) + finfo.getName();
          WDAPIFichier.fRepCree(nextDirectory);
          res = downloadTree( getFileInfoList( finfo.getLabel(), 3, null, null ), nextDirectory, callback );
          if( res != TRANSFERT_OK ) {
            return res;
          }
        } else {
          res = downloadFile( finfo, FilePathResolver.withTrailingSeparator(destination) + finfo.getName(), callback );
          if( res != TRANSFERT_OK ) {
            return res;
          }
        }
      }
      return TRANSFERT_OK;
    }
    
    /**
     * Mirrors local directories on the server. Any error from makeDirectory is ignored, so a
     * directory that already exists does not stop the walk; its contents are then uploaded
     * recursively. Files go through uploadFile, and the first result other than TRANSFERT_OK is
     * returned at once.
     */
    public int uploadTree( File[] listeSource, String destinationDirectoryPath, WDCallback callback ) throws IOException, FileAccessException {
      int res;
      
      for( int i = 0; i < listeSource.length; i++ ) {
        File file = listeSource[i];
        if( file.isDirectory() == true ) {
          String serverDirectoryPath = normalizePath( destinationDirectoryPath ) + EMPTY_PREFIX + file.getName();
          try {
            makeDirectory( serverDirectoryPath );
          } catch (Exception e) { }
          res = uploadTree( file.listFiles(), serverDirectoryPath, callback );
          if( res != TRANSFERT_OK ) {
            return res;
          }
        } else {
          res = uploadFile( file, normalizePath( destinationDirectoryPath ) + EMPTY_PREFIX + file.getName(), callback );
          if( res != TRANSFERT_OK ) {
            return res;
          }
        }
      }
      return TRANSFERT_OK;
    }
    
    /**
     * Drops the connection references and cached state without closing the socket or streams, and
     * closes the list parser. Afterwards getHost and getReplyText return null.
     */
    public void reset() {
      
      serverAddress = null;
      controlSocket = null;
      writer = null;
      reader = null;
      replyText = null;

      this.currentDirectory = null;
      if( this.listParser != null ) {
        this.listParser.close();
        this.listParser = null;
      }
    }
    
    /**
     * Reads lines, skipping empty ones, until isReplyLine accepts one; every line read is kept in
     * replyText, and the code comes from the final line. A closed stream throws
     * FileAccessException, and a read timeout set by connect surfaces as an IOException. When
     * typeCommandeRef is not -1, the code must appear in that command's row of TAB_COMMANDES, or
     * the reply text is thrown.
     */
    public void  readReply( int typeCommandeRef ) throws FileAccessException, IOException
    {
      StringBuffer buff = new StringBuffer();
      String response;
      
      do {
        response = reader.readLine();
        while( response != null && response.length() == 0 ) {
          response = reader.readLine();
        }
        if( response == null) {
          throw new FileAccessException( EMPTY_PREFIX );
        }
        buff.append(response).append("\n");
      } while( this.isReplyLine(response ) == false );

      this.replyText = buff.toString();
      this.replyCode = parseReplyCode( response );
      if ( typeCommandeRef != -1 )
      {
        boolean valide = false;
        int[] tabCodesAttendus = TAB_COMMANDES[ typeCommandeRef];
        for( int i = 0; i < tabCodesAttendus.length; i++ )  {
          if( replyCode == tabCodesAttendus[ i] ) {
            valide = true;
            break;
          }
        }
        if( valide == false ) {
          throw new FileAccessException( this.replyText );
        }
      }
      
    }
    
    /**
     * Clears the shared byte counter before each transfer; setTransferType sends TYPE only when
     * the type changes.
     */
    public void setTransferMode( int type, long offset ) throws IOException, FileAccessException
    {
      totalBytesTransferred = 0L;
      setTransferType( type );
    }
    
    /**
     * Writes the command, then a space and the parameter when one is given, then the terminator at
     * encodedStrings[3], and flushes. The reply is read in finally, so it is consumed even if
     * writing fails. Without a writer nothing is sent and replyCode stays -1, so the replyCode
     * checks in callers fail.
     */
    public void  sendCommand( int commandType, String sCommand, String parametre ) throws FileAccessException, IOException
    {
      this.resetReply();
      if( this.writer != null ) {
        try {
          if( parametre != null ) {
            writer.print( sCommand + " " + parametre + encodedStrings[3] );
          } else {
            writer.print( sCommand + encodedStrings[3] );
          }
          writer.flush();
        } finally {
          readReply(commandType);
        }
      }
    }
  
  
    /**
     * The normalized path must get a class 2 reply; any other reply is thrown with its text.
     */
    public void makeDirectory( String directoryPath ) throws IOException, FileAccessException
    {
      sendCommand( CMD_MKD, encodedStrings[6], normalizePath( directoryPath ) );
      if( this.replyCode != 2 ) throw new FileAccessException( this.replyText );
    }
   
    /**
     * Both paths are normalized first. RNFR must get an intermediate class 3 reply before RNTO,
     * and RNTO must get class 2; any other reply is thrown with its text.
     */
    public void rename( String nomFichier, String nouveauNomFichier ) throws IOException, FileAccessException
    {
      nomFichier = normalizePath( nomFichier );
      nouveauNomFichier = normalizePath( nouveauNomFichier );
      sendCommand(CMD_RNFR, encodedStrings[4], nomFichier );
      if( this.replyCode != 3 ) {
        throw new FileAccessException( this.replyText );
      }
      sendCommand(CMD_RNFR, encodedStrings[4], nomFichier );
      if( this.replyCode != 3 ) {
        throw new FileAccessException( this.replyText );
      }
      sendCommand(CMD_RNTO, encodedStrings[5], nouveauNomFichier );
      if( this.replyCode != 2 ) {
        throw new FileAccessException( this.replyText );
      }
    }
    
    /**
     * Streams source to the data socket, turning LINE_SEPARATOR_BYTES into CR LF when transferType
     * is 1. After each read it calls listener with (totalSize, running total) or only totalSize,
     * and returns false if the listener returned false. Closing output in finally closes the
     * socket's output stream, which ends the data the server receives.
     */
    public boolean uploadData( FileInputStream source, long totalSize, Socket sd, WDCallback listener ) throws IOException, FileAccessException
    {
      BufferedOutputStream output = null;
      byte[] data = new byte[ BUFFER_SIZE];
      int offset = 0;
      boolean bCanceled = false;
      WDObjet finalResult = null;

      BufferedInputStream input = null;
      int totalBuffer = 0;
      // position reached in the local line separator, kept from one block to the next
      int localPos = 0;
      try {
        input = new BufferedInputStream( source );

        output = new BufferedOutputStream( new DataOutputStream( sd.getOutputStream() ) );

        // start of a line separator cut by the end of the block
        byte[] deroutementPourFinDeLigne = null;
        while( (offset = input.read( data )) > 0 && ! bCanceled ) {
          if( this.transferType == 1 ) {
            // the local line separator is sent as CR LF
            int lsBufferLength = LINE_SEPARATOR_BYTES.length;
            for( int i = 0; i < offset; i++ ) {
              boolean bEstLigne = true;
              totalBuffer = 0;
              // Compares bytes against the separator from localPos onward. With a one-byte
              // separator such as LF, "a\nb" is sent as 'a', CR, LF, 'b'. With CR LF as the
              // separator, CR matches at position 0 and LF at 1, then CR LF is written and i moves
              // past the LF.
              while( localPos < lsBufferLength && i + localPos < offset ) {
                if( data[i + localPos] != LINE_SEPARATOR_BYTES[ localPos] ) {
                  bEstLigne = false;
                  break;
                }
                totalBuffer++;
                localPos++;
              }
              if( bEstLigne == true ) {
                if( localPos == lsBufferLength ) {
                  output.write( CR );
                  output.write( LF );
                  // totalBuffer counts the separator bytes consumed at i, so i lands on the last
                  // of them and the loop's increment steps past it.
                  i = i + totalBuffer - 1;
                  localPos = 0;
                  deroutementPourFinDeLigne = null;
                } else {
                  // The block ended inside a possible separator: the bytes matched so far are held
                  // here, and localPos keeps its value for the next block.
                  deroutementPourFinDeLigne = new byte[ totalBuffer];
                  for( int k = 0; k < totalBuffer; k++ ) {
                    deroutementPourFinDeLigne[ k] = data[i + k];
                  }
                }
              } else {
                // On a mismatch, any held partial separator bytes are written before the current
                // byte.
                if( deroutementPourFinDeLigne != null ) {
                  output.write( deroutementPourFinDeLigne );
                  deroutementPourFinDeLigne = null;
                }
                output.write( data[i] );
                localPos = 0;
              }
            }
          } else {
            output.write( data, 0, offset );
          }

          if( deroutementPourFinDeLigne != null ) {
            output.write( deroutementPourFinDeLigne );
          }
          // Counts bytes read from the file, not bytes sent, so with CR LF expansion the total can
          // be lower than what the server receives.
          totalBytesTransferred += offset;
          if( listener != null ) {
            WDObjet[] tabParam = new WDObjet[ Math.min( listener.getNbParametre(), 2)];
            switch( tabParam.length ) {
              case 2:
                tabParam[0] = new WDEntier(totalSize);
                tabParam[1] = new WDEntier(totalBytesTransferred );
                break;
              case 1:
                tabParam[0] = new WDEntier(totalSize);
                break;
            }
            try {
              finalResult = (WDObjet) listener.executerProcedureCallback( tabParam, true );
              if ( finalResult!=null ) {
                bCanceled = (finalResult.getBoolean()==false);
              }
            } catch (Exception e) {
              WDAPIJava.signalerErreur(e.getMessage());
            }
          }
        }
      } finally {
        if( input != null ) {
          input.close();
        }
        if( output != null ) {
          output.flush();
          output.close();
        }
      }
      if( bCanceled ) {
        return false;
      }
      return true;
    }
    

    /**
     * Returns false, without an exception, when no socket came back within maxInactivityTime. On
     * success the same timeout applies to every later control read. The greeting is read before
     * login, so the reply to USER is not mixed up with it. A null or EMPTY_PREFIX account is
     * replaced by encodedStrings[22].
     */
    public boolean connect( String serveur, String idCompte, String motDePasse, int port )
      throws FileAccessException, IOException 
    {
      serverAddress = serveur;
      idCompte = ((idCompte == null || idCompte.equals( EMPTY_PREFIX )) ? encodedStrings[22] : idCompte);
      
      boolean connectionEtablie = false;
      
      this.controlSocket = connectWithTimeout( serveur, port );

      if( this.controlSocket != null ) {
        this.controlSocket.setSoTimeout( maxInactivityTime * 1000 );

        reader = new BufferedReader( new InputStreamReader( this.controlSocket.getInputStream() ) );
        // PrintWriter auto-flush acts only on println, printf and format, so sendCommand, which
        // uses print, flushes explicitly.
        writer = new PrintWriter( new OutputStreamWriter( this.controlSocket.getOutputStream() ), true );

        readReply( CMD_GREETING );
        this.login( idCompte, motDePasse );

        connectionEtablie = true;
      }
      return connectionEtablie;
    }
      
    /**
     * Lists directoryPath over a LIST data connection and parses each line with listParser.
     * Entries that pass matchesFilter get a label of path plus name and are returned in listing
     * order. When the text fExtraitChemin returns for 12 contains '*' or '?', it becomes a
     * case-insensitive pattern, and the listing runs on the text returned for 2. Unparsable lines
     * are reported and skipped. The listener can end the listing early by returning false, and the
     * entries collected so far are kept.
     */
    public FileEntry[ ] getFileInfoList( String directoryPath, int type, WDCallback listener, WDObjet objetUser ) throws IOException, FileAccessException
    {
      final int allocSize = 500;
      FileEntry finfo = null;
      ArrayList<FileEntry> fichierFTP = new ArrayList<FileEntry>(allocSize);
      Socket dataSocket = null;
      directoryPath = normalizePath( directoryPath );
      
      String filterName = WDAPIFichier.fExtraitChemin( directoryPath, 12 ).getString();
      Pattern patternFiltre = null;
      if( filterName.indexOf('*') != -1 || filterName.indexOf('?') != -1 )
      {
        patternFiltre = Pattern.compile( TextUtils2.wildcardToRegex( filterName, true ), Pattern.CASE_INSENSITIVE );
        directoryPath = normalizePath( WDAPIFichier.fExtraitChemin( directoryPath, 2 ).getString());
      }
      
      String path = null;
      
      listParser = getListParser();
      String response;
      BufferedReader dataReader = null;
      try {
        dataSocket = openDataConnection( CMD_LIST, encodedStrings[1], directoryPath );
        dataReader = new BufferedReader( new InputStreamReader( dataSocket.getInputStream() ) );
        response = dataReader.readLine();
        // An empty first line throws, but the finally block still closes the data socket and reads
        // the LIST reply.
        if( response == null || response.length() <= 0 ) {
          throw new FileAccessException( EMPTY_PREFIX );
        }
        // The parser is chosen from the first line only; every later line uses the same one.
        initListParser( response );
        do {
          finfo = listParser.open( null, response );
          if( finfo == null ) {
            ErrorReporter.report( encodedStrings[0] + response );
          } else {
            // The label prefix is computed once, from the first parsed entry. With a name
            // different from EMPTY_PREFIX and no pattern, it comes from the text fExtraitChemin
            // returns for 2; otherwise it is directoryPath itself.
            if( path == null ) {
              if( finfo.getName().equals(EMPTY_PREFIX) == false && patternFiltre == null ) {
                path = normalizePath( WDAPIFichier.fExtraitChemin( directoryPath, 2 ).getString() );
              } else {
                path = directoryPath;
              }
              if( !path.equals( EMPTY_PREFIX ) && ! path.endsWith( EMPTY_PREFIX ) ) {
                path = path + EMPTY_PREFIX;
              }
            }
            
            if( matchesFilter( patternFiltre, filterName, finfo, type ) )  {
              finfo.setLabel( path + finfo.getName() );
              fichierFTP.add(finfo);
              if( listener != null ) {
                WDObjet finalResult = invokeListCallback( listener, finfo, objetUser );
                if( finalResult.getBoolean() == false ) {
                  break;
                }
              }
            }
          }
          response = dataReader.readLine();            
        } while( response != null );
      } finally {
        if( dataReader != null ) {
          dataReader.close();
        }
        if( dataSocket != null ) {
          dataSocket.close();
          // The completion reply is read after the data socket is closed, even when parsing threw.
          readReply(CMD_LIST);
        }
      }
      
      return fichierFTP.toArray( new FileEntry[ fichierFTP.size()] );
    }
    
    
    public String getReplyText()
    {
      return replyText;
    }
    
    /**
     * Prepares the data channel, then sends the command. In passive mode the socket is connected
     * before the command. In active mode the listening socket is set up, the command is sent, and
     * the server's connection is accepted within maxInactivityTime. The listening socket is closed
     * in finally, while the returned socket stays open for the caller to close. Passive mode
     * returns null when connectWithTimeout got no socket.
     */
    public Socket  openDataConnection( int typeCommande, String command, String path ) throws IOException, FileAccessException
    {
      ServerSocket dataServerSocket = null;
      Socket dataSocket = null;
      try {
        if( passiveMode == true ) {
          dataSocket = enterPassiveMode();
        } else {
          dataServerSocket = enterActiveMode();
          dataServerSocket.setSoTimeout(maxInactivityTime * 1000);
        }
        sendCommand( typeCommande, command, path );
        if( passiveMode == false ) {
          dataSocket = dataServerSocket.accept();
        }
      } finally {
        if( dataServerSocket != null ) {
          dataServerSocket.close();
        }
      }
      return dataSocket;      
    }
    
    
    /**
     * Sends TYPE only when type differs from the stored value, and stores 1 for type 1 and 0 for
     * any other value. The initial -1 makes the first call always send.
     */
    public void  setTransferType( int type ) throws IOException, FileAccessException 
    {
      if( type != transferType ) {
        if( type == 1 ) {
          sendCommand( CMD_TYPE, encodedStrings[17], "" );
          transferType = 1;
        } else {
          sendCommand( CMD_TYPE, encodedStrings[17], "" );
          transferType = 0;
        }
      }
    }
  
    /**
     * Synchronized, like getSystemType. CWD must get a class 2 reply; any other reply is thrown
     * with its text.
     */
    public synchronized void changeDirectory( String directoryPath ) throws IOException, FileAccessException
    {
      directoryPath = normalizePath( directoryPath );
      if( directoryPath.equals( EMPTY_PREFIX ) ) {
        directoryPath = EMPTY_PREFIX;
      }
      sendCommand( CMD_CWD, encodedStrings[12], directoryPath );
      if( this.replyCode != 2 ) throw new FileAccessException( this.replyText );
    }

    public final int getReplyCode() {
      return replyCode;
    }

    /**
     * The normalized path must get a class 2 reply; any other reply is thrown with its text.
     */
    public void removeDirectory( String directoryPath ) throws IOException, FileAccessException
    {
      directoryPath = normalizePath( directoryPath );
      sendCommand( CMD_RMD, encodedStrings[16], directoryPath );
      if( this.replyCode != 2 ) throw new FileAccessException( this.replyText );
    }

    public String getHost() {
      return serverAddress;
    }

    /**
     * DELE on the normalized path must get a class 2 reply.
     */
    public void deleteFile( String nomFichierDistant ) throws IOException, FileAccessException
    {
      nomFichierDistant = normalizePath( nomFichierDistant );
      sendCommand( CMD_DELE, encodedStrings[13], nomFichierDistant );
      if( this.replyCode != 2 ) {
        throw new FileAccessException( this.replyText );
      }
      
    }
  
    /**
     * Runs LIST on the single path and parses its first usable line. When no line came back, a
     * reply other than class 2 throws, and otherwise findEntry searches for the path. A parsed
     * name equal to EMPTY_PREFIX takes the text fExtraitChemin returns for 12. A name that still
     * differs, ignoring case, falls back to findEntry, as when the first line describes an entry
     * inside a directory; that fallback can return null.
     */
    public FileEntry getFileInfo( String cheminFichier ) throws IOException, FileAccessException
    {
      
      cheminFichier = normalizePath( cheminFichier );

      BufferedReader dataReader = null;
      String coordonnees;
      Socket dataSocket = null;
      try {
        dataSocket = openDataConnection( CMD_LIST, encodedStrings[1], cheminFichier );
        dataReader = new BufferedReader( new InputStreamReader( dataSocket.getInputStream() ) );
        coordonnees = dataReader.readLine();
        // A first line that starts, ignoring case, with encodedStrings[14] is skipped and the next
        // line is used.
        if( coordonnees != null && coordonnees.toLowerCase().startsWith(encodedStrings[14] ) ) {
          coordonnees = dataReader.readLine();
        }
      } finally {
        if( dataReader != null ) {
          dataReader.close();
        }
        if( dataSocket != null ) {
          dataSocket.close();
          readReply(CMD_LIST);
        }
      }
      if( coordonnees == null || coordonnees.length() <= 0 ) {
        if( this.replyCode != 2 ) {
          throw new FileAccessException( EMPTY_PREFIX );
        } else {
          return findEntry( cheminFichier );
        }
      }
      initListParser( coordonnees );
      FileEntry finfo = listParser.open( null, coordonnees );
      String filterName = WDAPIFichier.fExtraitChemin( cheminFichier, 12 ).getString();
      
      if( finfo.getName().equals( EMPTY_PREFIX ) ) {
        finfo.setName( filterName );
      } 
      if( finfo.getName().equalsIgnoreCase( filterName ) == false ) {
        finfo = findEntry( cheminFichier );
      } else {
        finfo.setLabel( cheminFichier );
      }
      return finfo;
    }
    
    /**
     * True only while a control socket is held and has connected; disconnect and reset both clear
     * it.
     */
    public boolean isConnected() {
      return this.controlSocket != null && this.controlSocket.isConnected();
    }
    
    /**
     * Sends QUIT, then closes reader, writer and socket in nested finally blocks, so the socket is
     * closed even when QUIT or a stream close fails. Such an exception still propagates after the
     * cleanup, so true is returned only when every step succeeded.
     */
    public boolean disconnect() throws IOException, FileAccessException
    {
      try {
        quit();
      } finally {
        try{
          if( this.reader != null ) {
            this.reader.close();
            this.reader = null;
          }
          if( this.writer != null ) {
            writer.close();
            writer = null;
          }
        } finally {
          if( this.controlSocket != null ) {
            this.controlSocket.close();
            this.controlSocket = null;
          }
        }
      }
      return true;
    }
    
    
    
  
    /**
     * SYST must get a class 2 reply. The result is the text strictly between the first and last
     * occurrences of EMPTY_PREFIX in the reply. When both searches find the same index, the start
     * passes the end and substring throws StringIndexOutOfBoundsException.
     */
    public synchronized String getSystemType() throws IOException, FileAccessException {
      sendCommand( CMD_SYST, encodedStrings[9], null );
      if( this.replyCode != 2 ) throw new FileAccessException( this.replyText );
      int indiceDebut = replyText.indexOf( EMPTY_PREFIX );
      int indiceFin = replyText.lastIndexOf( EMPTY_PREFIX );
      return replyText.substring( indiceDebut + 1, indiceFin );
    }
    
  
  
    /**
     * Creates the parser once: a DetailedDateParser when isPwdAbsolute holds, otherwise a
     * ShortDateParser. The first call may send PWD, so it needs an open connection.
     */
    public FileProvider getListParser() throws IOException, FileAccessException 
    {
      if( this.listParser == null ) {
        if( isPwdAbsolute() ) {
          listParser = new DetailedDateParser();
        }
        if( listParser == null ) {
          listParser = new ShortDateParser();
        }
      }
      return this.listParser;
    }
    
    /**
     * Never returns null: a null path gives EMPTY_PREFIX. Otherwise it applies two replacements
     * and trims. It drops the final character when the result ends with EMPTY_PREFIX and is longer
     * than one character, so a one-character result is kept as is.
     */
    public final String normalizePath( String chemin )
    {
      String result = EMPTY_PREFIX;
      if( chemin != null ) {
        result = TextUtils2.replace( TextUtils2.replace(chemin, EMPTY_SUFFIX, EMPTY_PREFIX).trim(), EMPTY_PREFIX, EMPTY_PREFIX );
        if( result.endsWith( EMPTY_PREFIX ) && result.length() > 1 ) {
          result = result.substring( 0, result.length() - 1 );
        }
      }
      return result;
    }

}
