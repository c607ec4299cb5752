package fr.pcsoft.wdjava.framework.ihm;

import android.widget.CheckBox;

/**
 * Case à cocher d'un interrupteur.
 */
public class WDCaseACocher extends WDOptionCochable
{
	public WDCaseACocher()
	{
		// The check box is created in the activity of the window being built.
		super(new CheckBox(WDChamp.getContexteAndroid()));
	}
}
