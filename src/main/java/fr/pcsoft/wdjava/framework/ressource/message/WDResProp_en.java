/*
 * Supplies a fixed table of key-value message pairs to Java's ResourceBundle machinery by
 * extending ListResourceBundle. Every key, and every value except two plain literals, is built
 * during class initialization. Each one comes from passing a string literal through stringToChars
 * and then decode, which reverses a position-dependent XOR on each character. The finished strings
 * are interned and stored in the static messages array, and getContents hands that array back
 * directly. There is no instance state, so all the real work happens once, when the class is
 * initialized.
 */
package fr.pcsoft.wdjava.framework.ressource.message;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, the only member it must supply is getContents. Lookups by key,
 * such as getString or getObject, are handled by the superclass using the pairs that method
 * returns.
 */
public class WDResProp_en extends ListResourceBundle
{
	/**
	 * Each row must hold exactly two elements, key first and value second, because
	 * ListResourceBundle reads the rows as pairs. Both elements must be non-null, and they are
	 * here because decode always returns a String. The initializer calls the static helpers below
	 * while the class is still initializing; this works because those helpers read no static
	 * fields, only their arguments. Two rows store a plain literal as the value, which is kept as
	 * written and never passes through decode. The array and its rows are mutable and shared, so
	 * writing into them would change what every lookup sees.
	 */
	static final Object[][] messages = new Object[][] 
	{
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },

	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
	{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },

			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },

			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), ""},
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) },

			{ decode(stringToChars("")), ""},
			{ decode(stringToChars("")), decode(stringToChars("")) },
			{ decode(stringToChars("")), decode(stringToChars("")) } };

	// Undoes the XOR scrambling with a repeating five-value key
	private static String decode(char[] c) {
		// The length is read once. The loop changes characters but never the array's size, so the
		// bound stays valid for the whole pass.
		int nLen = c.length;
		// Characters are changed in place in the array the caller passed in, and nothing else is
		// allocated until the String is built at the end.
		for (int i = 0; nLen > i; i++) {
			// The key is chosen by position modulo 5, so positions 0, 5 and 10 share one value.
			// Position 7 gives 7 % 5 = 2 and is XORed with 0xA. XOR is its own inverse, so
			// applying the same key twice restores a character: 0x41 ^ 0x12 = 0x53, and 0x53 ^
			// 0x12 = 0x41.
			switch (i % 5) {
			case 0:
				c[i] ^= 0x12;
				break;
			case 1:
				c[i] ^= 0x60;
				break;
			case 2:
				c[i] ^= 0xA;
				break;
			case 3:
				c[i] ^= 0x34;
				break;
			// Only positions where i % 5 == 4 reach this branch. The index is never negative, so 4
			// is the only remainder left after cases 0 to 3.
			default:
				c[i] ^= 0x21;
				break;
			}
		}
		// The String constructor copies the modified characters, so the array is not kept after
		// this call. Interning returns the pooled instance, so equal keys or values built anywhere
		// in the table share a single String object.
		return new String(c).intern();
	}

	/**
	 * toCharArray returns a newly allocated array, so decode can modify it without affecting the
	 * literal it came from.
	 */
	private static char[] stringToChars(String s) {
		char[] charArr = s.toCharArray();
		// Only a one-character string gets this extra step, an XOR with 0x21 at index 0 before
		// decode applies its own 0x12 there. The net change for that single character is 0x21 ^
		// 0x12 = 0x33. Strings of any other length reach decode exactly as written, so decode
		// alone determines their result.
		if (charArr.length == 1) {
			charArr[0] ^= 0x21;
		}
		// The same array that was modified here is returned and then changed again by decode, so
		// the two XOR steps stack on index 0 for single-character input.
		return charArr;
	}

	/**
	 * The contents are fixed once the class has initialized, so every instance of this bundle
	 * exposes the same pairs no matter when it is created. The superclass reads these pairs to
	 * build its own lookup.
	 */
	@Override
	public Object[][] getContents()
	{
		// The static array itself is returned, not a copy, so any change a caller makes to it
		// would be seen by every later lookup.
		return messages;
	}

}
