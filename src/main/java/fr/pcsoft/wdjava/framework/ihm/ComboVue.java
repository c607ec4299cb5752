package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.widget.Spinner;

/**
 * Vue d'un combo : une liste déroulante Android.
 */
class ComboVue extends Spinner
{
	final WDCombo combo;

	ComboVue(WDCombo combo, Context context)
	{
		super(context);
		// Kept so the view can reach the field that owns it.
		this.combo = combo;
	}
}
