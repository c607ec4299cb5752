/*
 * Holds a font description in which each attribute may or may not be set, tracked by a mask kept
 * beside the values, and resolves it into a concrete StyleOnglet. The setters store a value and
 * add its mask bit once, and the isXxxSet queries read that mask. resolve walks up the
 * PropertyHolder chain from the parent of the given holder. It fills each still-unset attribute
 * from the nearest explicit style that sets it, then from the first non-explicit style it meets,
 * and falls back to StyleOnglet.getDefault when the chain ends.
 */
package fr.pcsoft.wdjava.framework.ihm.font;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.cache.BitFlags;
import fr.pcsoft.wdjava.framework.ihm.cache.FontCache;
import fr.pcsoft.wdjava.framework.ihm.style.property.PropertyHolder;

public class MutableFontStyle implements FontStyle {

	/**
	 * Indices passed to BitFlags for the four booleans stored in styleBits; they are separate from
	 * the STYLE_FONT_MASK_ values, which only track whether an attribute is set.
	 */
	private static final int INDEX_BOLD = 0;
	private static final int INDEX_ITALIC = 1;
	private static final int INDEX_UNDERLINE = 2;
	private static final int INDEX_STRIKE_THROUGH = 3;

	// Bits du masque des attributs fixés explicitement.
	private static final int STYLE_FONT_MASK_NONE = 0;
	/**
	 * Each attribute has its own power of two, so STYLE_FONT_MASK_ALL, 63, is 1+2+4+8+16+32 and
	 * means every attribute is set.
	 */
	private static final int STYLE_FONT_MASK_NAME = 1;
	private static final int STYLE_FONT_MASK_BOLD = 2;
	private static final int STYLE_FONT_MASK_ITALIC = 4;
	private static final int STYLE_FONT_MASK_UNDERLINE = 8;
	private static final int STYLE_FONT_MASK_STRIKE_THROUGH = 16;
	private static final int STYLE_FONT_MASK_SIZE = 32;
	private static final int STYLE_FONT_MASK_ALL = 63;

	private String faceName = "";
	private float size = 0;
	/**
	 * styleBits holds the attribute values and setMask records which of them count as set, so
	 * false bold with its mask bit means explicitly not bold rather than inherited.
	 */
	private int styleBits = 0;
	private int setMask = 0;

	/**
	 * setMask is taken as given rather than derived from the arguments, so values whose bit is
	 * absent are ignored during resolution and replaced by inherited ones.
	 */
	public MutableFontStyle(String _face, double _size, boolean _bold, boolean _italic, boolean _underline, boolean _strikeThrough, int _setMask) {
		int count = StyleOnglet.constructionCount;
		faceName = _face;
		size = (float) _size;
		styleBits = BitFlags.setBit(styleBits, INDEX_BOLD, _bold);
		styleBits = BitFlags.setBit(styleBits, INDEX_ITALIC, _italic);
		styleBits = BitFlags.setBit(styleBits, INDEX_UNDERLINE, _underline);
		styleBits = BitFlags.setBit(styleBits, INDEX_STRIKE_THROUGH, _strikeThrough);
		setMask = _setMask;
		if (count != 0) {
			WDObjet.toggleFlag = !WDObjet.toggleFlag;
		}
	}


