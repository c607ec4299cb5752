package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.widget.ListView;

class WDListeView extends ListView {

	final WDListe liste;
	
	WDListeView(WDListe liste, Context context) {
		super(context);
		this.liste = liste;
	}

	@Override
	public int getMaxScrollAmount()
	{
		// Aucune limite au défilement en réponse aux flèches.
		return Integer.MAX_VALUE;
	}
}
