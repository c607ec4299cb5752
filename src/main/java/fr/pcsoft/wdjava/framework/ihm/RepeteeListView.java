/*
 * Looks for the editable field under each touch-down in a repeated zone before the ListView
 * handles the event: it finds the touched row, maps the point with ChampUtils.translateTouch,
 * tests each field in state 0 against it and hands any hit to the zone's field layout. The event
 * then always goes on to ListView, so scrolling and selection still happen.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;

import java.util.Iterator;

class RepeteeListView extends ListView {
	
	final WDZoneRepetee repetee;
	
	RepeteeListView(WDZoneRepetee repetee, Context context) {
		super(context);
		this.repetee = repetee;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Le toucher est traité avant l'appel à la méthode super.
		final int optimiseFlag = ObjetAPCode.bypassFlag;
		// Only a zone that has a field layout and is in state 0 is searched, and only on
		// ACTION_DOWN.
		if (WDZoneRepetee.getLayoutChampsZR(repetee) != null && repetee._getEtat() == 0) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				final int opt_x = (int) ev.getX();
				final int opt_y = (int) ev.getY();
				final int position = repetee.listView.pointToPosition(opt_x, opt_y);
				if (position >= 0) {
					// pointToPosition gives an adapter position, so the first visible position is
					// subtracted to get the child index.
					final View vMere = repetee.listView.getChildAt(position
							- repetee.listView.getFirstVisiblePosition());
					if (vMere instanceof RepeatedItemView) {
						// On a touché dans la zone de répétition, on recherche si l'évènement est
						// tombé sur un champ
						WDChamp champTouche = null;
						final int[] coordonnees = { opt_x, opt_y };
						ChampUtils.translateTouch(repetee.listView, coordonnees,
								vMere);
						// Fields are tested in the map's iteration order; with bypassFlag at zero
						// every field is tested and the last hit wins.
						final Iterator iterator = repetee.champs.values().iterator();
						while (iterator.hasNext())
						{
							final WDChamp champ = (WDChamp) iterator.next();
							if (champ.isChampEditableDansZR()
									&& champ._getEtat() == 0)
							{
								final View vu = champ.getCompPrincipal();
								final View vuParent = champ.getCompConteneur();
								if(vuParent.getVisibility() == View.VISIBLE) {
									
									final Rect rect = new Rect();
									vuParent.getHitRect(rect);
									if(rect.contains(coordonnees[0], coordonnees[1])) {
										boolean estCelui = false;
										hitTest:
										{
											// When the main view is the container, a hit on the
											// container is enough; otherwise the main view's
											// rectangle, each edge moved by the container's
											// matching edge, must also hold the point.
											if( vu == vuParent ) {
												estCelui = true;
												if( optimiseFlag == 0 )
													break hitTest;
											}
											vu.getHitRect(rect);
											rect.bottom += vuParent.getBottom();
											rect.top += vuParent.getTop();
											rect.right += vuParent.getRight();
											rect.left += vuParent.getLeft();
											if(rect.contains(coordonnees[0], coordonnees[1]))
												estCelui = true;
										}
										if (estCelui)
										{
											if (champ._getEtat() == 0 )
												champTouche = champ;
											else
												champTouche = null;
										}
									}
								}
							}
							if (optimiseFlag != 0)
								break;
						}
						if (champTouche != null)
						{
							WDZoneRepetee.getLayoutChampsZR(repetee).handleTouch(position, vMere , champTouche);
						}
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public int getMaxScrollAmount()
	{
		// Aucune limite au défilement en réponse aux flèches.
		return Integer.MAX_VALUE;
	}
}
