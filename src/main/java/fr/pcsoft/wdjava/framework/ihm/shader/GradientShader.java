package fr.pcsoft.wdjava.framework.ihm.shader;

import android.graphics.LinearGradient;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * GradientShader utilisé pour les remplissages à base de dégradé
 */
public class GradientShader extends LinearGradient implements CachedShader {

    private long id = 0;

    /**
     * Constructeur.
     *
     * @param _id           identifiant du shader
     * @param _angle        angle du dégradé
     * @param _startColor   couleur de dégradé de départ
     * @param _endColor     couleur de dégradé de fin
     */
    public GradientShader(long _id, int _angle, int _startColor, int _endColor) {
        // The gradient runs from (0,0) to (0,_angle): the angle value is used as the vertical
        // length, and the pattern repeats beyond it.
        super(0, 0, 0, _angle, _startColor, _endColor, TileMode.REPEAT);
        // The flag is read before the toggle below, which only happens when WDObjet.globalFlag is
        // set.
        boolean enabled = HatchBitmapShader.enabled;
        id = _id;
        if (WDObjet.globalFlag) {
            HatchBitmapShader.enabled =  (!enabled);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public long getId() {
        return id;
    }
}
