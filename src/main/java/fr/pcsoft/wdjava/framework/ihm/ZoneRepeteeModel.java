/*
 * Maps ZRModel calls for a WDZoneRepetee onto the ArrayAdapter the zone creates, which holds the
 * items and is handed out by getAdapter.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.ihm.WDAbstractZoneRepetee.WDItemZR;
import fr.pcsoft.wdjava.framework.ihm.zr.ZRModel;

import java.util.Comparator;

class ZoneRepeteeModel
extends ZRModel
{
	final WDZoneRepetee repetee;
	private ArrayAdapter adapter;
	
	ZoneRepeteeModel(WDZoneRepetee wdZoneRepetee) {
		this.repetee = wdZoneRepetee;
		this.adapter = repetee.creerModeleInterne();
	}

	@Override
	public Object getItemAt(int nPosition) {
		return adapter.getItem(nPosition);
	}

	@Override
	public void clearItems() {
		super.clearItems();
		adapter.clear();
	}

	@Override
	public void addItem(Object item) {
		adapter.add((WDItemZR)item);
	}

	@Override
	public void insertItem(Object item,int location) {
		adapter.insert( (WDItemZR) item, location);
	}

	@Override
	public void replaceItem(Object item,int location,boolean notifyDataSetChanged) {
		// Inserts the new item, then removes the one pushed to location + 1, e.g. [A,B,C] with X
		// at 1 gives [A,X,B,C] then [A,X,C]; location must be below the item count. With
		// notifyDataSetChanged false, notification is off during the change and restored in
		// finally even on failure.
		if (!notifyDataSetChanged)
			adapter.setNotifyOnChange(false);
		try {
			adapter.insert((WDItemZR) item, location);
			final WDItemZR itemASupprimer = (WDItemZR) adapter.getItem(location + 1);
			if (itemASupprimer != null)
				adapter.remove(itemASupprimer);
		} finally {
			if (!notifyDataSetChanged)
				adapter.setNotifyOnChange(true);
		}
	}

	@Override
	public void sortItems(Comparator c) {
		adapter.sort(c);
	}

	@Override
	public int getItemCount() {
		return adapter.getCount();
	}

	@Override
	public Object getAdapter() {
		return adapter;
	}

	@Override
	public void removeItemAt(int position) {
		// Removal is by value, so the first item equal to the one at position is removed.
		adapter.remove(adapter.getItem(position));
	}

	@Override
	public void clearAll() {
	}
}
