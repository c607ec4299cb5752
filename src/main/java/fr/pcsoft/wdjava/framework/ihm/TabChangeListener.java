/*
 * A tab switch not made by the control's own update runs code 17 on the tab control and then its
 * parent, and marks the control modified.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final WDOnglet owner;

	TabChangeListener(WDOnglet onglet) {
		this.owner = onglet;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (!WDOnglet.isModificationEnCours(owner)) {
			owner.appelPCode(17);

			if (owner.parent != null) {
				owner.parent.appelPCode(17);
			}

			owner.setModifie(true);
		}
	}
}
