package fr.pcsoft.wdjava.holiday;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

/** Message digests and HMAC signatures (published test vectors). */
public class DigesterTest {

	private static String hex(byte[] octets) {
		// BigInteger(1, ...) reads the bytes as an unsigned number, and a width of two digits per
		// byte keeps leading zero bytes: {0x00, 0x0f} gives "000f", not "f".
		return String.format("%0" + (octets.length * 2) + "x", new BigInteger(1, octets));
	}

	@Test
	public void digestAndHmac() throws Exception {
		Digester sha = new MessageDigester("SHA-256");
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(sha.digest("abc".getBytes("UTF-8"))));
		// the digester starts afresh on each call
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex(sha.digest("abc".getBytes("UTF-8"))));

		HmacDigester hmac = new HmacDigester("HmacSHA256", "Jefe");
		byte[] message = "what do ya want for nothing?".getBytes("UTF-8");
		assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", hex(hmac.digest(message)));
		// a new key gives a new signature, the first key gives the first one back
		hmac.setKey("autre");
		String autre = hex(hmac.digest(message));
		hmac.setKey("Jefe");
		assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", hex(hmac.digest(message)));
		// autre was signed with the key "autre", so it must differ from the signature under "Jefe"
		// that was restored above.
		assertEquals(false, autre.equals(hex(hmac.digest(message))));
	}
}
