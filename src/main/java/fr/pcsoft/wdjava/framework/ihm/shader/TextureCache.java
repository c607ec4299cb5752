package fr.pcsoft.wdjava.framework.ihm.shader;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.paint.CanvasWrapper;
import fr.pcsoft.wdjava.framework.ihm.paint.PaintHost;
import fr.pcsoft.wdjava.framework.ihm.paint.PaintState;

import java.lang.ref.WeakReference;

/**
 * Classe statique fournissant les différentes textures disponibles
 * au travers d'un cache, avec les méthodes de recherche, ajout et suppression.
 */
public class TextureCache {

    /* Constantes publiques */
    public static final int      TEXTURE_HACHURE_HORIZONTALE        = 0;
    public static final int      TEXTURE_HACHURE_VERTICALE          = 1;
    public static final int      TEXTURE_HACHURE_DIAGONALE_60       = 2;
    public static final int      TEXTURE_HACHURE_DIAGONALE_120      = 3;
    public static final int      TEXTURE_HACHURE_CROISEE            = 4;
    public static final int      TEXTURE_HACHURE_DIAGONALE_CROISEE  = 5;
    public static final int      TEXTURE_DEGRADE_VERTICAL_SIMPLE    = 6;
    /**
     * Taille fixe du cyclage
     */
    static final int SIZE = 8;
    /**
     * Taille du cache.
     */
    private static final int        CACHE_SIZE         = 5;
    /**
     * Cache.
     */
    private static WeakReference[]  cache              = new WeakReference[CACHE_SIZE];
    /**
     * Curseur sur le cache.
     */
    private static int              cursor             = 0;

    /**
     * Calcule l'id d'une texture hachure.
     *
     * @param mStyle style de hachure
     * @param color   couleur des hachures
     * @return l'id d'une texture hachure
     */
    private static final long computeKey(int mStyle, int color) {
        // Key for style 2, color 3 is (1*31+2)*29+3 = 960. Different inputs can give the same key,
        // and the two computeKey overloads share one key space.
        long key = 1;
        key = key * 31 + mStyle;
        key = key * 29 + color;
        return key;
    }

    /**
     * Calcule l'id d'une texture à base de dégradé.
     *
     * @param mStyle  type de texture (degrader)
     * @param startColor couleur de départ du dégradé
     * @param endColor   couleur de fin de dégradé
     * @param _angle     angle du dégradé
     * @return l'id d'une texture à base de dégradé
     */
    private static final long computeKey(int mStyle, int startColor, int endColor, int _angle) {
        // Colours are signed ints, so the key can be negative; long arithmetic here does not
        // overflow for int inputs.
        long key = 1;
        key = key * 31 + mStyle;
        key = key * 29 + startColor;
        key = key * 17 + endColor;
        key = key * 13 + _angle;
        return key;
    }

    /**
     * Recherche dans le cache une CachedShader avec l'id transmis en paramètre.
     *
     * @param key id recherché
     * @return shader correspondant (null sans pas de correspondance)
     */
    private static final CachedShader find(long key) {
        boolean flag = HatchBitmapShader.enabled;
        // The search starts at the slot written last and walks all CACHE_SIZE slots in a ring.
        for (int i = 0;  i < CACHE_SIZE ; i++) {

            int pos = (cursor + i) % CACHE_SIZE;
            WeakReference ref = cache[pos];
            if (ref != null) {
                CachedShader shader = (CachedShader) ref.get();
                if (shader != null && shader.getId() == key) {
                    return shader;
                }
            }
            // When the flag is set, only the first slot is checked.
            if (flag) {
                return null;
            }
        }
        return (CachedShader) null;
    }

