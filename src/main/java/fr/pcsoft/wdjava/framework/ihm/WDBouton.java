package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

/**
 * Champ bouton : un clic exécute son code de clic. Sa valeur est son libellé.
 */
public class WDBouton extends WDChamp
{
	protected final Button vue = new Button(getContexteAndroid());

	/**
	 * Cadre au repos et enfoncé ; sans image de fond, il dessine le fond du bouton.
	 */
	private Drawable cadreRepos = null, cadreEnfonce = null;

	private Drawable imageFond = null;

	private int alignementH = 1, alignementV = 1;

	public WDBouton()
	{
		// Padding and minimum sizes are removed so the button fits exactly in the rectangle of its
		// field.
		vue.setPadding(0, 0, 0, 0);
		vue.setMinWidth(0);
		vue.setMinHeight(0);
		vue.setMinimumWidth(0);
		vue.setMinimumHeight(0);
		// The label keeps the case it was given.
		vue.setAllCaps(false);
	}

	@Override
	public View getCompPrincipal()
	{
		return vue;
	}

	@Override
	public boolean isBouton()
	{
		return true;
	}

	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(vue.getText().toString());
	}

	@Override
	public void setLibelle(String libelle)
	{
		vue.setText(libelle);
	}

	@Override
	protected void appliquerCouleur(int argb)
	{
		vue.setTextColor(argb);
	}

	/**
	 * Cadrage du libellé : horizontal (0 : gauche, 1 : centré, 2 : droite), vertical (0 : haut, 1 : centré, 2 : bas).
	 */
	public void setLibelleHAlign(int alignement)
	{
		alignementH = alignement;
		// Both alignments are recombined on every change, so setting one keeps the other.
		vue.setGravity(WDLibelle.getGravite(alignementH, alignementV));
	}

	public void setLibelleVAlign(int alignement)
	{
		alignementV = alignement;
		vue.setGravity(WDLibelle.getGravite(alignementH, alignementV));
	}

	/**
	 * Image du bouton, affichée au-dessus du libellé.
	 */
	public void setImage(String image, int mode, int position)
	{
		// The mode and position are not used. An empty name removes the image.
		vue.setCompoundDrawablesWithIntrinsicBounds(null, image.equals("") ? null : ImageLoader.loadImage(image), null, null);
	}

	/**
	 * Image de fond du bouton, étirée sur tout le bouton ; sans image (ou si elle ne se charge pas), le cadre dessine le fond.
	 */
	public void setImageFond(String image, int mode, int x, int y, int position)
	{
		Drawable fond = image.equals("") ? null : ImageLoader.loadImage(image);
		imageFond = fond;
		// An empty or unloadable image leaves the current background in place.
		if (fond != null)
			vue.setBackground(fond);
	}

	/**
	 * Découpage en 9 de l'image de fond : l'image de fond est étirée en entier.
	 */
	public void setImageFond9Images(int[] modes, int gauche, int haut, int droite, int bas)
	{
	}

	/**
	 * Nombre d'états dessinés dans l'image (ou l'image de fond) : l'image est affichée en entier.
	 */
	public void setImageEtat(int nbEtats)
	{
	}

	public void setImageFondEtat(int nbEtats)
	{
	}

	/**
	 * Type de bouton (normal) et action prédéfinie : le bouton exécute son code de clic.
	 */
	public void setTypeBouton(int type)
	{
	}

	public void setTypeActionPredefinie(int action)
	{
	}

	/**
	 * Style du libellé au repos. Un écran tactile n'a pas de survol ; enfoncé, le libellé garde son style.
	 */
	public void setStyleLibelleRepos(int couleur, FontStyle police)
	{
		appliquerStyleTexte(vue, couleur, police);
	}

	public void setStyleLibelleSurvol(int couleur, FontStyle police)
	{
	}

	public void setStyleLibelleEnfonce(int couleur, FontStyle police)
	{
	}

	/**
	 * Cadre du bouton : type (1 : sans cadre, fond transparent), couleurs (BVR) du fond, du trait et de
	 * l'ombre (sans effet), rayons des coins.
	 */
	public void setStyleCadreRepos(int type, int couleurFond, int couleurTrait, int couleurOmbre, int rayonX, int rayonY)
	{
		cadreRepos = creerCadre(type, couleurFond, couleurTrait, rayonX);
		majCadre();
	}

	public void setStyleCadreSurvol(int type, int couleurFond, int couleurTrait, int couleurOmbre, int rayonX, int rayonY)
	{
	}

	public void setStyleCadreEnfonce(int type, int couleurFond, int couleurTrait, int couleurOmbre, int rayonX, int rayonY)
	{
		cadreEnfonce = creerCadre(type, couleurFond, couleurTrait, rayonX);
		majCadre();
	}

	private static Drawable creerCadre(int type, int couleurFond, int couleurTrait, int rayon)
	{
		final GradientDrawable cadre = new GradientDrawable();
		cadre.setColor(type == 1 ? 0 : ColorUtils.toSwappedArgbInt(couleurFond));
		// Type 1 has a transparent fill, no border and no rounded corners. Colours are converted
		// from BVR, and only the X radius is used.
		if (type != 1)
		{
			cadre.setStroke(1, ColorUtils.toSwappedArgbInt(couleurTrait));
			cadre.setCornerRadius(rayon);
		}
		return cadre;
	}

	private void majCadre()
	{
		// While a background image is set, frame styles are stored but not shown.
		if (imageFond != null)
			return;
		final StateListDrawable fond = new StateListDrawable();
		// The pressed state must come before the empty state set, which matches every state and
		// would otherwise always win.
		if (cadreEnfonce != null)
			fond.addState(new int[] {android.R.attr.state_pressed}, cadreEnfonce);
		if (cadreRepos != null)
			fond.addState(new int[0], cadreRepos);
		vue.setBackground(fond);
	}
}
