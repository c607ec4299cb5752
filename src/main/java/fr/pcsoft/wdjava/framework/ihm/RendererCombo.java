package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;

/**
 * Renderer des éléments d'un combo, dans le champ fermé comme dans la liste déroulée.
 */
class RendererCombo extends RendererListeBase
{
	RendererCombo(WDCombo combo, Context context)
	{
		// Uses the base rendering: one TextView per element.
		super(combo, context);
	}
}
