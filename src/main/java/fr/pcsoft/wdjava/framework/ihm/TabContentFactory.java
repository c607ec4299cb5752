/*
 * Supplies tab content by returning the view given at construction for every tag.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;
import android.widget.TabHost;

class TabContentFactory
implements  TabHost.TabContentFactory{
	final View view ;
	final TabPage owner;
	
	TabContentFactory(TabPage page, View viewSouris )
	{
		this.owner 	= page;
		this.view	= viewSouris;
	}
	@Override
	public View createTabContent(String tag) {
		return view;
	}
}
