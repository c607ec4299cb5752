/*
 * Client side of a TCP connection, built either by connecting out to a host and port with a
 * timeout or by wrapping a socket that ServerConnection.accept returns. It feeds the socket's
 * streams, timeout, port and address to the framing in Connection2. The server-only operations
 * throw SocketException, isReady is always true, and being open only means that a socket is held.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection extends Connection2 {
  /**
   * Entry 0 is the message for the server-only operations, and entry 1 is the host used when an
   * empty one is given.
   */
  private static String[] strings = {WDAPIOL(toChars("")), WDAPIOL(toChars("")) };
  
  // Decodes an obfuscated string
  private static String WDAPIOL(char[] A) {
    int l = A.length;
    for (int i = 0 ; l > i; i++) A[i] = (char) (A[i] ^ ((0 == i % 5) ? 90 : ((1 == i % 5) ? 118 : ((2 == i % 5) ? 4 : ((
    3 == i % 5) ? 116 : 60)))));
    return new String(A).intern();
  }
  private static char[] toChars(String s) {
    char[] ch = s.toCharArray();
    if (ch.length == 1) ch[0] = (char) (ch[0] ^ 60);
    return ch;
  }
  
  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////// FIELDS
  //////////////////////////////////////////////////////////////////////////////////////

  private Socket socket = null;

  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////// CONSTRUCTORS
  //////////////////////////////////////////////////////////////////////////////////////

  
  public SocketConnection(int port , String remoteHost, int timeout) throws IOException 
  { 
    try {
      // An empty host is replaced by the default from strings[1].
      if (remoteHost.equals("")) remoteHost= strings[1];
      
      this.socket= new Socket();
      
      // Both options come from SocketManager settings and are set before connect, because connect
      // is where the socket binds.
      this.socket.setReuseAddress(SocketManager.ms_bReutilisationAdresse);
      
      this.socket.setTcpNoDelay(SocketManager.ms_bOptimiseTrameReseau);
      
      InetSocketAddress soAddress= new InetSocketAddress(remoteHost, port);

      // timeout is in milliseconds and 0 waits without limit; any failure is rethrown unchanged.
      this.socket.connect(soAddress, timeout);
    }
    catch (Throwable t) 
    {
      throw t;
    }
  }
  
  /**
   * Used by ServerConnection.accept, which then copies its mode and delimiter onto the new
   * connection.
   */
  public SocketConnection(Socket socket) 
  {
    super();

    this.socket= socket;
  }

  //////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////// PUBLIC BASIC OPERATIONS
  //////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void reset() 
  {
    super.reset();
    
    this.socket = null;
  }

  @Override
  public synchronized void close() throws IOException 
  {
    // The streams are closed first, then the socket; the field keeps its reference until reset.
    super.close();
    
    if (this.socket != null) this.socket.close();
  }

  @Override
  public boolean waitForData(int timeout) // Propri??t?? uniquement avec WDSocketServeur
      throws IOException 
  {
    throw new SocketException(WDMSG.getFormattedMessage(strings[0]));
  }

  @Override
  public SocketConnection accept() // Propri??t?? uniquement avec WDSocketServeur
      throws IOException 
  {
    throw new SocketException(WDMSG.getFormattedMessage(strings[0]));
  }

  @Override
  public void setTimeout(int timeout) // ?? SET_TIMEOUT
      throws SocketException 
  {
    if (this.socket != null) this.socket.setSoTimeout(timeout);
  }

  @Override
  public boolean isReady()
      throws IOException 
  {
    return true;
  }

  @Override
  public int getPort() 
  {
    return (this.socket != null) ? this.socket.getPort() : -1;
  }

  @Override
  public String getRemoteAddress() 
  {
    return (this.socket != null) ? this.socket.getInetAddress().getHostAddress() : "";
  }

  @Override
  public boolean isOpen() // ?? isConnected
      throws IOException 
  {
    // Checks only that a socket is held; the socket's own closed or connected state is not
    // consulted.
    return (this.socket != null);
  }

  @Override
  public InputStream getInputStream() throws IOException 
  {
    // Fetched lazily and cached, so the readers' buffered wrapper replaces this value.
    if ((this.input == null) && (this.socket != null)) this.input = this.socket.getInputStream();
  
    return this.input;
  }

  @Override
  public OutputStream getOutputStream() throws IOException 
  {
    if ((this.output == null) && (this.socket != null)) this.output = this.socket.getOutputStream();
    
    return this.output;
  }
}
