/*
 * Non-explicit font style that holds only a size and packed FLAG_ flags, never changed after
 * construction. The face passed to the constructors is not stored, so getFaceName returns an empty
 * string and getTypeface returns the platform default typeface. getDefault lazily creates one
 * shared instance with size 10 and no flags, which MutableFontStyle.resolve uses when the holder
 * chain ends.
 */
package fr.pcsoft.wdjava.framework.ihm.font;

import android.graphics.Typeface;

import fr.pcsoft.wdjava.framework.WDObjet;

public class StyleOnglet implements FontStyle {
	public static int constructionCount;

	private static Typeface defaultTypeface = Typeface.DEFAULT;
	private static StyleOnglet defaultInstance = null;

	private int size = 10;
	private int flags = 0;

	public StyleOnglet(String _face, double _size, boolean _bold, boolean _italic, boolean _underline, boolean _strikeThrough) {
		// The booleans are summed as distinct FLAG_ powers of two, so bold plus underline gives
		// 1+4=5, and the size is truncated to an int, so 10.7 becomes 10.
		this(_face, (_bold ? FLAG_BOLD : 0) + (_italic ? FLAG_ITALIC : 0) + (_underline ? FLAG_UNDERLINE : 0) + (_strikeThrough ? FLAG_STRIKE_THROUGH : 0), (int) _size);
		if (WDObjet.toggleFlag) {
			constructionCount++;
		}
	}

	public StyleOnglet(String _face, int _flags, int _size) {
		flags = _flags;
		size = _size;
	}

	/**
	 * @return the defaultInstance
	 */
	public static StyleOnglet getDefault() {
		if (defaultInstance == null) {
			defaultInstance = new StyleOnglet("", 0, 10);
		}
		return defaultInstance;
	}


	@Override
	public boolean isExplicit() {
		return false;
	}

	@Override
	public String getFaceName() {
		return "";
	}

	@Override
	public double getSize() {
		return size;
	}

	@Override
	public boolean isBold() {
		return (flags & FLAG_BOLD) == FLAG_BOLD;
	}

	@Override
	public boolean isItalic() {
		return (flags & FLAG_ITALIC) == FLAG_ITALIC;
	}

	@Override
	public boolean isUnderline() {
		return (flags & FLAG_UNDERLINE) == FLAG_UNDERLINE;
	}

	@Override
	public boolean isStrikeThrough() {

		return (flags & FLAG_STRIKE_THROUGH) == FLAG_STRIKE_THROUGH;
	}

	public final Typeface getTypeface() {
		return defaultTypeface;
	}

	public int getFlags() {
		return flags;
	}
}
