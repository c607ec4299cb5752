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
     * @param idefficacePatch identifiant de l'efficacePatch
     * @param _mStyle           motif utilisé
     * @param _width          épaisseur des hachures
     */
    public HatchBitmapShader(long idefficacePatch, int _mStyle, int _width) {
        // The tile is repeated on both axes, so the 8x8 pattern fills any area.
        super(createBitmap(_width, _mStyle), TileMode.REPEAT, TileMode.REPEAT);
        id = idefficacePatch;
    }

    /**
     * Construit le Bitmap associé au motif de remplissage.
     *
     * @param width1 epaisseur des hachures
     * @param mStyle motif utilisé
     * @return le bitmap associé au motif
     */
    private static Bitmap createBitmap(int width1, int mStyle) {
        // The bitmap is always SIZE x SIZE whatever width1 is, so a wide hatch is cut off at the
        // tile edge.
        Bitmap bitmapHatch = Bitmap.createBitmap(TextureCache.SIZE, TextureCache.SIZE,Bitmap.Config.ARGB_4444);
        Canvas canvasHatch = new Canvas(bitmapHatch);
        TextureCache.drawHatch(new CanvasWrapper(canvasHatch,bitmapHatch), mStyle, width1);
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
