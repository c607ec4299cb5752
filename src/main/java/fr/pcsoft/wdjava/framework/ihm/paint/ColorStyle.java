package fr.pcsoft.wdjava.framework.ihm.paint;

import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;

/**
 * Classe centralisant l'état d'un style de remplissage à base de couleur.
 */
class ColorStyle extends PaintLayer {

    /**
     * Référence sur le PaintHost
     */
    final PaintHost host;

    private int color = 0;

    /**
     * Constructeur.
     *
     * @param hostPaint référence sur le PaintHost
     * @param _color    couleur associée au style
     */
    public ColorStyle(PaintHost hostPaint, int _color) {
        super(hostPaint);
        host = hostPaint;
        color = _color;
    }

    @Override
    public boolean isTransparent() {
        // Only a colour whose own alpha byte is zero counts as transparent; the style alpha set by
        // setAlpha is not considered here.
        return ColorUtils.alpha(color) == 0;
    }

    @Override
    public void apply() {
        // setAlpha runs after setColor, so the style alpha replaces the colour's alpha byte on the
        // shared Paint.
        PaintHost.getPaint(host).setColor(color);
        PaintHost.getPaint(host).setAlpha(alpha);
        // Clears any shader a previous fill style left on the shared Paint, otherwise it would
        // still paint over the colour.
        PaintHost.getPaint(host).setShader(null);
    }

    @Override
    public void release() {
    }

    /**
     * Retourne la couleur utilisée dans ce style.
     *
     * @return couleur utilisée dans ce style
     */
    public int getColor() {
        return color;
    }
}
