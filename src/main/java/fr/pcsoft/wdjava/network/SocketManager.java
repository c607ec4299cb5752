/*
 * Keeps a process-wide registry of named network connections and runs each socket operation
 * through that name. openSocket and openDatagram store a new Connection2, and openConnection
 * accepts a client and stores it under a generated id; all of these go into a HashMap created on
 * first use. Later calls look the connection up by name, delegate to it, and turn an IOException
 * into a NetworkException that carries a message template and the cause's text. Registry access is
 * synchronized on the class, while getInfo and configure also lock the connection itself. A static
 * initializer adds a ShutdownListener, so closing the project reaches closeAll.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;

public class SocketManager {
	private static String[] strings = {
			decrypt(prepare("")), //0
			decrypt(prepare("")), //1
			decrypt(prepare("")), //2
			decrypt(prepare("")), //3
			decrypt(prepare("")), //4
			decrypt(prepare("")), //5
			decrypt(prepare("")), //6
			decrypt(prepare("")), //7
			decrypt(prepare("")), //8
			decrypt(prepare("")), //9
			decrypt(prepare("")), //10
			decrypt(prepare("")), //11
			decrypt(prepare("")), //12
			decrypt(prepare(""))  //13
	};

	static {
		// Ajout d'un écouteur sur la fermeture du projet => Cette fermeture a pour but de fermer toutes les connexions
		// ouvertes lors de l'exécution de l'application
		WDProjet.getInstance().ajouterEcouteurFermeture(new ShutdownListener());
	}

	/**
	 * Created on the first register; null means nothing has been registered yet, and each reader
	 * checks for null first. Keys are names, values are Connection2.
	 */
	private static HashMap connections = null;

	/**
	 * Package-level entry that ConnectionOpener uses to store the connections it builds.
	 */
	static void registerConnection(String _sNom, Connection2 _connection) {
		register(_sNom, _connection);
	}

	static void shutdown() {
		closeAll();
	}

	/**
	 * Returns null when the name is absent, unless _throwIfNil is set; then ExceptionRaiser
	 * reports template 0 with the name. Callers that pass true use the result directly.
	 */
	private static final synchronized Connection2 getConnection(String _sNom, boolean _throwIfNil) {
		if (connections != null) {
			Connection2 connection = (Connection2) connections.get(_sNom);
			if (connection != null) {
				return connection;
			}
		}
		if (_throwIfNil) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[0], _sNom));
		}
		return null;
	}

	/**
	 * Puts overwrite any entry with the same name; the open methods call exists first, while
	 * openConnection registers generated ids directly.
	 */
	private static final synchronized void register(String _sNom, Connection2 _connection) {
		if (connections == null) {
			connections = new HashMap();
		}
		connections.put(_sNom, _connection);
	}

	public static final synchronized boolean exists(String _sNom) {
		return connections == null ? false : connections.containsKey(_sNom);
	}

	/**
	 * An unknown name does nothing; a removed connection gets reset called on it.
	 */
	public static final synchronized void removeConnection(String _sNom) {
		if (connections != null) {
			Connection2 connection = (Connection2) connections.remove(_sNom);
			if (connection != null) {
				connection.reset();
			}
		}
	}

	/**
	 * Close errors are swallowed so that one failing connection does not stop the loop; the
	 * entries stay in the map afterwards.
	 */
	private static final synchronized void closeAll() {
		if (connections != null) {
			Iterator it = connections.values().iterator();
			while (it.hasNext()) {
				Connection2 connection = (Connection2) it.next();
				try {
					connection.close();
				} catch (Exception e) {
				}
				if (Connection2.sharedFlag) {
					break;
				}
			}
		}
	}

	/**
	 * Accepts one incoming client on the named connection and registers it under an id from
	 * TextUtils2.generateId(16); the caller then uses that id as the name for send, receive or
	 * close.
	 */
	public static final String openConnection(String _sNom) throws NetworkException {
		Connection2 connection = getConnection(_sNom, true);
		try {
			SocketConnection connexionAccept = connection.accept();
			if (connexionAccept != null) {
				String sID = TextUtils2.generateId(16);
				register(sID, connexionAccept);

				if (!Connection2.sharedFlag) {
					return sID;
				}
			}

			// Reached when accept returns null, which is reported with template 9.
			throw new NetworkException(WDMSG.formatMessage(strings[9], _sNom));
		} catch (IOException e) {
			throw new NetworkException(WDMSG.formatMessage(strings[1], _sNom), e.getMessage());
		}
	}

	/**
	 * close runs before removeConnection, so if close throws, the entry stays registered.
	 */
	public static final void close(String _sNom) throws NetworkException {
		Connection2 connection = getConnection(_sNom, true);
		try {
			connection.close();
			removeConnection(_sNom);
		} catch (IOException e) {
			throw new NetworkException(WDMSG.formatMessage(strings[1], _sNom), e.getMessage());
		}
	}

	public static final boolean isConnected(String _sNom) throws NetworkException {
		Connection2 connection = getConnection(_sNom, true);
		try {
			return connection.isOpen();
		} catch (IOException e) {
			throw new NetworkException(WDMSG.formatMessage(strings[1], _sNom), e.getMessage());
		}
	}

	public static final void send(String sNom, byte[] _bBufferAEnvoye) throws NetworkException {
		Connection2 connection = getConnection(sNom, true);
		try {
			connection.send(_bBufferAEnvoye);
		} catch (IOException e) {
			throw new NetworkException(WDMSG.getMessage(strings[10]), e.getMessage());
		}
	}

	public static final void sendTo(String _sNom, byte[] _bBufferAEnvoye, String sNomMachineNonConnectee, int nPortMachineNonConnectee) throws NetworkException {
		Connection2 connection = getConnection(_sNom, true);
		try {
			connection.sendTo(_bBufferAEnvoye, sNomMachineNonConnectee, nPortMachineNonConnectee);
		} catch (IOException e) {
			throw new NetworkException(WDMSG.formatMessage(strings[10], _sNom), e.getMessage());
		}
	}

	public static final boolean waitForData(String _sNom, int _nTempsAttenteMaxReception) throws NetworkException {
		Connection2 connection = getConnection(_sNom, true);
		try {
			// A negative wait is clamped to 0; for example, -5 becomes 0.
			return connection.waitForData(Math.max(0, _nTempsAttenteMaxReception));
		} catch (IOException e) {
			throw new NetworkException(WDMSG.formatMessage(strings[1], _sNom), e.getMessage());
		}
	}

	/**
	 * When _bAttendreDonnees is true the timeout is set to 0; otherwise its absolute value is
	 * used, so -200 becomes 200.
	 */
	public static final byte[] receive(String _sNom, boolean _bAttendreDonnees, int _nTempsAttenteMax, int _nNbOctets) throws NetworkException {
		if (_bAttendreDonnees) {
			_nTempsAttenteMax = 0;
			if (Connection2.sharedFlag) {
				_nTempsAttenteMax = Math.abs(_nTempsAttenteMax);
			}
		} else {
			_nTempsAttenteMax = Math.abs(_nTempsAttenteMax);
		}
		Connection2 connection = getConnection(_sNom, true);
		byte[] octetsResultat = null;
		// A SocketTimeoutException is caught silently and leaves the result null, so callers must
		// read null as no data received.
		try {
			octetsResultat = connection.receive(_nTempsAttenteMax, _nNbOctets);
		} catch (SocketTimeoutException e) {

		} catch (IOException ez) {
			throw new NetworkException(WDMSG.getMessage(strings[2]), ez.getMessage());
		}
		return octetsResultat;
	}

	/**
	 * _info 1 returns the remote address, and 2 returns the port as text when it is non-negative;
	 * any other value reports template 11. A negative port that throws nothing falls through to an
	 * empty string.
	 */
	public static final String getInfo(String sNom, int _info) {
		Connection2 connection = getConnection(sNom, true);
		synchronized (connection) {
			if (_info == 1) {
				return connection.getRemoteAddress();
			} else if (_info == 2) {
				int port = connection.getPort();
				if (port >= 0) {
					return String.valueOf(port);
				} else if (Connection2.sharedFlag) {
					ExceptionRaiser.throwError(WDMSG.getMessage(strings[11]));
				}
			} else {
				ExceptionRaiser.throwError(WDMSG.getMessage(strings[11]));
			}
		}
		return "";
	}

	/**
	 * Modes outside 0..3 report template 3. Mode and delimiter are set under the connection's
	 * lock, so they change together relative to getInfo, which takes the same lock.
	 */
	public static final void configure(String sNom, int _ipMode, String _sDelimiteurZoneTCP) {
		Connection2 connection = getConnection(sNom, true);
		if (_ipMode < 0 || _ipMode > 3) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[3]));
		}

		synchronized (connection) {
			connection.setMode(_ipMode);
			connection.setDelimiter(_sDelimiteurZoneTCP);
		}
	}

	public static boolean ms_bReutilisationAdresse = true;
	public static boolean ms_bOptimiseTrameReseau = true;

	/**
	 * Ports must lie in 1..65535; 0 or 70000 reports template 6. _bNonConnecte picks a
	 * UdpConnection; otherwise the method builds a ServerConnection, the kind on which
	 * openConnection later calls accept.
	 */
	public static final synchronized boolean openSocket(String _sNomSocket, String _sHote, int nPort, boolean _bNonConnecte) throws NetworkException {
		if (_sNomSocket == null || _sNomSocket.equals("")) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[5]));
		}
		if (nPort < 1 || nPort > 65535) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[6], String.valueOf(nPort)));
		}

		if (exists(_sNomSocket)) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[4], _sNomSocket));
		}

		try {
			Connection2 connexion;
			if (_bNonConnecte) {
				connexion = new UdpConnection(nPort, _sHote);
			} else {
				connexion = new ServerConnection(nPort, _sHote);
			}

			if (connexion != null) {
				register(_sNomSocket, connexion);
				return true;
			}
			return false;

		} catch (IOException e) {
			// For an unknown host, a second line giving the port and host is appended to the
			// template 13 message.
			String sMsg = WDMSG.formatMessage(strings[13], _sNomSocket);
			if (e instanceof UnknownHostException) {
				sMsg += "\n" + WDMSG.formatMessage(strings[12], String.valueOf(nPort), _sHote);
			}
			throw new NetworkException(sMsg, e.getMessage());
		}
	}

	/**
	 * Runs the same name and port checks as openSocket, then builds a SocketConnection to
	 * nPortDest on _sNomMachineDest, with _nTampon as its third argument.
	 */
	public static final boolean openDatagram(String _sNomSocket, int nPortDest, String _sNomMachineDest, int _nTampon) throws NetworkException {
		if (_sNomSocket == null || _sNomSocket.equals("")) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[5]));
		}
		if (nPortDest < 1 || nPortDest > 65535) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[6], String.valueOf(nPortDest)));
		}

		if (exists(_sNomSocket)) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[4], _sNomSocket));
		}

		try {
			SocketConnection connexion = new SocketConnection(nPortDest, _sNomMachineDest, _nTampon);
			if (connexion != null) {
				register(_sNomSocket, connexion);
				return true;
			}

			return false;
		} catch (IOException e) {
			String sMsg = null;

			// An unknown host gives template 8; any other I/O error gives template 7.
			if (e instanceof UnknownHostException) {
				sMsg = WDMSG.getMessage(strings[8]);
				if (Connection2.sharedFlag) {
					sMsg = WDMSG.getMessage(strings[7]);
				}
			} else {
				sMsg = WDMSG.getMessage(strings[7]);
			}

			throw new NetworkException(sMsg, e.getMessage());
		}
	}

	// Décodage XOR des chaînes de messages
	private static String decrypt(char[] data) {
		int len = data.length;
		for (int i = 0; len > i; i++) {
			char c = data[i];
			int key = 0;
			// Uses the same position-cycled XOR as ConnectionOpener with its own keys; for
			// example, index 6 gives i % 5 = 1, so key 21.
			switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 52;
			}
			data[i] = (char) (c ^ key);
		}
		// Interned, so equal message templates share one String instance.
		return new String(data).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets an extra XOR with 0x34 before decrypt.
		if (chars.length == 1) {
			chars[0] ^= 0x34;
		}
		return chars;
	}

}
