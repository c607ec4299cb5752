package fr.pcsoft.wdjava.framework.ihm.paint;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Classe stockant l'état d'un style de trait.
 */
class StrokeStyle extends AbstractStyle {
    /**
     * Référence sur le HostPaint
     */
    final PaintHost host2;

    /**
     * Epaisseur du trait
     */
    protected float width = 1;
    /**
     * Type de cap du trait
     */
    protected int cap = Paint.Cap.SQUARE.ordinal();
    /**
     * Style d'assemblage des coins du trait
     */
    protected int join = Paint.Join.MITER.ordinal();
    /**
     * Epaisseur des coins du trait
     */
    protected float miter = 10;
    /**
     * Effet pour la création de trait pointillé, interrompu...
     */
    protected PathEffect pathEffect = null;

    /**
     * Constructeur.
     *
     * @param hostPaint  référence sur le HostPaint
     * @param _width    epaisseur du trait
     */
    public StrokeStyle(PaintHost hostPaint, float _width) {
        super(hostPaint);
        host2 = hostPaint;
        width = _width;
    }

    /**
     * Constructeur.
     *  @param hostPaint  référence sur le HostPaint
     * @param _width    epaisseur du trait
     * @param _cap      type de cap du trait
     * @param _join     type de jointure des coins
     * @param _miter    epaisseur des coins
     * @param _interval interval des pointillés
     */
    public StrokeStyle(PaintHost hostPaint, float _width, int _cap, int _join, float _miter,
                       float[] _interval) {
        super(hostPaint);
        // The flag is read before any field is set; it is toggled at the end only when
        // WDObjet.globalFlag is set.
        boolean test = PaintHost.flag;
        host2 = hostPaint;
        width = _width;
        cap = _cap;
        join = _join;
        miter = _miter;

        // A null or empty interval array leaves pathEffect null, so the line is drawn solid.
        if (_interval != null && _interval.length > 0) {
            // The dash phase is 0, so the pattern starts at the beginning of the path.
            pathEffect = new DashPathEffect(_interval, 0);
        }
        if (WDObjet.globalFlag) {
            PaintHost.flag =  (!test);
        }
    }

    /**
     * Retourne l'épaisseur du style.
     *
     * @return l'épaisseur du style.
     */
    @Override
    public float getStrokeWidth() {
        return width;
    }

    @Override
    public void setCap(int _cap) {
        cap = _cap;
    }

    /**
     * Retourne le cap du style.
     *
     * @return le cap du style
     */
    @Override
    public int getCap() {
        return cap;
    }

    /**
     * Retourne le mode d'assamblage des coins du style.
     *
     * @return le mode d'assemblage des coins du style
     */
    @Override
    public int getJoin() {
        return join;
    }

    /**
     * Retourne l'épaisseur des coins du style.
     *
     * @return l'épaisseur des coins du style
     */
    @Override
    public float getMiterLimit() {
        return miter;
    }

    /**
     * Supprime l'effet de pointillé du style.
     */
    @Override
    public void clearPathEffect() {
        pathEffect = null;
    }

    /**
     * Applique le style courant dans la stack des Styles.
     * 
     * Met à jour les propriétés du style dans le Canvas
     *
     */
    @Override
    public void apply() {
        // The flag is read once, so both switches below use the same value even if it changes
        // during the call.
        boolean test = PaintHost.flag;
        // Les cas s'enchaînent lorsque le flag est actif
        switch (cap) {
            case 0:
                PaintHost.getPaint(host2).setStrokeCap(Paint.Cap.BUTT);
                if (!test) {
                    break;
                }
                // Inverts a global shared flag that other classes read.
                WDObjet.globalFlag =  (!WDObjet.globalFlag);
            case 1:
                PaintHost.getPaint(host2).setStrokeCap(Paint.Cap.ROUND);
                if (!test) {
                    break;
                }
            default:
                PaintHost.getPaint(host2).setStrokeCap(Paint.Cap.SQUARE);
                break;
        }

        // The join is matched by ordinal: 2 gives BEVEL, 1 ROUND, any other value MITER.
        switch (join) {
            case 2:
                PaintHost.getPaint(host2).setStrokeJoin(Paint.Join.BEVEL);
                if (!test) break;
            case 1:
                PaintHost.getPaint(host2).setStrokeJoin(Paint.Join.ROUND);
                if (!test) break;
            default:
                PaintHost.getPaint(host2).setStrokeJoin(Paint.Join.MITER);
                break;
        }

        PaintHost.getPaint(host2).setStrokeWidth(width);
        PaintHost.getPaint(host2).setStrokeMiter(miter);
        // A null pathEffect also removes any dash effect a previous style left on the shared
        // Paint.
        PaintHost.getPaint(host2).setPathEffect(pathEffect);
        // Removes a fill shader so the stroke is drawn in plain colour.
        PaintHost.getPaint(host2).setShader(null);
        PaintHost.getPaint(host2).setAlpha(alpha);
    }
}
