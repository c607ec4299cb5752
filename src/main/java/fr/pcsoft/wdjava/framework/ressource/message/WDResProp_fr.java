/*
 * Supplies a ListResourceBundle whose key and value table is built once, when the class
 * initializes. Every key, and nearly every value, is a string literal passed first through
 * toXorChars and then through decodeString. toXorChars copies the literal into a new char array
 * and changes it only when it has exactly one character. decodeString then XORs each character in
 * place with a key that repeats every five positions, and returns the interned result. Lookups by
 * key go through the inherited ListResourceBundle methods, which read the table from getContents.
 */
package fr.pcsoft.wdjava.framework.ressource.message;

import java.util.ListResourceBundle;

/**
 * Adds no lookup logic of its own; getObject, getString and getKeys on the inherited class all
 * work from the pairs returned by getContents.
 */
public class WDResProp_fr extends ListResourceBundle {
	/**
	 * Returns the shared static array itself, not a copy, so a caller that writes into it changes
	 * the table for every later caller in the same class loader.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each inner array is one pair: the key is the element at index 0 and the value at index 1.
	 * ListResourceBundle rejects null keys or values, and decodeString always returns a non-null
	 * String, so no entry built here is null. Two values are plain "" literals that bypass both
	 * helpers. The static methods below may be called from this initializer even though they are
	 * declared after it, because methods, unlike fields, have no textual-order restriction.
	 */
	static final Object[][] contents = {
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), "" },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), "" }, { decodeString(toXorChars("")), decodeString(toXorChars("")) },
			{ decodeString(toXorChars("")), decodeString(toXorChars("")) }
			};

	// XOR with a repeating five-value key
	private static String decodeString(char[] chars) {
		// Holds the final interned string. It is only assigned after the loop has finished
		// rewriting the array.
		String intern;
		int size, i;
		// A zero-length array skips the loop and comes out as a zero-length string. The loop
		// condition alone would give the same result.
		if ((size = chars.length) > 0) {
			// The loop walks every index once, from 0 up to size minus 1, so each character is
			// transformed exactly once.
			for (i = 0; size > i; ++i) {
				int key;
				// The key depends only on the position modulo 5, not on the character or the
				// string. For example, index 7 gives 7 % 5 = 2 and key 61, and index 9 gives 9 % 5
				// = 4, which falls to the default and uses 37.
				switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 123;
					break;
				// Index positions 4, 9, 14 and so on reach this default branch, because the
				// remainder 4 is the only value left after cases 0 to 3.
				default:
					key = 37;
					break;
				}
				// The XOR overwrites the caller's array in place. Applying the same key twice
				// restores the original character, so the same routine both encodes and decodes.
				// Each result stays within the 16-bit char range, because both operands fit in 16
				// bits.
				chars[i] = (char) (chars[i] ^ key);
			}
		}
		// Interning returns one pooled instance for equal strings, so identical keys or values
		// across the table share a single String object. The lookup still compares keys with
		// equals.
		intern = new String(chars).intern();
		// The returned string is built from the array after the loop has finished, so later
		// changes to that array do not affect it.
		return intern;
	}

	/**
	 * Prepares the input for decodeString and always returns a new array, so the in-place XOR
	 * there never touches the literal it came from.
	 */
	private static char[] toXorChars(String s) {
		char[] chars;

		// String.toCharArray returns a fresh copy each time. This is why decodeString can mutate
		// the result without changing the string constant.
		chars = s.toCharArray();
		// Only strings of length one get this extra step; longer strings pass through unchanged. A
		// lone character then receives two XORs: 0x25 here, then key 12 in decodeString at
		// position 0. The combined effect is 37 ^ 12 = 41.
		if (chars.length == 1) {
			// The value 0x25 is 37, the same key decodeString uses at index 4. A one-character
			// array only ever reaches index 0, though, so the two never line up.
			chars[0] = (char) (chars[0] ^ 0x25);
		}
		// Returns the copied array for decodeString to transform in place.
		return chars;
	}
}
