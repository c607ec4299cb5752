/*
 * Fills a context menu for a field that has one, using the menu of the field's window, or of the
 * field itself when it is a window.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.ContextMenu;
import android.view.View;

class ContextMenuListener implements View.OnCreateContextMenuListener { 
	final WDChamp owner;
	
	ContextMenuListener(WDChamp champ) {
		owner = champ;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Android offers the same menu to parent views after the child, so a menu that already has
		// items is left alone rather than filled twice.
		if (menu.size() <= 0 && owner.hasContextMenu) {
			WDFenetre parent = (WDFenetre) owner.parent;

			if (owner instanceof WDFenetre)
				parent = (WDFenetre) owner;

			if (parent != null)
				parent.creerMenu(menu, owner.contextMenuType);
		}
	}
}
