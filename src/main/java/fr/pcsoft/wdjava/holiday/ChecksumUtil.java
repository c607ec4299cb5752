package fr.pcsoft.wdjava.holiday;

import java.util.zip.CRC32;

/**
 * Codes de contrôle CRC d'un buffer.
 */
public class ChecksumUtil
{
	/**
	 * CRC-16 (polynôme 0x8005 réfléchi, valeur initiale 0).
	 */
	public static int crc16(byte[] p_tabBuffer)
	{
		int crc = 0;
		for (byte b : p_tabBuffer)
		{
			// Masking with 0xFF keeps sign extension of negative bytes out of the high bits.
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++)
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
		}
		return crc;
	}

	/**
	 * CRC-32 (polynôme 0x04C11DB7, celui du format zip).
	 */
	public static int crc32(byte[] p_tabBuffer)
	{
		CRC32 crc = new CRC32();
		crc.update(p_tabBuffer);
		// CRC values above 0x7FFFFFFF come out as negative ints.
		return (int) crc.getValue();
	}
}
