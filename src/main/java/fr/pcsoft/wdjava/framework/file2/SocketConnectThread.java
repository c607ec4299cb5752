/*
 * Opens a TCP socket to host and port on its own thread and hands it back through the first slot
 * of the caller's shared array.
 */
package fr.pcsoft.wdjava.framework.file2;

import java.io.IOException;
import java.net.Socket;

/**
* Classe de connexion asynchrone d'un socket
*/
class SocketConnectThread extends Thread {
  /* package-private */ final FtpClient owner;
  /* package-private */ final Socket[] sockets;
  /* package-private */ final int port;
  /* package-private */ final String host;
  
  /* package-private */ SocketConnectThread(FtpClient owner, Socket[] sockets, String host, int port) {
    super();
    this.owner = owner;
    this.sockets = sockets;
    this.host = host;
    this.port = port;
  }

  @Override
  public void run() {
    try {
      // On an IOException the slot keeps its previous value and the error is not reported.
      sockets[0] = new Socket(host, port);
    } catch (IOException e) {
      /* ignore */
    }
  }

}
