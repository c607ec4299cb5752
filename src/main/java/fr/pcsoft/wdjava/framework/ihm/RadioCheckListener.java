/*
 * When a radio choice changes outside a programmatic update, runs code 17 on the selector and then
 * on its parent, and marks the selector modified.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener
{

	final WDSelecteur selecteur;

	RadioCheckListener(WDSelecteur selecteur)
	{
		this.selecteur = selecteur;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (!selecteur.updating)
		{
			selecteur.appelPCode(17);

			if (selecteur.parent != null) {
				selecteur.parent.appelPCode(17);
			}

			selecteur.setModifie(true);
		}
	}

}
