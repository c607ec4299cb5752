package fr.pcsoft.wdjava.framework.ihm.paint;

/**
 *  Classe abstraite fournissant une implémentation commune aux différents objets
 *  StyleBase
 */
abstract class AbstractStyle implements StyleBase {
    /**
     * Référence sur le HostPaint
     */
    final PaintHost host;

    /**
     * Niveau d'opacité du style
     */
    protected int alpha;

    /**
     * Constructeur.
     *
     * @param hostPaint référence sur le HostPaint du Canvas
     */
    AbstractStyle(PaintHost hostPaint) {
        host = hostPaint;
        // Every style starts fully opaque until setAlpha is called.
        alpha = 255;
    }

    /**
     * Modifie le niveau d'opacité du style.
     *
     * @param newAlpha niveau d'opacité du style (0..255)
     */
    @Override
    public void setAlpha(int newAlpha) {
        // Clamps out-of-range input, e.g. -5 gives 0 and 300 gives 255.
        alpha = Math.min(Math.max(0, newAlpha), 255);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }
}
