package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;

/**
 * Ligne modèle d'une zone répétée : elle contient les champs de la zone, à leur position dans la
 * ligne, et est dessinée pour chaque ligne avec les valeurs de celle-ci.
 */
class LayoutItemZR extends WDLayout
{
	/**
	 * Data model of the repeated zone that this template row belongs to.
	 */
	final WDZoneRepetee.ModeleDonneesZR modele;

	LayoutItemZR(WDZoneRepetee.ModeleDonneesZR modele, Context context)
	{
		super(context);
		this.modele = modele;
	}
}
