/*
 * Opens TCP or UDP connections and registers them with SocketManager under a name the caller
 * chooses. Both open methods first reject a null or empty name and a name that is already
 * registered, through ExceptionRaiser. They then parse the port text with ValueConverter, build
 * the connection and register it. Any exception raised while building becomes a NetworkException
 * whose message comes from the strings table, which is built once at class load through prepare
 * and then decrypt.
 */
package fr.pcsoft.wdjava.network;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.ValueConverter;

public class ConnectionOpener {
	private static String[] strings = {
			decrypt(prepare("")), //0
			decrypt(prepare("")), //1
			decrypt(prepare("")), //2
			decrypt(prepare(""))  //3
	};

	/**
	 * Synchronized on ConnectionOpener, so concurrent openTcp calls run the check-then-register
	 * sequence one at a time.
	 */
	public static final synchronized boolean openTcp(String _sNom, String _sServeur, String _sPort) throws NetworkException {
		if (_sNom == null || _sNom.equals("")) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[2]));
		}
		if (SocketManager.exists(_sNom)) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[1], _sNom));
		}
		try {
			// The third argument 0 fills the same slot that SocketManager.openDatagram fills with
			// its buffer size.
			SocketConnection connection = new SocketConnection(ValueConverter.parseInteger(_sPort), _sServeur, 0);
			if (connection != null) {
				SocketManager.registerConnection(_sNom, connection);
				return true;
			}
			return false;
		} catch (Exception e) {
			// Template 0 is formatted with the name, and the cause's message is passed as a
			// separate argument.
			throw new NetworkException(WDMSG.formatMessage(strings[0], _sNom), e.getMessage());
		}
	}

	public static boolean openUdp(String _sNom, String _sServeur, String _sPort, int _nDelai) throws NetworkException {
		if (_sNom == null || _sNom.equals("")) {
			ExceptionRaiser.throwError(WDMSG.getMessage(strings[2]));
		}
		if (SocketManager.exists(_sNom)) {
			ExceptionRaiser.throwError(WDMSG.formatMessage(strings[1], _sNom));
		}

		try {
			UdpConnection connection = new UdpConnection(ValueConverter.parseInteger(_sPort), _sServeur);
			// The timeout is set before registering, so if setTimeout throws, control goes to the
			// catch and the name stays unregistered.
			connection.setTimeout(_nDelai);
			if (connection != null) {
				SocketManager.registerConnection(_sNom, connection);
				return true;
			}

			return false;
		} catch (Exception e) {
			throw new NetworkException(WDMSG.formatMessage(strings[3], e.getMessage()));
		}
	}

	// Décodage XOR des chaînes de messages
	private static String decrypt(char[] data) {
		int len = data.length;
		for (int i = 0; len > i; i++) {
			char c = data[i];
			int key = 0;
			// The key cycles with the position: index 7 gives i % 5 = 2, so key 35.
			switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 92;
			}
			data[i] = (char) (c ^ key);
		}
		return new String(data).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets an extra XOR with 0x5c before decrypt; longer inputs
		// pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x5c;
		}
		return chars;
	}

}
