package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.cache.DisplayUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.ScaledBitmapDrawable;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

/**
 * Champ image. Sa valeur est un chemin d'image (les images du projet sont trouvées par leur chemin
 * de conception), ou les octets d'une image (buffer), ou un autre champ image dont l'image est copiée.
 */
public class WDImage extends WDAbstractImage
{
	protected final ImageView vue = new ImageView(getContexteAndroid());

	private WDObjet valeur = new WDChaine("");

	/**
	 * Mode d'affichage de l'image (ImageFlags) et symétrie (1 : verticale, 2 : horizontale, 3 : les deux).
	 */
	private int modeAffichage = 0, symetrie = 0;

	public WDImage()
	{
		// The drawable is stretched to the view bounds.
		vue.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public View getCompPrincipal()
	{
		return vue;
	}

	@Override
	public boolean isChampImage()
	{
		return true;
	}

	@Override
	public WDObjet getValeur()
	{
		return valeur;
	}

	@Override
	public void setValeur(WDObjet nouvelleValeur)
	{
		if (nouvelleValeur instanceof WDImage)
			nouvelleValeur = ((WDImage) nouvelleValeur).valeur;
		valeur = nouvelleValeur.getValeur().getClone();
		afficherImage();
	}

	private void afficherImage()
	{
		Bitmap image = null;
		final byte[] octets = valeur.getDonneeBinaire();
		// The bytes are first decoded as an image; if that fails, the value is loaded as a path.
		// Null or empty data skips both steps and clears the view.
		if (octets != null && octets.length > 0)
		{
			image = BitmapFactory.decodeByteArray(octets, 0, octets.length);
			if (image == null)
				image = ImageLoader.loadBitmap(valeur.getString());
		}
		if (image == null)
		{
			vue.setImageDrawable(null);
			return;
		}
		// Symmetry is applied to the bitmap before the display mode.
		final ScaledBitmapDrawable dessin = new ScaledBitmapDrawable(DisplayUtils.applyFlip(image, symetrie));
		dessin.applyMode(modeAffichage);
		vue.setImageDrawable(dessin);
	}

	public void setPositionImage(int mode)
	{
		// Changing the mode or the symmetry redraws at once from the stored value.
		modeAffichage = mode;
		afficherImage();
	}

	public void setSymetrie(int symetrieImage)
	{
		symetrie = symetrieImage;
		afficherImage();
	}

	/**
	 * La transparence de l'image est celle de son fichier (canal alpha).
	 */
	public void setTransparence(int transparence)
	{
	}

	/**
	 * Le clic est reçu sur tout le rectangle du champ.
	 */
	public void setZoneClicage(boolean zoneClicage)
	{
	}

	/**
	 * Le libellé d'un champ image n'est pas affiché.
	 */
	public void setStyleLibelle(int couleur, FontStyle police, int cadre)
	{
	}
}
