package fr.pcsoft.wdjava.framework.ihm.paint;

import fr.pcsoft.wdjava.framework.ihm.font.StyleOnglet;

/**
 * Classe stockant l'état courant d'un PaintHost.
 */
public class PaintState {
    /**
     * Flag de sauvegarde des infos de couleur
     */
    public static final int FLAG_COULEUR = 1;
    /**
     * Flag de sauvegarde jeu de Style(STROKE)
     */
    public static final int FLAG_STYLE_TRACE = 2;
    /**
     * Flag de sauvegarde jeu de Style (FILL)
     */
    public static final int FLAG_STYLE_REMPLISSAGE = 4;
    /**
     * Flag de sauvegarde de la configuration du jeu de caractères
     */
    public static final int FLAG_TEXTE = 8;

    /**
     * Stockage de la police courante.
     */
    private StyleOnglet font = null;

    /**
     * Angle du texte (en radians)
     */
    private double angle = 0;

    /**
     * Couleur courante du PaintState
     */
    private int color = 0;

    /**
     * Style courant
     */
    private StyleBase style = null;

    /**
     * Style Alternatif
     */
    private StyleLayer altStyle = null;

    /**
     * Couleur sauvegardée
     */
    private int savedColor = -9999;
    /**
     * StyleBase sauvevgardé
     */
    private StyleBase savedStyle = null;
    /**
     * StyleLayer sauvegardé
     */
    private StyleLayer savedAltStyle = null;

    /**
     * Réinitialise le PaintState.
     */
    public void reset() {
        // Only the font is dropped; color and angle are kept.
        font = null;
        // Stroke styles only lose their dash effect, while fill layers get release(), which for a
        // ShaderStyle also frees its shader.
        if (style != null) {
            style.clearPathEffect();
            style = null;
        }

        if (altStyle != null) {
            altStyle.release();
            altStyle = null;
        }

        if (savedStyle != null) {
            savedStyle.clearPathEffect();
            savedStyle = null;
        }

        if (savedAltStyle != null) {
            savedAltStyle.release();
            savedAltStyle = null;
        }
    }

    /**
     * Modifie l'angle du texte.
     *
     * @param newAngle angle du texte (en radians)
     */
    public final void setAngle(double newAngle) {
        angle = newAngle;
    }


    /**
     * Sauvegarde l'état de certaines parties du PaintState.
     *
     * @param flag ensemble de flags définissant les parties à sauvegarder
     */
    public void save(int flag) {
        // The flag is read once and applied to all three sections below.
        boolean b = PaintHost.flag;

        // -9999 marks a saved color that was not captured; restore with FLAG_COULEUR still copies
        // that value into color.
        if ((flag & FLAG_COULEUR) == FLAG_COULEUR) {
            savedColor = color;
            if (b) {
                savedColor = -9999;
            }
        } else {
            savedColor = -9999;
        }

        // The style reference is saved, not copied, so later changes to that object also show in
        // the saved state.
        if ((flag & FLAG_STYLE_TRACE) == FLAG_STYLE_TRACE) {
            savedStyle = style;
            if (b) {
                savedStyle = null;
            }
        } else {
            savedStyle = null;
        }

        // When the flag is set, the fill layer is always cleared, whether or not
        // FLAG_STYLE_REMPLISSAGE was requested.
        if ((flag & FLAG_STYLE_REMPLISSAGE) == FLAG_STYLE_REMPLISSAGE) {
            savedAltStyle = altStyle;
            if (!b) {
                return;
            }
        }
        savedAltStyle = null;
    }

    /**
     * Modifie la police courante.
     * 
     * @param newFont police courante
     */
    public final void setFont(StyleOnglet newFont) {
        font = newFont;
    }

    /**
     * Modifie le style secondaire utilisé sur le Canvas.
     *
     * @param styleAlt style secondaire courant
     */
    public final void setAltStyle(StyleLayer styleAlt) {
        altStyle = styleAlt;
    }


    /**
     * Modifie le nouveau style utilisé sur le Canvas.
     *
     * @param newStyle nouveau style courant
     */
    public final void setStyle(StyleBase newStyle) {
        style = newStyle;
    }

    /**
     * Retourne le style utilisé pour le tracé.
     *
     * @return le style utilisé dans le tracé
     */
    public final StyleBase getStyle() {
        return style;
    }

    /**
     * Restaure dans le PaintState l'état sauvegardé auparavant.
     *
     * @param flag ensemble de flags définissant les propriétés à restaurer
     */
    public void restore(int flag) {
        // Only the sections named in flag are restored; a section that was not saved comes back as
        // -9999 or null.
        if ((flag & FLAG_COULEUR) == FLAG_COULEUR) {
            color = savedColor;
        }

        if ((flag & FLAG_STYLE_TRACE) == FLAG_STYLE_TRACE) {
            style = savedStyle;
        }

        if ((flag & FLAG_STYLE_REMPLISSAGE) == FLAG_STYLE_REMPLISSAGE) {
            altStyle = savedAltStyle;
        }
    }

    /**
     * Retourne le style utilisé pour le remplissage.
     *
     * @return le style utilisé dans le remplissage
     */
    public final StyleLayer getAltStyle() {
        return altStyle;
    }

    /**
     * Modifie la couleur courante du PaintState
     *
     * @param newColor couleur courante (ARGB)
     */
    public void setColor(int newColor) {
        color = newColor;
    }

    /**
     * Retourne la couleur courante du PaintState
     *
     * @return couleur courante (ARGB)
     */
    public final int getColor() {
        return color;
    }

    /**
     * Retourne la police courante.
     *
     * @return police courante
     */
    public final StyleOnglet getFont() {
        return font;
    }

    /**
     * Retourne l'angle du texte.
     * 
     * @return angle du texte (en radians)
     */
    public final double getAngle() {
        return angle;
    }

}
