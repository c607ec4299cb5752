/*
 * Checks WDAPIDiversSTD_Commun's CRC functions against standard check values of "123456789":
 * 0xBB3D is the CRC-16/ARC check value and 0xCBF43926 the usual CRC-32 one. An empty string gives
 * 0 for CRC-16.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.framework.WDChaine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CRC-16 and CRC-32 of a string (check values of "123456789"). */
@RunWith(RobolectricTestRunner.class)
public class WDAPIDiversSTD_CommunCrcTest {

	@Test
	public void crc16AndCrc32() {
		assertEquals(0xBB3D, WDAPIDiversSTD_Commun.sCalculeCrc16(new WDChaine("123456789")).getInt());
		// The hex literal is a negative int, so the assertion compares the 32-bit pattern returned
		// by getInt.
		assertEquals(0xCBF43926, WDAPIDiversSTD_Commun.sCalculeCrc32(new WDChaine("123456789")).getInt());
		assertEquals(0, WDAPIDiversSTD_Commun.sCalculeCrc16(new WDChaine("")).getInt());
	}
}
