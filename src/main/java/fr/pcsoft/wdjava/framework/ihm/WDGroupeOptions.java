package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.font.FontStyle;

/**
 * Groupe d'options (interrupteur, sélecteur) : ses options sont disposées en colonnes dans son conteneur.
 */
public abstract class WDGroupeOptions extends WDChamp
{
	protected WDOptionCochable[] options = new WDOptionCochable[0];

	protected int optionCount = 0;

	/**
	 * Vrai pendant un changement de valeur par le programme : le code de modification ne s'exécute pas.
	 */
	protected boolean updating = false;

	private final ViewGroup conteneurOptions;

	private int nombreColonne = 1;

	public WDGroupeOptions()
	{
		conteneurOptions = creerConteneur();
	}

	protected abstract ViewGroup creerConteneur();

	public abstract boolean ajouterOption(String libelle);

	@Override
	public View getCompPrincipal()
	{
		return conteneurOptions;
	}

	protected boolean ajouterOption(WDOptionCochable option)
	{
		// The option is initialised before it enters the array and the view.
		option.initialiserObjet();
		// The array grows by one copy per option, and optionCount always equals options.length.
		final WDOptionCochable[] nouvellesOptions = new WDOptionCochable[optionCount + 1];
		System.arraycopy(options, 0, nouvellesOptions, 0, optionCount);
		nouvellesOptions[optionCount++] = option;
		options = nouvellesOptions;
		conteneurOptions.addView(option.getComposant());
		return true;
	}

	public WDEntier getOccurrence()
	{
		return new WDEntier(optionCount);
	}

	public void setNombreColonne(int nombre)
	{
		// Kept at 1 or more so the divisions in positionnerOptions never divide by zero.
		nombreColonne = Math.max(1, nombre);
	}

	/**
	 * Place les options ligne par ligne, de gauche à droite, sur le nombre de colonnes du groupe ; une
	 * option de hauteur 0 prend sa part de la hauteur du groupe.
	 */
	public void positionnerOptions()
	{
		// Ceiling division: 5 options over 2 columns give 3 rows.
		final int nbLignes = (optionCount + nombreColonne - 1) / nombreColonne;
		// The remainder is dropped: a width of 101 over 2 columns gives 50 per option.
		final int largeurOption = largeur / nombreColonne;
		int yOption = 0;
		for (int i = 0; i < optionCount; i++)
		{
			// With a height of 200 and 3 rows, each option without its own height gets 66.
			final int hauteurOption = options[i].getHauteurOption() > 0 ? options[i].getHauteurOption() : hauteur / Math.max(1, nbLignes);
			options[i].getComposant().setLayoutParams(new AbsoluteLayout.LayoutParams(largeurOption, hauteurOption,
					(i % nombreColonne) * largeurOption, yOption));
			// The next row starts only after the last column, using that option's height. A
			// partial final row never advances yOption.
			if (i % nombreColonne == nombreColonne - 1)
				yOption += hauteurOption;
		}
	}

	@Override
	public void setTailleChamp(int largeurChamp, int hauteurChamp, boolean principal)
	{
		super.setTailleChamp(largeurChamp, hauteurChamp, principal);
		// Options are laid out again each time the field size changes.
		positionnerOptions();
	}

	public void setValeurInitiale(boolean valeur)
	{
		setValeur(valeur);
	}

	/**
	 * Les colonnes ont toutes la même largeur et les libellés passent à la ligne.
	 */
	public void setColonneProportionnelle(boolean proportionnelle)
	{
	}

	public void setLibelleMultiligne(boolean multiligne)
	{
	}

	public void setHauteurOptionAuto(boolean auto)
	{
	}

	/**
	 * Image des cases : les cases sont celles d'Android.
	 */
	public void setImageCoche(String image, int nbEtats)
	{
	}

	/**
	 * Le libellé du groupe n'est pas affiché : chaque option affiche le sien.
	 */
	public void setStyleLibelle(int couleur, FontStyle police, int cadre)
	{
	}

	@Override
	public void release()
	{
		// Options are dropped before the parent release runs.
		options = new WDOptionCochable[0];
		optionCount = 0;
		super.release();
	}
}
