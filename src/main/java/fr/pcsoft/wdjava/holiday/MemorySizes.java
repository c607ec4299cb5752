/*
 * Supplies fixed byte-size estimates: constants per value type, a lookup from an integer type code
 * to a size, and formulas for string and byte-array footprints.
 */
package fr.pcsoft.wdjava.holiday;

public class MemorySizes {

	public final static int TAILLE_BIGINTEGER = 56;
	public final static int TAILLE_BIGDECIMAL = 72;
	public final static int TAILLE_BOOLEAN = 16;
	public final static int TAILLE_BYTE = 12;
	public final static int TAILLE_INTEGER = 16;
	public final static int TAILLE_SHORT = 16;
	public final static int TAILLE_LONG = 16;
	public final static int TAILLE_FLOAT = 16;
	public final static int TAILLE_DOUBLE = 16;
	
	public final static int TAILLE_DATE = 24;
	public final static int TAILLE_TIME = 24;
	public final static int TAILLE_TIMESTAMP = 24;
	
	public final static int TAILLE_OBJECT = 8;
	public final static int TAILLE_REFERENCE = 4;

	/**
	 * Several codes share a size, and any code not listed falls out of the switch and gets 0.
	 */
	public static int getTypeSize(int type) {
		switch( type ) {
			case 1:
				return 4;
			case 4:
			case 8:
				return 4;
			case 5:
			case 9:
			case 14:
				return 8;
			case 10:
				return 10;
			case 12:
				return 8;
			case 17:
				return 1;
			case 19:
				return 4;
			case 24:
				return 9;
			case 25:
				return 10;
			case 26:
				return 8;
			case 27:
				return 8;
			case 28:
				return 4;
			case 30:
				return 4;
			case 37:
			case 111:
				return 4;
		}
		return 0;
	}

	/**
	 * A null string counts as 0; otherwise two bytes per char plus 38, for example "abc" gives
	 * 3*2+38 = 44.
	 */
	public static long getStringSize(String str) {
		if( str==null )
			return 0;
		else
			return str.length()*2+38;
	}


	/**
	 * Array length plus 14, for example 10 bytes gives 24; a null array throws
	 * NullPointerException because it is not checked.
	 */
	public static long getBytesSize(byte[] str) {
		return str.length+14;
	}
	
	
}
