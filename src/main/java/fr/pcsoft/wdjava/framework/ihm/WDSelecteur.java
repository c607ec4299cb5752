package fr.pcsoft.wdjava.framework.ihm;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Sélecteur : boutons radio l'un sous l'autre, un seul coché. Sa valeur est le rang (à partir de 1) de
 * l'option cochée, 0 si aucune ne l'est ; cocher une option exécute le code de modification.
 */
public class WDSelecteur extends WDGroupeOptions
{
	@Override
	protected ViewGroup creerConteneur()
	{
		final RadioGroup groupe = new RadioGroup(getContexteAndroid());
		// The listener on the group reports checks made by the user as well as by code.
		groupe.setOnCheckedChangeListener(new RadioCheckListener(this));
		return groupe;
	}

	@Override
	public boolean ajouterOption(String libelle)
	{
		final WDBoutonRadio option = new WDBoutonRadio(this);
		option.setLibelle(libelle);
		return ajouterOption(option);
	}

	@Override
	public void positionnerOptions()
	{
		// An option's own height wins. Otherwise, with hauteur 120 and 3 options, each gets 40.
		for (int i = 0; i < optionCount; i++)
			options[i].getComposant().setLayoutParams(new RadioGroup.LayoutParams(largeur,
					options[i].getHauteurOption() > 0 ? options[i].getHauteurOption() : hauteur / Math.max(1, optionCount)));
	}

	@Override
	public WDObjet getValeur()
	{
		// Returns the rank of the first checked option.
		for (int i = 0; i < optionCount; i++)
			if (options[i].isSelectionnee())
				return new WDEntier(i + 1);
		return new WDEntier(0);
	}

	@Override
	public void setValeur(int rang)
	{
		// Marks the change as programmatic for its whole duration; finally resets the flag even if
		// checking throws.
		updating = true;
		try
		{
			// An out-of-range rank, 0 included, unchecks every option.
			if (rang >= 1 && rang <= optionCount)
				options[rang - 1].setValeur(true);
			else
				((RadioGroup) getCompPrincipal()).clearCheck();
		}
		finally
		{
			updating = false;
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getInt());
	}
}
