package fr.pcsoft.wdjava.framework.ihm;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;

/**
 * Champ libellé : sa valeur est le texte affiché.
 */
public class WDLibelle extends WDChamp
{
	/**
	 * The view is built with the field and never replaced, so getCompPrincipal always returns this
	 * same TextView.
	 */
	protected final TextView vue = new TextView(getContexteAndroid());

	private int cadrageHorizontal = 0, cadrageVertical = 0;

	@Override
	public View getCompPrincipal()
	{
		return vue;
	}

	@Override
	public boolean isLibelle()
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
	public WDObjet getValeur()
	{
		return getLibelle();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// The value is the text itself: setValeur stores the value's string form and getValeur
		// reads the text back.
		setLibelle(valeur.getString());
	}

	/**
	 * Type et masque d'affichage : le libellé affiche son texte tel quel.
	 */
	public void setTypeSaisie(int type)
	{
	}

	public void setMasqueSaisie(WDChaine masque)
	{
	}

	/**
	 * Cadrage horizontal (0 : gauche, 1 : centré, 2 : droite) et vertical (0 : haut, 1 : centré, 2 : bas).
	 */
	public void setCadrageHorizontal(int cadrage)
	{
		cadrageHorizontal = cadrage;
		// Both alignments are kept so that changing one axis recomputes the gravity with the other
		// axis unchanged.
		vue.setGravity(getGravite(cadrageHorizontal, cadrageVertical));
	}

	public void setCadrageVertical(int cadrage)
	{
		cadrageVertical = cadrage;
		vue.setGravity(getGravite(cadrageHorizontal, cadrageVertical));
	}

	/**
	 * Any value other than 1 or 2 falls back to LEFT or TOP; for example horizontal 2 and vertical
	 * 1 give RIGHT | CENTER_VERTICAL.
	 */
	static int getGravite(int horizontal, int vertical)
	{
		return (horizontal == 1 ? Gravity.CENTER_HORIZONTAL : (horizontal == 2 ? Gravity.RIGHT : Gravity.LEFT))
				| (vertical == 1 ? Gravity.CENTER_VERTICAL : (vertical == 2 ? Gravity.BOTTOM : Gravity.TOP));
	}

	/**
	 * Texte trop long : coupé avec des points de suspension en fin (0 : coupé sans ellipse).
	 */
	public void setEllipse(int ellipse)
	{
		// Any non-zero value gives the ellipsis at the end.
		vue.setEllipsize(ellipse == 0 ? null : TextUtils.TruncateAt.END);
	}

	/**
	 * Couleurs (BVR, -1 : transparent) et police du texte ; le dernier paramètre (cadre) est sans effet.
	 */
	public void setStyleLibelle(int couleur, int couleurFond, FontStyle police, int cadre)
	{
		appliquerStyleTexte(vue, couleur, police);
		setCouleurFond(couleurFond);
	}

	@Override
	protected void appliquerCouleur(int argb)
	{
		vue.setTextColor(argb);
	}
}
