package fr.pcsoft.wdjava.framework.ihm;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;

/**
 * Option d'un groupe d'options (case à cocher, bouton radio) : sa vue est un bouton cochable.
 */
public abstract class WDOptionCochable extends WDObjetAPCode
{
	/**
	 * Stays null after the no-argument constructor until the subclass sets it; every accessor
	 * below dereferences it.
	 */
	protected CompoundButton composant;

	private int hauteurOption = 0;

	protected WDOptionCochable(CompoundButton composant)
	{
		this.composant = composant;
	}

	/**
	 * Pour une option dont la vue la connaît : la sous-classe crée son composant.
	 */
	protected WDOptionCochable()
	{
	}

	public CompoundButton getComposant()
	{
		return composant;
	}

	public boolean isSelectionnee()
	{
		return composant.isChecked();
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDBooleen(isSelectionnee());
	}

	@Override
	public void setValeur(boolean selectionnee)
	{
		// CompoundButton.setChecked notifies the checked-change listeners when the state changes,
		// including for programmatic changes.
		composant.setChecked(selectionnee);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getBoolean());
	}

	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(composant.getText().toString());
	}

	@Override
	public void setLibelle(String libelle)
	{
		composant.setText(libelle);
	}

	/**
	 * Hauteur de l'option dans son groupe (0 : hauteur du groupe partagée entre ses options).
	 */
	public void setHauteurOption(int hauteur)
	{
		// Only stored here; the group reads it when it lays out its options.
		hauteurOption = hauteur;
	}

	public int getHauteurOption()
	{
		return hauteurOption;
	}

	/**
	 * Couleur (BVR) et police du libellé de l'option.
	 */
	public void setStyleLibelleOption(int couleur, FontStyle police)
	{
		WDChamp.appliquerStyleTexte(composant, couleur, police);
	}
}
