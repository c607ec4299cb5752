package fr.pcsoft.wdjava.framework.ihm.cache;

/**
 * <p align="left">
 * Description : Manipulation de bits.
 * </p>
 */
public class BitFlags {
	/**
	 * Positionne ou efface le bit _iBit dans _iFlags.
	 */
	public static final int setBit(int _iFlags, int _iBit, boolean _bSetBit) {
		return _bSetBit ? _iFlags | (1 << _iBit) : _iFlags
				& (~(1 << _iBit));
	}

	/**
	 * Implémentation de getBit.
	 */
	public static final boolean getBit(int _iFlags, int _iBit) {
		return ((_iFlags >> _iBit) & 0x01) == 0x01;
	}

	/**
	 * Implémentation de hasFlags.
	 */
	public static final boolean hasFlags(int _iFlags1, int _iFlags2) {
		return (_iFlags1 & _iFlags2) == _iFlags2;
	}

}
