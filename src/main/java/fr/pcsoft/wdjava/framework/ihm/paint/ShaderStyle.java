package fr.pcsoft.wdjava.framework.ihm.paint;

import fr.pcsoft.wdjava.framework.ihm.shader.HatchBitmapShader;

/**
 * Classe stockant l'état d'un style de remplissage avec des Shaders
 */
class ShaderStyle extends PaintLayer {
    /**
     * Référence sur le HostPaint 
     */
    final PaintHost host;
    private HatchBitmapShader shader = null;

    /**
     * Constructeur.
     *
     * @param _shader référence sur le shader associé au style
     */
    public ShaderStyle(PaintHost hostPaint, HatchBitmapShader _shader) {
        super(hostPaint);
        host = hostPaint;
        shader = _shader;
    }


    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    public void apply() {
        // The shader goes on before the alpha; the same Paint is shared, so this overrides
        // whatever shader a previous style left on it.
        PaintHost.getPaint(host).setShader(shader);
        PaintHost.getPaint(host).setAlpha(alpha);
    }


    @Override
    public void release() {
        // Releasing twice is harmless: the field is cleared after the first call, and apply then
        // sets a null shader.
        if (shader != null) {
            shader.release();
            shader = null;
        }
    }
}
