/*
 * Read-only view of a font style that resolution code queries without knowing whether the style is
 * explicit or computed; StyleOnglet packs its four booleans with the FLAG_ values.
 */
package fr.pcsoft.wdjava.framework.ihm.font;

public interface FontStyle {

    int EXPLICIT_NONE = 0;

    // Indicateurs de style (voir StyleOnglet).
    int FLAG_BOLD = 1;
    int FLAG_ITALIC = 2;
    int FLAG_UNDERLINE = 4;
    int FLAG_STRIKE_THROUGH = 8;

    boolean isExplicit();

    String getFaceName();

    double getSize();

    boolean isBold();

    boolean isItalic();

    boolean isUnderline();

    boolean isStrikeThrough();
}
