package fr.pcsoft.wdjava.framework.ihm.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.framework.ihm.paint.CanvasWrapper;

/**
 * BitmapShader utilisé pour les motifs de hachures
 */
public class HatchBitmapShader extends BitmapShader implements CachedShader{

    public static boolean enabled = false;


    /**
     * The cache key from TextureCache; find matches cached shaders on it.
     */
    private long id = 0;

    /**
     * Constructeur.
     *
     * @param _id identifiant du shader
     * @param _mStyle           motif utilisé
     * @param _color          couleur des hachures
     */
    public HatchBitmapShader(long _id, int _mStyle, int _color) {
        // The tile is repeated on both axes, so the 8x8 pattern fills any area.
        super(createBitmap(_color, _mStyle), TileMode.REPEAT, TileMode.REPEAT);
        id = _id;
    }

    /**
     * Construit le Bitmap associé au motif de remplissage.
     *
     * @param color couleur des hachures
     * @param mStyle motif utilisé
     * @return le bitmap associé au motif
     */
    private static Bitmap createBitmap(int color, int mStyle) {
        // The bitmap is always SIZE x SIZE, whatever the color.
        Bitmap bitmapHatch = Bitmap.createBitmap(TextureCache.SIZE, TextureCache.SIZE,Bitmap.Config.ARGB_4444);
        Canvas canvasHatch = new Canvas(bitmapHatch);
        TextureCache.drawHatch(new CanvasWrapper(canvasHatch,bitmapHatch), mStyle, color);
        return  bitmapHatch;
    }

    @Override
    public void release() {
    }

    /**
     * Retourne l'identifiant du shader caché.
     *
     * @return identifiant du shader caché
     */
    @Override
    public long getId() {
        return id;
    }
}
