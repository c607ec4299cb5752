/*
 * Runs the library's sockets against each other on the loopback address: a server, a client
 * connected to it and the channel the server accepts, each known by a name. A TCP test picks a
 * free port, opens the server before the client, waits for the connection and accepts it, then
 * sets a mode and a delimiter on both ends before sending. The UDP tests talk to a plain
 * DatagramSocket instead. Names opened in a test are closed in a finally block, so a failed
 * assertion leaves no socket behind.
 */
package fr.pcsoft.wdjava.network;

import static org.junit.Assert.*;

import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;

/**
 * Sockets on 127.0.0.1: the library's server socket and its client talk to each other.
 */
public class SocketManagerTest {

	@Before
	public void projet() {
		ProjetDeTest.installer();
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket closes at once so that the
	 * library can bind that number.
	 */
	private static int portLibre() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void echangeClientServeurTCP() throws Exception {
		int port = portLibre();
		assertTrue(SocketManager.openSocket("srv", "127.0.0.1", port, false));
		assertTrue(SocketManager.openDatagram("cli", port, "127.0.0.1", 2000));
		try {
			// Waits up to 2000 ms for the client's connection; openConnection then accepts it and
			// returns the new channel's name.
			assertTrue(SocketManager.waitForData("srv", 2000));
			String canal = SocketManager.openConnection("srv");
			// mode 3: raw bytes (the default mode and delimiter are hidden values)
			SocketManager.configure("cli", 3, "");
			SocketManager.configure(canal, 3, "");
			SocketManager.send("cli", "bonjour".getBytes());
			// In raw mode the last argument is a byte count: exactly 7 bytes, the length of
			// "bonjour", are read.
			assertEquals("bonjour", new String(SocketManager.receive(canal, false, 2000, 7)));
			SocketManager.send(canal, "salut".getBytes());
			assertEquals("salut", new String(SocketManager.receive("cli", false, 2000, 5)));
			// On the accepted channel, info 1 gives the peer's address; on the client, info 2
			// gives the server's port.
			assertEquals("127.0.0.1", SocketManager.getInfo(canal, 1));
			assertEquals(String.valueOf(port), SocketManager.getInfo("cli", 2));
			assertTrue(SocketManager.isConnected("cli"));
			SocketManager.close(canal);
			assertFalse(SocketManager.exists(canal));
		} finally {
			SocketManager.close("cli");
			SocketManager.close("srv");
		}
	}

	@Test
	public void modeDelimiteParLAppelant() throws Exception {
		int port = portLibre();
		SocketManager.openSocket("srv2", "127.0.0.1", port, false);
		SocketManager.openDatagram("cli2", port, "127.0.0.1", 2000);
		try {
			SocketManager.waitForData("srv2", 2000);
			String canal = SocketManager.openConnection("srv2");
			SocketManager.configure("cli2", 0, "\r\n");
			SocketManager.configure(canal, 0, "\r\n");
			SocketManager.send("cli2", "ligne".getBytes());
			// With both ends in mode 0 and the same delimiter, the receiver gets exactly the sent
			// text, with no delimiter.
			assertEquals("ligne", new String(SocketManager.receive(canal, false, 2000, 0)));
			// nothing sent: the wait ends with no data
			assertNull(SocketManager.receive(canal, false, 200, 0));
			SocketManager.close(canal);
		} finally {
			SocketManager.close("cli2");
			SocketManager.close("srv2");
		}
	}

	@Test
	public void deuxMessagesRecusEnUneLecture() throws Exception {
		int port = portLibre();
		SocketManager.openSocket("srv3", "127.0.0.1", port, false);
		SocketManager.openDatagram("cli3", port, "127.0.0.1", 2000);
		try {
			SocketManager.waitForData("srv3", 2000);
			String canal = SocketManager.openConnection("srv3");
			SocketManager.configure("cli3", 3, "");
			// both messages go out in one write and come in with one read
			SocketManager.configure(canal, 2, "\r\n");
			// The client is raw, so the delimiters go out as written; the server in mode 2 strips
			// them and keeps "deux" for the next read.
			SocketManager.send("cli3", "un\r\ndeux\r\n".getBytes());
			assertEquals("un", new String(SocketManager.receive(canal, false, 2000, 0)));
			assertEquals("deux", new String(SocketManager.receive(canal, false, 2000, 0)));
			// the same with raw bytes read by count
			SocketManager.configure(canal, 3, "");
			SocketManager.send("cli3", "abcdefg".getBytes());
			// The same channel, back in raw mode, reads 3 of the 7 bytes, and the other 4 wait for
			// the next call.
			assertEquals("abc", new String(SocketManager.receive(canal, false, 2000, 3)));
			assertEquals("defg", new String(SocketManager.receive(canal, false, 2000, 4)));
			SocketManager.close(canal);
		} finally {
			SocketManager.close("cli3");
			SocketManager.close("srv3");
		}
	}

	@Test
	public void datagrammeUDP() throws Exception {
		int port;
		try (DatagramSocket d = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			port = d.getLocalPort();
		}
		assertTrue(SocketManager.openSocket("udp", "127.0.0.1", port, true));
		try (DatagramSocket pair = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			byte[] b = "ping".getBytes();
			pair.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), port));
			assertEquals("ping", new String(SocketManager.receive("udp", false, 2000, 0)));
			// After the receive, info 2 on the UDP name gives the sender's port, here the plain
			// socket's.
			assertEquals(String.valueOf(pair.getLocalPort()), SocketManager.getInfo("udp", 2));
			SocketManager.sendTo("udp", "pong".getBytes(), "127.0.0.1", pair.getLocalPort());
			DatagramPacket p = new DatagramPacket(new byte[16], 16);
			// The timeout makes the plain receive fail after 2000 ms instead of blocking if no
			// reply comes.
			pair.setSoTimeout(2000);
			pair.receive(p);
			assertEquals("pong", new String(p.getData(), 0, p.getLength()));
		} finally {
			SocketManager.close("udp");
		}
	}

	@Test
	public void datagrammeAvecReutilisationDAdresse() throws Exception {
		int port;
		try (DatagramSocket d = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			port = d.getLocalPort();
		}
		// sharedFlag is static, so the finally block resets it to keep it out of other tests; each
		// close checks exists first because either open may have failed.
		Connection2.sharedFlag = true;
		try {
			// the socket made for address reuse is kept: a second one binds the same port
			assertTrue(SocketManager.openSocket("udpA", "127.0.0.1", port, true));
			assertTrue(SocketManager.openSocket("udpB", "127.0.0.1", port, true));
		} finally {
			Connection2.sharedFlag = false;
			if (SocketManager.exists("udpA")) SocketManager.close("udpA");
			if (SocketManager.exists("udpB")) SocketManager.close("udpB");
		}
	}

	@Test
	public void erreursDeNomEtDePort() throws Exception {
		try {
			// 70000 is above the largest port number, 65535, so the open throws.
			SocketManager.openSocket("p", "127.0.0.1", 70000, false);
			fail();
		} catch (RuntimeException attendu) {
		}
		try {
			SocketManager.send("inconnu", new byte[1]);
			fail();
		} catch (RuntimeException attendu) {
		}
		int port = portLibre();
		// nobody listens: the connection fails with a NetworkException
		try {
			SocketManager.openDatagram("refuse", port, "127.0.0.1", 500);
			fail();
		} catch (NetworkException attendu) {
		}
		// The failed open leaves no name registered.
		assertFalse(SocketManager.exists("refuse"));
	}
}