	/**
	 * When every mask bit is set, the style's own values are used directly. Otherwise the search
	 * starts at currentHolder's parent, never at currentHolder itself, so currentHolder must then
	 * be non-null.
	 */
	public StyleOnglet resolve(PropertyHolder currentHolder) {
		if (setMask != STYLE_FONT_MASK_ALL) {
			// Si tous les champs ne sont pas déjà fixés, on a besoin de résoudre les styles du parent ou de la cascade.
			String resolvedFontFace = faceName;
			double resolvedFontSize = size;
			int resolvedFontStyle = styleBits;
			int resolvedFontMask = setMask;
			// On remonte la chaîne des holders jusqu'à avoir résolu tous les styles manquants.
			PropertyHolder holder = currentHolder.getParent();
			// The loop ends only through a return: once holder is null, the default StyleOnglet is
			// used, and it is non-explicit and non-null, so that pass always returns.
			while (true) {
				FontStyle holderStyle;
				if (holder != null) {
					// On récupère dans le holder le style de l'élément.
					holderStyle = (FontStyle) holder.getValue(4, false);
				} else {
					// Fin de la chaîne : on utilise le style par défaut.
					holderStyle = StyleOnglet.getDefault();
				}
				// Only reachable with a non-null holder, because the default style is never null.
				if (holderStyle == null) {
					// Ce style ne contient aucune donnée, on passe au style suivant.
					holder = holder.getParent();
					continue;
				}
				// Explicit styles are expected to be MutableFontStyle instances, since they are
				// cast to that type here.
				if (holderStyle.isExplicit()) {
					final MutableFontStyle explicitStyle = (MutableFontStyle) holderStyle;
					// Ce style est un style explicite : on va combiner les valeurs avec les valeurs résolues précédemment.
					if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_NAME) && explicitStyle.isFaceNameSet()) {
						// The bit is added only when it is absent, so the sum acts as a bitwise OR
						// and cannot carry into another attribute's bit.
						resolvedFontMask += STYLE_FONT_MASK_NAME;
						resolvedFontFace = explicitStyle.getFaceName();
					}
					if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_SIZE) && explicitStyle.isSizeSet()) {
						resolvedFontMask += STYLE_FONT_MASK_SIZE;
						resolvedFontSize = explicitStyle.getSize();
					}
					if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_BOLD) && explicitStyle.isBoldSet()) {
						resolvedFontMask += STYLE_FONT_MASK_BOLD;
						resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_BOLD, explicitStyle.isBold());
					}
					if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_ITALIC) && explicitStyle.isItalicSet()) {
						resolvedFontMask += STYLE_FONT_MASK_ITALIC;
						resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_ITALIC, explicitStyle.isItalic());
					}
					if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_UNDERLINE) && explicitStyle.isUnderlineSet()) {
						resolvedFontMask += STYLE_FONT_MASK_UNDERLINE;
						resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_UNDERLINE, explicitStyle.isUnderline());
					}
					if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_STRIKE_THROUGH) && explicitStyle.isStrikeThroughSet()) {
						resolvedFontMask += STYLE_FONT_MASK_STRIKE_THROUGH;
						resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_STRIKE_THROUGH, explicitStyle.isStrikeThrough());
					}
					// Example: this style sets bold (mask 2), its parent sets name and size (mask
					// 35), and the grandparent sets the other three, giving 63, so the font is
					// built here with true as the last argument.
					if (resolvedFontMask == STYLE_FONT_MASK_ALL) {
						// Tout a été résolu.
						return FontCache.createScaledFont(resolvedFontFace, resolvedFontSize,
								BitFlags.getBit(resolvedFontStyle, INDEX_BOLD), BitFlags.getBit(resolvedFontStyle, INDEX_ITALIC),
								BitFlags.getBit(resolvedFontStyle, INDEX_UNDERLINE), BitFlags.getBit(resolvedFontStyle, INDEX_STRIKE_THROUGH),
								true);
					}
					// Not yet complete, so the search moves to the parent; when that parent is
					// null, the next pass uses the default style.
					holder = holder.getParent();
					if (StyleOnglet.constructionCount == 0) {
						continue;
					}
				}
				// C'est un style par défaut (non explicite).
				if (resolvedFontMask == STYLE_FONT_MASK_NONE) {
					// Aucun attribut n'est fixé : on utilise ce style tel quel.
					return (StyleOnglet) holderStyle;
				}
				// When a non-explicit style is reached, every attribute whose bit is still clear
				// takes this style's value, and the search stops even if higher holders set it.
				// isFontSizeImported records whether the size came from here and is passed to
				// FontCache.
				boolean isFontSizeImported = false;
				// Au moins un style n'a pas été défini : on va combiner les valeurs du style calculé avec les valeurs résolues précédemment.
				if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_NAME)) {
					// When the source is a StyleOnglet, this yields an empty face name, because
					// its getFaceName ignores the face.
					resolvedFontFace = holderStyle.getFaceName();
				}
				if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_SIZE)) {
					resolvedFontSize = holderStyle.getSize();
					isFontSizeImported = true;
				}


				if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_BOLD)) {
					resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_BOLD, holderStyle.isBold());
				}
				if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_ITALIC)) {
					resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_ITALIC, holderStyle.isItalic());
				}
				if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_STRIKE_THROUGH)) {
					resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_STRIKE_THROUGH, holderStyle.isStrikeThrough());
				}
				if (!BitFlags.hasFlags(resolvedFontMask, STYLE_FONT_MASK_UNDERLINE)) {
					resolvedFontStyle = BitFlags.setBit(resolvedFontStyle, INDEX_UNDERLINE, holderStyle.isUnderline());
				}
				return FontCache.createScaledFont(resolvedFontFace, resolvedFontSize,
						BitFlags.getBit(resolvedFontStyle, INDEX_BOLD), BitFlags.getBit(resolvedFontStyle, INDEX_ITALIC),
						BitFlags.getBit(resolvedFontStyle, INDEX_UNDERLINE), BitFlags.getBit(resolvedFontStyle, INDEX_STRIKE_THROUGH),
						isFontSizeImported);
			}
		} else {
			// Aucun style n'est à calculer : on utilise celui du champ.
			return FontCache.createFontWithFlags(getFaceName(), getSize(), isBold(), isItalic(), isUnderline(), isStrikeThrough());
		}
	}


	/**
	 * Each setter stores the value but adds its mask bit only on the first call, so repeated calls
	 * keep setMask within 0..63.
	 */
	public final void setSize(float value) {
		size = value;
		if (!isSizeSet()) {
			setMask += STYLE_FONT_MASK_SIZE;
		}
	}

	public final void setFaceName(String value) {
		faceName = value;
		if (!isFaceNameSet()) {
			setMask += STYLE_FONT_MASK_NAME;
		}
	}

	public final void setBold(boolean value) {
		styleBits = BitFlags.setBit(styleBits, INDEX_BOLD, value);
		if (!isBoldSet()) {
			setMask += STYLE_FONT_MASK_BOLD;
		}
	}

	/**
	 * Always explicit, which lets resolve merge this style with others one attribute at a time.
	 */
	@Override
	public boolean isExplicit() {
		return true;
	}

	@Override
	public final String getFaceName() {
		return faceName;
	}

	public final void setItalic(boolean value) {
		styleBits = BitFlags.setBit(styleBits, INDEX_ITALIC, value);
		if (!isItalicSet()) {
			setMask += STYLE_FONT_MASK_ITALIC;
		}
	}

	@Override
	public final double getSize() {
		return size;
	}

	public final void setUnderline(boolean value) {
		styleBits = BitFlags.setBit(styleBits, INDEX_UNDERLINE, value);
		if (!isUnderlineSet()) {
			setMask += STYLE_FONT_MASK_UNDERLINE;
		}
	}

	public final void setStrikeThrough(boolean value) {
		styleBits = BitFlags.setBit(styleBits, INDEX_STRIKE_THROUGH, value);
		if (!isStrikeThroughSet()) {
			setMask += STYLE_FONT_MASK_STRIKE_THROUGH;
		}
	}

	@Override
	public final boolean isBold() {
		return BitFlags.getBit(styleBits, INDEX_BOLD);
	}

	@Override
	public final boolean isItalic() {
		return BitFlags.getBit(styleBits, INDEX_ITALIC);
	}

	@Override
	public final boolean isUnderline() {
		return BitFlags.getBit(styleBits, INDEX_UNDERLINE);
	}

	@Override
	public final boolean isStrikeThrough() {
		return BitFlags.getBit(styleBits, INDEX_STRIKE_THROUGH);
	}

	/**
	 * These queries read setMask, not the values: isBold may be false while isBoldSet is true.
	 */
	public final boolean isFaceNameSet() {
		return BitFlags.hasFlags(setMask, STYLE_FONT_MASK_NAME);
	}

	public final boolean isSizeSet() {
		return BitFlags.hasFlags(setMask, STYLE_FONT_MASK_SIZE);
	}

	public final boolean isBoldSet() {
		return BitFlags.hasFlags(setMask, STYLE_FONT_MASK_BOLD);
	}

	public final boolean isItalicSet() {
		return BitFlags.hasFlags(setMask, STYLE_FONT_MASK_ITALIC);
	}

	public final boolean isUnderlineSet() {
		return BitFlags.hasFlags(setMask, STYLE_FONT_MASK_UNDERLINE);
	}

	public final boolean isStrikeThroughSet() {
		return BitFlags.hasFlags(setMask, STYLE_FONT_MASK_STRIKE_THROUGH);
	}

}
