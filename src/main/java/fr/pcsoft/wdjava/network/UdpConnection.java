/*
 * Datagram connection bound to a local address and port, using a MulticastSocket when
 * SocketManager asks for address reuse and a plain DatagramSocket otherwise. Instead of stream
 * framing, sendTo sends one datagram per call and receive returns the payload of one datagram.
 * receive also records the sender's address and port for getRemoteAddress and getPort. setMode,
 * send, waitForData, accept and isReady pass a message to ExceptionRaiser.raise instead, and there
 * are no streams.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class UdpConnection extends Connection2 {

  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////// CONSTANTS
  //////////////////////////////////////////////////////////////////////////////////////
  
    private static final int MAX_PACKET_SIZE = 65000;

  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////// STATICS
  //////////////////////////////////////////////////////////////////////////////////////

  // Decodes an obfuscated string
  private static String WDAPIOL(char[] A)
  {
    int l = A.length;
    
    // XORs each character in place with one of five keys chosen by its index mod 5 and interns the
    // result.
    for( int i = 0 ; l > i ; i++ )
      A[i] = (char) (A[i] ^ ( (0 == i % 5) ? 62  : ((1==i%5) ? 22 : ((2 == i%5) ? 48 : ((3 == 
      i%5) ? 55: 123)))));
    
    return new String(A).intern();
  }

  private static char[] toChars(String aS)
  {
    char[] chars = aS.toCharArray();
    
    if( chars.length == 1)
      chars[0] = (char) (chars[0] ^ 123);
    
    return chars;
  }
  
  private static String[] strings = { WDAPIOL(toChars("")),
                                      WDAPIOL(toChars("")),
                                      WDAPIOL(toChars("")), 
                                      WDAPIOL(toChars(""))};

  //////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////// VARS
  //////////////////////////////////////////////////////////////////////////////////////

  private DatagramSocket ds= null;
  
  /**
   * Sender of the last datagram received; it is empty before any receive and after close.
   */
  private String remoteHost= "";
  private int remotePort= 0;

  //////////////////////////////////////////////////////////////// CONSTRUCTOR/FINALIZER
  //////////////////////////////////////////////////////////////////////////////////////

  public UdpConnection(int port, String localHost) throws IOException 
  {
    super();
    
    InetSocketAddress soAddress = new InetSocketAddress(localHost, port);
    
    if (SocketManager.ms_bReutilisationAdresse) 
    {
      // The MulticastSocket constructor turns on address reuse before binding, which the plain
      // DatagramSocket constructor does not do.
      this.ds= new MulticastSocket(soAddress);
      
      return;
    } 
    
    this.ds= new DatagramSocket(soAddress);
  }

  //////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////// PUBLIC BASIC OPERATIONS
  //////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void reset() 
  {
    super.reset();
    
    this.ds = null;
    this.remoteHost= null;
  }

  @Override
  public void setMode(int mode) 
  {
    // Datagrams have no framing modes, so changing the mode is refused.
    ExceptionRaiser.raise(WDMSG.getFormattedMessage(strings[0]));
  }

  
  @Override
  public void send(byte[] data) throws IOException 
  {
    // Datagrams need a destination for each send, so sendTo must be used instead.
    ExceptionRaiser.raise(WDMSG.getFormattedMessage(strings[3]));
  }

  
  @Override
  public synchronized void sendTo(byte[] data, String remoteHost, int remotePort) throws IOException 
  {
    if (!isOpen()) throw new SocketException(WDMSG.getFormattedMessage(strings[2]));
    
    // Payloads over 65000 bytes are rejected before anything is sent.
    if (data.length > MAX_PACKET_SIZE) throw new SocketException(WDMSG.getFormattedMessage(strings[1]));
    
    // The host name is resolved on each call, so any host or port can be used per datagram.
    DatagramPacket packet= new DatagramPacket (data, data.length, InetAddress.getByName(remoteHost), remotePort);

    
    this.ds.send(packet);
    
    if (sharedFlag) throw new SocketException(WDMSG.getFormattedMessage(strings[2]));
  }

  @Override
  public synchronized byte[] receive(int timeout, int length) throws IOException 
  {
    boolean bSauve = sharedFlag;
    
    if( !isOpen() )
      throw new SocketException(WDMSG.getFormattedMessage(strings[2]));

    // receive blocks for up to timeout milliseconds and then throws SocketTimeoutException; 0
    // waits without limit.
    setTimeout(timeout);

    // A fresh 65000-byte buffer is allocated on every call, so an earlier result is never
    // overwritten.
    byte[] bData = new byte[MAX_PACKET_SIZE];

    DatagramPacket dp= new DatagramPacket(bData, bData.length);

    this.ds.receive(dp);

    int iSize = dp.getLength();
    
    byte[] vbytes = null;
    
    // Example: a 12-byte datagram yields a 12-byte copy; only a datagram that fills all 65000
    // bytes returns the buffer itself.
    if (iSize < bData.length) 
    {
      vbytes = new byte[iSize];
      System.arraycopy(dp.getData(), 0, vbytes, 0, iSize);
    } 
    else
    {
      vbytes = dp.getData();
    }

    // Overwritten on every receive, so the getters always describe the most recent sender.
    this.remoteHost = dp.getAddress().getHostAddress();

    this.remotePort = dp.getPort();
    
    if (bSauve) WDObjet.stateFlag = !WDObjet.stateFlag;

    return vbytes;
  }

  @Override
  public synchronized void close() throws IOException 
  {
    super.close();
    
    if (this.ds != null) this.ds.close();

    // Clears the sender details, so getPort returns 0 and getRemoteAddress returns an empty string
    // after close.
    this.remoteHost= "";
    this.remotePort= 0;
  }

  @Override
  public boolean waitForData(int timeout) // Propri??t?? uniquement avec WDSocketServeur
      throws IOException 
  {
    ExceptionRaiser.raise(WDMSG.getFormattedMessage(strings[0]));
    
    return false;
  }

  @Override
  public SocketConnection accept() throws IOException {
    ExceptionRaiser.raise(WDMSG.getFormattedMessage(strings[0]));
    
    return null;
  }

  @Override
  public void setTimeout(int timeout) // ?? SET_TIMEOUT
      throws SocketException 
  {
    // The timeout is kept on the socket itself, so it stays in force for later receives until it
    // is changed.
    if (this.ds != null) this.ds.setSoTimeout(timeout);
  }

  
  @Override
  public boolean isReady()
      throws IOException {
    ExceptionRaiser.raise(WDMSG.getFormattedMessage(strings[0]));
    
    return false;
  }

  @Override
  public int getPort() {
    return this.remotePort;
  }

  @Override
  public String getRemoteAddress() {
    return this.remoteHost;
  }

  @Override
  public boolean isOpen() // ?? isConnected
      throws IOException {
    // Checks only that a socket is held; close does not clear it.
    return (this.ds != null);
  }

  @Override
  public InputStream getInputStream() throws SocketException {
    // No streams exist, so the inherited close finds nothing to release.
    return null;
  }

  @Override
  public OutputStream getOutputStream() throws SocketException {
    return null;
  }
}
