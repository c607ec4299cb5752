/*
 * Tests name and address lookups of the loopback host, which resolve offline. A numeric address
 * resolves to itself at index 0, and its name is localhost.
 */
package fr.pcsoft.wdjava.framework.net;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Host name and address lookup of the loopback host (resolves offline).
 */
public class HostInfoTest {

	@Test
	public void rechercheDeLHoteLocal() {
		assertEquals("127.0.0.1", HostInfo.getHostAddressAt("127.0.0.1", 0));
		assertEquals("localhost", HostInfo.getHostName("127.0.0.1"));
		assertFalse(HostInfo.getHostAddressAt("localhost", 0).isEmpty());
		assertFalse(HostInfo.getLocalHostAddress().isEmpty());
	}

	@Test
	public void indiceHorsLimites() {
		// Indexes outside the resolved addresses, whether too high or negative, give an empty
		// string instead of an exception.
		assertEquals("", HostInfo.getHostAddressAt("127.0.0.1", 5));
		assertEquals("", HostInfo.getHostAddressAt("127.0.0.1", -1));
	}
}