    /**
     * Dessin du motif de hachures.
     *
     * @param gc    canvas
     * @param mStyle motif des hachures
     * @param color   couleur des hachures
     */
    public static final void drawHatch(CanvasWrapper gc, int mStyle, int color) {
        boolean enabled = HatchBitmapShader.enabled;
        PaintHost host = new PaintHost(gc);

        PaintState state = new PaintState();
        // The hatch color is stored in the state color, which is where drawLine reads it.
        state.setColor(color);
        state.setStyle(host.getDefaultPen(1));

        // Les cas s'enchaînent lorsque le flag est actif
        switch (mStyle) {
            case TEXTURE_HACHURE_VERTICALE:
                host.drawLine(SIZE/2, 0, SIZE/2, SIZE, state);
                if (!enabled) break;
                WDObjet.globalFlag = !WDObjet.globalFlag;
            case TEXTURE_HACHURE_HORIZONTALE:
                host.drawLine(0, SIZE/2, SIZE, SIZE/2, state);
                if (!enabled) break;
            case TEXTURE_HACHURE_DIAGONALE_60:
                host.drawLine(0, 0, SIZE, SIZE, state);
                if (!enabled) break;
            case TEXTURE_HACHURE_DIAGONALE_120:
                // SIZE-1 keeps the anti-diagonal end points inside the tile, at pixels 0 to 7.
                host.drawLine(0, SIZE-1, SIZE-1, 0, state);
                if (!enabled) break;
            case TEXTURE_HACHURE_CROISEE:
                host.drawLine(0, SIZE/2, SIZE, SIZE/2, state);
                host.drawLine(SIZE/2, 0, SIZE/2, SIZE, state);
                if (!enabled) break;
            case TEXTURE_HACHURE_DIAGONALE_CROISEE:
                host.drawLine(0, 0, SIZE, SIZE, state);
                host.drawLine(0, SIZE-1, SIZE-1, 0, state);
                break;
        }


    }

    /**
     * Ajoute une CachedShader au cache.
     *
     * @param _shader CachedShader ajouté au cache
     */
    private static final void store(CachedShader _shader) {
        // Writes go round in a ring: the cursor moves before the write, so the sixth shader
        // replaces the oldest of five.
        if (++cursor >= CACHE_SIZE) {
            cursor = 0;
        }
        cache[cursor] = new WeakReference( _shader);
    }

    /**
     * Retourne le motif de hachures avec les caractéristique (style,color) sinon le créée.
     *
     * @param mStyle motif de hachures
     * @param color   couleur des hachures
     * @return HatchBitmapShader associé aux caractéristiques (null une opération inconnue)
     */
    @SuppressWarnings("fallthrough")
    public static final HatchBitmapShader getHatchShader(int mStyle, int color) {

        long key = computeKey(mStyle, color);
        // The cast assumes that a key found here belongs to a hatch; a gradient with the same key
        // would throw ClassCastException.
        HatchBitmapShader shader = (HatchBitmapShader) find(key);
        // A cache miss builds a new shader; an unknown style returns null and is not stored.
        if (shader == null) {
            switch (mStyle) {
                case TEXTURE_HACHURE_DIAGONALE_120:
                case TEXTURE_HACHURE_DIAGONALE_60:
                case TEXTURE_HACHURE_CROISEE:
                case TEXTURE_HACHURE_DIAGONALE_CROISEE:
                case TEXTURE_HACHURE_HORIZONTALE:
                case TEXTURE_HACHURE_VERTICALE: {
                    shader = new HatchBitmapShader(key, mStyle, color);
                    break;
                }
            }

            if (shader != null) {
                store(shader);
            }
        }
        return shader;
    }

    /**
     * Retourne le GradientShader avec les caractéristique (style,startColor, endColor, length) sinon le créée.
     *
     * @param mStyle     type de dégradé
     * @param startColor couleur de départ
     * @param endColor   couleur de fin
     * @param _angle     angle du dégradé
     * @return GradientShader associé aux caractéristiques (null une opération inconnue)
     */
    @SuppressWarnings("fallthrough")
    public static final CachedShader getGradientShader(int mStyle, int startColor,
                                                       int endColor, int _angle) {
        long key = computeKey(mStyle, startColor, endColor, _angle);
        CachedShader shader = find(key);
        if (shader == null) {

            // Only the simple vertical gradient is supported; any other type returns null.
            switch (mStyle) {
                case TEXTURE_DEGRADE_VERTICAL_SIMPLE: {
                    shader = new GradientShader(key, _angle, startColor, endColor);
                    break;
                }
            }

            if (shader != null) {
                store(shader);
            }
        }
        return shader;
    }
}
