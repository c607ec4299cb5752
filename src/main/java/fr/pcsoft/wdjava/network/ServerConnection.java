/*
 * Listening side of TCP: binds a non-blocking server channel to a local address and port and
 * registers it with a selector for accept events. waitForData, accept, isReady and isOpen each
 * work through the selector's ready keys. accept hands a client off as a new SocketConnection with
 * this connection's mode and delimiter. isOpen instead keeps an accepted client as clientSocket,
 * so the inherited send and receive talk to that client. The client socket backs the streams, the
 * timeout and the address getters, and close shuts the channel, the selector and the client.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.Iterator;
import java.util.Set;

public class ServerConnection extends Connection2 {
  // Decodes an obfuscated string
  private static String WDAPIOL(char[] A)
  {
    // XORs each character in place with one of five keys chosen by its index mod 5 and interns the
    // result.
    int l = A.length;
    
    for( int i = 0 ; l > i ; i++ )
      A[i] = (char) (A[i] ^ ( (0 == i % 5) ? 98  : ((1==i%5) ? 91 : ((2 == i%5) ? 5 : ((3 == 
      i%5) ? 88: 53)))));
    
    return new String(A).intern();
  }

  private static char[] toChars(String aS)
  {
    char[] chars = aS.toCharArray();
    
    if( chars.length == 1)
      chars[0] = (char) (chars[0] ^ 53);
    
    return chars;
  }
  
  /**
   * Text passed to ErrorReporter when closing the selector fails with a NullPointerException.
   */
  private static String string = WDAPIOL(toChars(""));

  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////// VARS
  //////////////////////////////////////////////////////////////////////////////////////

  private ServerSocket serverSocket= null;
  /**
   * Holds the OP_ACCEPT registration; while it is null the selector-based methods skip their work.
   */
  private Selector selector= null;
  
  /**
   * Set only by isOpen when it accepts a client; this is separate from the sockets that accept
   * hands out.
   */
  private Socket clientSocket= null;
  
  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////// CONSTRUCTOR/FINALIZER
  //////////////////////////////////////////////////////////////////////////////////////
  
  public ServerConnection(int port , String localHost) throws IOException
  {
    super();
    
    boolean bSauve = sharedFlag;
    
    ServerSocketChannel sChannel= ServerSocketChannel.open();

    // A channel must be non-blocking before it can be registered with a selector.
    sChannel.configureBlocking(false);

    InetSocketAddress soAddress= new InetSocketAddress(InetAddress.getByName(localHost), port);

    this.serverSocket= sChannel.socket();

    // Reuse-address has to be set before bind for it to apply to this bind.
    this.serverSocket.setReuseAddress(SocketManager.ms_bReutilisationAdresse);

    this.serverSocket.bind(soAddress);

    this.selector= Selector.open();

    sChannel.register(this.selector, SelectionKey.OP_ACCEPT);

    if (WDObjet.stateFlag) sharedFlag = !bSauve;
  }

  //////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////// PUBLIC BASIC OPERATIONS
  //////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void reset() 
  {
    super.reset();
    
    this.serverSocket = null;
    this.selector = null;
    this.clientSocket = null;
  }

  
  @Override
  public synchronized void close() throws IOException 
  {
    super.close();
    
    if (this.serverSocket != null) {
      if (this.serverSocket.getChannel() != null) this.serverSocket.getChannel().close();
      
      this.serverSocket.close();
    }
    
    if (this.selector != null) 
    {
      try {
        this.selector.close();
      }
      catch (NullPointerException npe) 
      {
        ErrorReporter.report(string);
      }
    }
    
    if (this.clientSocket != null) this.clientSocket.close();
  }

  @Override
  public synchronized boolean waitForData(int timeout) // Propri??t?? uniquement avec WDSocketServeur
      throws IOException {
    boolean bResult = false;
    
    // select(timeout) blocks for up to timeout milliseconds, where 0 means no limit; the ready
    // keys stay in the set for accept to consume.
    if (this.selector != null) bResult = (this.selector.select(timeout) > 0);
    
    return bResult;
  }

  @Override
  public synchronized SocketConnection accept() // Propri??t?? uniquement avec WDSocketServeur
      throws IOException {
    // Returns null when no key is ready, so call waitForData first; each key examined is removed,
    // so one ready event is consumed once.
    SocketConnection connection = null;
    
    if ((this.selector != null) && (this.serverSocket != null)) {
      Set<SelectionKey> keys = this.selector.selectedKeys();

      if ((keys != null) && (keys.size() > 0)) {
        for (Iterator<SelectionKey> iter = keys.iterator(); iter.hasNext();) 
        {
          SelectionKey key = (SelectionKey) iter.next();

          iter.remove();

          if (key.isAcceptable() == true) 
          {
            Socket socket = this.serverSocket.accept();
            
            if (socket != null) 
            {
              connection = new SocketConnection(socket);
              
              // The new connection inherits this connection's framing, so both ends keep the same
              // wire format.
              connection.setMode(this.mode);
              
              connection.setDelimiter(this.delimiter);
              break;
            }
          }
          
          if (sharedFlag) break;
        }
      }
    }
    
    return connection;
  }

  @Override
  public void setTimeout(int time) // ?? SET_TIMEOUT
      throws SocketException 
  {
    // Only the kept client socket gets the timeout, and without one the call does nothing.
    if (this.clientSocket != null) this.clientSocket.setSoTimeout(time);
  }

  
  @Override
  public synchronized boolean isReady()
      throws IOException 
  {
    // Always returns true; selectNow does not block, so this only handles connections that are
    // pending at that moment.
    if ((this.selector != null) && (this.serverSocket != null))
    {
      this.selector.selectNow();
      Set<?> keys = this.selector.selectedKeys();
      if ((keys != null) && (keys.size() > 0)) {
        
        for (Iterator<?> iter = keys.iterator(); iter.hasNext();) 
        {
          SelectionKey key = (SelectionKey) iter.next();
          iter.remove();
  
          // Pending connections are accepted and closed at once
          if (key.isAcceptable()) 
          {
            Socket sc = this.serverSocket.accept();
            sc.close();
          }
          
          if (sharedFlag) break;
        }
      }
    }
    
    return true;
  }

  @Override
  public int getPort() 
  {
    // Returns -1 when no client socket is held.
    return (this.clientSocket != null) ? this.clientSocket.getPort()  : -1;
  }

  @Override
  public String getRemoteAddress()
  {
    return (this.clientSocket != null) ? this.clientSocket.getInetAddress().getHostAddress() : "";
  }

  @Override
  public boolean isOpen() // ?? isConnected
      throws IOException 
  {
    // A live client makes this return true at once; a closed or disconnected client has its
    // streams and socket closed and cleared before a new client is looked for.
    boolean nSauve = sharedFlag;
    
    if (this.clientSocket != null) 
    {
      if ((this.clientSocket.isClosed()) || (!this.clientSocket.isConnected()))
      {
        if (this.input != null)
        {
          this.input.close();
          this.input = null;
        }
        
        if (this.output != null)
        {
          this.output.close();
          this.output = null;
        }
        
        this.clientSocket.close();
        this.clientSocket = null;
        
        if( !nSauve )
          return this.clientSocket != null;      
      } 
      else
      {
        return this.clientSocket != null;
      }
    }

    
    if ((this.selector != null) && (this.serverSocket != null)) 
    {
      // select() without a timeout blocks until a connection is ready, so send or receive on a
      // server with no client waits here.
      this.selector.select();
      
      Set<?> keys = this.selector.selectedKeys();
      
      if ((keys != null) && (keys.size() > 0)) 
      {
        Iterator<?> iter = keys.iterator();
        
        while(iter.hasNext())
        {
          SelectionKey key = (SelectionKey) iter.next();
          
          iter.remove();
          
          if (key.isAcceptable() == true) 
          {
            // The accepted socket becomes the client that the streams, timeout and getters use.
            this.clientSocket= this.serverSocket.accept();
          }
          
          if (nSauve) break;
        }
      }
    }
    
    return this.clientSocket != null;
  }

  
  @Override
  public InputStream getInputStream() throws IOException 
  {
    // Fetched lazily from the client socket and cached, so it stays null until a client is kept.
    if ((this.input == null) && (this.clientSocket != null)) this.input = this.clientSocket.getInputStream();
    
    return this.input;
  }

  
  @Override
  public OutputStream getOutputStream()
      throws IOException 
  {
    if ((this.output == null) && (this.clientSocket != null)) this.output = this.clientSocket.getOutputStream();
    
    return this.output;
  }
}
