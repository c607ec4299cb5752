/*
 * Gathers fields and passes visibility and state changes on to each of them, in the order they
 * were added. The occurrence count is the number of fields added.
 */
package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDEntier;

import java.util.ArrayList;

/**
 * Groupe de champs : ses propriétés s'appliquent à chacun de ses champs.
 */
public class WDGroupe extends WDObjetAPCode
{
	private final ArrayList champs = new ArrayList();

	public void ajouterChamp(WDChamp champ)
	{
		champs.add(champ);
	}

	public ArrayList getLstChamps()
	{
		// This is the group's own list, not a copy, so changes made through it change the group.
		return champs;
	}

	@Override
	public WDEntier getOccurrence()
	{
		return new WDEntier(champs.size());
	}

	@Override
	public boolean isGroupe()
	{
		return true;
	}

	@Override
	public void setVisible(boolean visible)
	{
		for (Object champ : champs)
			((WDChamp) champ).setVisible(visible);
	}

	@Override
	public void setEtat(int etat)
	{
		for (Object champ : champs)
			((WDChamp) champ).setEtat(etat);
	}
}
