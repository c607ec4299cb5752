/*
 * Frames byte messages over a stream connection in one of four modes: length-prefixed, delimited,
 * extended delimited, or raw. Subclasses supply the streams, the open check and the read timeout,
 * and send and receive choose the framing from the mode field. Private readers parse incoming
 * data. They may replace the cached input with a BufferedInputStream that is kept, so bytes read
 * past a delimiter survive to the next receive. send, receive and close are synchronized on the
 * connection, and close releases the cached streams.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public abstract class Connection2 {
  /**
   * Block size for each read in readUntilDelimiter and for its mark limit; readLengthPrefixed also
   * uses it for its copy buffer.
   */
  private static final int BUFFER_SIZE = 4096;
  
  /**
   * Any value other than the four MODE_ constants makes the next send or receive throw
   * SocketException from its default branch.
   */
  protected int mode = MODE_PREFIXEDLENGTH;
  /**
   * Filled lazily by the subclass getInputStream and possibly swapped for a buffered wrapper by
   * the readers; close and reset set it back to null.
   */
  protected InputStream input = null;
  protected OutputStream output = null;
  /**
   * The delimited modes append this on send and scan for it on receive.
   */
  protected String delimiter = strings[4];

  /**
   * A public static flag that is read and changed by several classes; when it is true, the
   * scanning and key loops here and in subclasses stop after their first step.
   */
  public static boolean sharedFlag = false;
  
  /**
   * Built once at class load through WDAPIOL; entries 0 to 4 supply the messages and separators
   * used by send, receive and the readers.
   */
  private static String[] strings = {
  WDAPIOL(toChars("")),
  WDAPIOL(toChars("")),
  WDAPIOL(toChars("")),
  WDAPIOL(toChars("")),
  WDAPIOL(toChars(""))};
  
  // Decodes an obfuscated string
  private static String WDAPIOL(char[] A) {
    // Each character is XORed in place with one of five keys chosen by its index mod 5, so the
    // array passed in is modified; the result is interned.
    int l = A.length;
    for (int i = 0 ; l > i; i++) A[i] = (char) (A[i] ^ ((0 == i % 5) ? 62 : ((1 == i % 5) ? 112 : ((2 == i % 5) ? 66 : ((
    3 == i % 5) ? 69 : 99)))));
    return new String(A).intern();
  }

  private static char[] toChars(String s) {
    char[] ch = s.toCharArray();
    // Only a one-character input gets this extra XOR; empty and longer inputs pass through
    // unchanged.
    if (ch.length == 1) ch[0] = (char) (ch[0] ^ 99);
    return ch;
  }

  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////// STATIC FIELDS
  //////////////////////////////////////////////////////////////////////////////////////

  private static final int MODE_DELIMITED           = 0;
  /**
   * In prefixed-length mode the decimal length and a separator go before the payload, the
   * delimited modes append the delimiter, and raw mode sends the bytes as they are.
   */
  private static final int MODE_PREFIXEDLENGTH      = 1;
  private static final int MODE_EXTENDEDDELIMITED   = 2;
  private static final int MODE_DATAWITHOUTDELIMITER= 3; 
  
  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////// PUBLIC ABSTRACT MEMBERS
  //////////////////////////////////////////////////////////////////////////////////////

  public abstract boolean waitForData(int timeout) // Propri??t?? uniquement avec WDSocketServeur
      throws IOException;

  
  public abstract SocketConnection accept() // Propri??t?? uniquement avec WDSocketServeur
      throws IOException;

  /**
   * receive applies this before each read, and readLengthPrefixed sets it back to 0 once the
   * length line has arrived.
   */
  public abstract void setTimeout(int timeout) // ?? SET_TIMEOUT
      throws SocketException;

  public abstract boolean isReady()
      throws IOException;

  public abstract int getPort();

  public abstract String getRemoteAddress();

  /**
   * send and receive check this first and throw SocketException when it returns false.
   */
  public abstract boolean isOpen() // ?? isConnected
      throws IOException;

  /**
   * The readers call this on every receive, and a null result makes them throw SocketException.
   */
  public abstract InputStream getInputStream() throws IOException;

  public abstract OutputStream getOutputStream() throws IOException;

  //////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////// PUBLIC BASIC OPERATIONS
  //////////////////////////////////////////////////////////////////////////////////////

  public void reset() 
  {
    // Only drops the references and closes nothing; close is the call that releases the streams.
    this.delimiter = null;
    this.input = null;
    this.output = null;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setDelimiter(String delimiter) {
    this.delimiter = delimiter;
  }

  /**
   * isOpen runs before the stream is fetched; on a server connection that call is what accepts the
   * client socket.
   */
  public synchronized void send(byte[] data) throws IOException {
    if (!isOpen()) throw new SocketException(WDMSG.getFormattedMessage(strings[0]));

    OutputStream out = getOutputStream();

    if (out == null) throw new SocketException(WDMSG.getFormattedMessage(strings[0]));

    switch (this.mode) {
      case MODE_PREFIXEDLENGTH:
        // Example: a 5-byte payload goes out as the ASCII digit "5", then the separator from
        // strings[2], then the 5 bytes; readLengthPrefixed reads that text back as a line and
        // parses it.
        out.write((String.valueOf(data.length) + strings[2]).getBytes());

        out.write(data);

        out.flush();

        break;

      case MODE_EXTENDEDDELIMITED:
      case MODE_DELIMITED:
        out.write(data);

        // The delimiter is encoded with the platform default charset here and in
        // readUntilDelimiter, so both ends must use the same charset.
        out.write(this.delimiter.getBytes());

        out.flush();

        break;

      case MODE_DATAWITHOUTDELIMITER:
        out.write(data);

        out.flush();

        break;

      default:
        throw new SocketException(strings[1]);
    }
  }

  
  /**
   * Does nothing for stream connections; UdpConnection overrides it with a datagram send.
   */
  public synchronized void sendTo(byte[] data, String host, int port) throws IOException {}


  /**
   * waitTime becomes the socket read timeout, and len is used only in raw mode, where it caps the
   * number of bytes returned.
   */
  public synchronized byte[] receive(int waitTime, int len) throws IOException {
    if (!isOpen()) throw new SocketException(WDMSG.getFormattedMessage(strings[0]));

    setTimeout(waitTime);

    byte[] data;

    switch (this.mode) {
      case MODE_PREFIXEDLENGTH:
        data = readLengthPrefixed();
        break;

      case MODE_DATAWITHOUTDELIMITER:
        data = readBytes(len);
        break;

      case MODE_EXTENDEDDELIMITED:
        // Extended mode passes false, so bytes after the delimiter in the same block stay buffered
        // without a report; plain delimited mode passes true and reports them through
        // ExceptionRaiser.
        data = readUntilDelimiter(false);
        break;

      case MODE_DELIMITED:
        data = readUntilDelimiter(true);
        break;

      default:
        throw new SocketException(strings[1]);
    }

    return data;
  }

  /**
   * A failure to close one stream is swallowed so that the other stream still closes; the fields
   * are cleared so that the getters fetch fresh streams.
   */
  public synchronized void close() throws IOException {
    if (this.input != null) {
      try {
        this.input.close();
      } catch (IOException ignored) {}

      this.input = null;
    }

    if (this.output != null) {
      try {
        this.output.close();
      } catch (IOException ignored) {}

      this.output = null;
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////// NON PUBLIC MEMBERS
  //////////////////////////////////////////////////////////////////////////////////////

  // Reads until the delimiter; the bytes of a partial match at the end of a block are kept
  // aside and written back if the match breaks in the next block.
  private byte[] readUntilDelimiter(boolean reportExtraData) throws IOException {
    // Returns the bytes before the delimiter; if the stream ends without one, it returns whatever
    // was gathered.
    ByteArrayOutputStream baos = null;

    try {
      // the buffer is kept on the connection: bytes read past the delimiter stay for the next call
      InputStream is = getInputStream();
      // mark, reset and skip below need a BufferedInputStream, and the instanceof check stops the
      // stream from being wrapped again on later calls.
      if (is != null && !(is instanceof BufferedInputStream)) this.input = is = new BufferedInputStream(is);
      BufferedInputStream bis = (BufferedInputStream) is;
      // Reached when getInputStream returned null, because the cast of null gives null.
      if (bis == null) throw new SocketException(WDMSG.getFormattedMessage(strings[0]));

      int numRead = 0;

      baos = new ByteArrayOutputStream();

      byte[] buffer = new byte[BUFFER_SIZE];

      byte[] delimiterBytes = delimiter.getBytes();

      // rd is the next delimiter byte expected, and iNbRecu counts how many delimiter bytes have
      // matched in a row.
      byte rd = delimiterBytes[0];

      boolean flag = false;

      // A mark before each block lets a found delimiter rewind to the block start and skip exactly
      // past itself, so bytes after it are not consumed.
      bis.mark(BUFFER_SIZE);

      byte[] pending = null;

      int iNbRecu = 0;

      int i = 0;
      
      while ((numRead = bis.read(buffer, 0, BUFFER_SIZE)) >= 0) {
        for (i = 0; numRead > i; i++) {
          if (buffer[i] == rd) {
            if (++iNbRecu >= delimiterBytes.length) {
              flag = true;

              // When the delimiter ends the block there are no extra bytes, so no rewind is
              // needed.
              if (!(i < numRead - 1)) break;

              if (reportExtraData) {
                byte[] received = new byte[numRead];

                System.arraycopy(buffer, 0, received, 0, numRead);

                ExceptionRaiser.raise(WDMSG.formatMessage(strings[3], new String(received)));
              }

              // Rewinds to the start of the block and skips past the payload and the delimiter,
              // leaving the trailing bytes buffered for the next receive.
              bis.reset();

              bis.skip(i + 1);

              if (!sharedFlag) break;
            }

            // After a partial match, the next byte has to equal the following delimiter byte.
            rd = delimiterBytes[iNbRecu];

            if (!sharedFlag) continue;
          }

          // A mismatch after a partial match writes back the bytes held from the previous block
          // and restarts matching at the first delimiter byte.
          if (iNbRecu > 0) {
            if (null != pending) {
              baos.write(pending);

              pending = null;
            }

            iNbRecu = 0;

            rd = delimiterBytes[0];
          }

          if (sharedFlag) {
            i++;

            break;
          }
        }

        bis.mark(BUFFER_SIZE);

        if (flag) {
          // Example: with delimiter "ab" and block "xyab", the match completes at i = 3, so 3 - 2
          // + 1 = 2 bytes ("xy") are written.
          baos.write(buffer, 0, Math.max(0, i - iNbRecu + 1));

          if (!sharedFlag) break;
        }
        
        if (iNbRecu > 0) {
          pending = new byte[iNbRecu];

          System.arraycopy(delimiterBytes, 0, pending, 0, iNbRecu);
        }

        // Writes the block without any trailing partial match; for example, a 4096-byte block
        // ending in the first byte of a two-byte delimiter writes 4095 bytes.
        baos.write(buffer, 0, Math.max(0, numRead - iNbRecu));

        if (sharedFlag) break;
      }
      
      return baos.toByteArray();
    } finally {
      if (baos != null) baos.close();
    }
  }

  
  /**
   * Returns null for len <= 0 or at end of stream; otherwise a single read returns up to len
   * bytes, so fewer bytes may come back.
   */
  private byte[] readBytes(int len) throws IOException {
    byte[] data = null;

    if (len <= 0) return null;

    InputStream is = getInputStream();
    if (is != null && !(is instanceof BufferedInputStream)) this.input = is = new BufferedInputStream(is);
    BufferedInputStream bis = (BufferedInputStream) is;

    if (bis == null) throw new SocketException(WDMSG.getFormattedMessage(strings[0]));

    byte[] buffer = new byte[len];

    int numRead = 0;

    if ((numRead = bis.read(buffer, 0, len)) >= 0) {
      if (numRead >= len) {
        data = buffer;
      } else {
        data = new byte[numRead];

        System.arraycopy(buffer, 0, data, 0, numRead);
      }
    }

    return data;
  }

  
  /**
   * Reads a text line holding the length, then exactly that many bytes; if the stream ends before
   * the length line, the length stays 0 and an empty array is returned.
   */
  private byte[] readLengthPrefixed() throws IOException {
    try {
      InputStream is = getInputStream();

      if (is == null) throw new SocketException(WDMSG.getFormattedMessage(strings[0]));

      DataInputStream dis = new DataInputStream(is);

      // readLine reads byte by byte and ends a line at \n, \r or \r\n, so the length text must be
      // followed by one of them.
      String sLongeur = dis.readLine();

      int iLongueur = 0;
      
      if (sLongeur != null) iLongueur = ValueConverter.parseInteger(sLongeur);

      // A negative length is rejected before any allocation.
      if (iLongueur < 0) throw new IOException("Invalid length prefix: " + sLongeur);
      
      // A timeout of 0 means no limit, so once the length is known the body read waits as long as
      // the payload takes.
      setTimeout(0);

      // Capping the initial capacity at BUFFER_SIZE keeps a large claimed length from being
      // allocated up front.
      ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.min(iLongueur, BUFFER_SIZE));

      byte[] buffer = new byte[BUFFER_SIZE];

      int remaining = iLongueur;

      while (remaining > 0) {
        // Never asks for more than the bytes still owed, so bytes of the next message are not
        // consumed.
        int numRead = dis.read(buffer, 0, Math.min(remaining, BUFFER_SIZE));

        if (numRead < 0) throw new EOFException();

        baos.write(buffer, 0, numRead);

        remaining -= numRead;
      }

      return baos.toByteArray();
    } catch (Throwable t) {
      throw t;
    }
  }
}
