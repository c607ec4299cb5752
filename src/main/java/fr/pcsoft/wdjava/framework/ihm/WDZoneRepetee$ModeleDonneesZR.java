package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.AbstractZoneRepeteeFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ItemZoneRepeteeFichier;
import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;

import java.util.Iterator;

/**
 * Adapter for the repeated zone's rows. The template layout and the editable-field layer are built
 * once and shared through WDZoneRepetee's static accessors.
 */
public class WDZoneRepetee$ModeleDonneesZR extends ArrayAdapter {

	final WDZoneRepetee zoneRepetee;
	
	public WDZoneRepetee$ModeleDonneesZR(WDZoneRepetee _zoneRepetee, Context _context, int _nIdRessource) {
		super(_context, _nIdRessource);
		
		zoneRepetee = _zoneRepetee;
	}

	@Override
	public View getView(int _nIndiceItem, View _cloneItem, ViewGroup _src) {
		boolean bNouvelItem = _cloneItem == null;
		ZRListViewItem vueItem;
		
		// The flag covers the whole call and is cleared in finally, even if the row PCode throws.
		zoneRepetee.affichageEnCours=true;
		try {
			if(bNouvelItem) {
				vueItem = new ZRListViewItem(zoneRepetee, ActivityHolder.getActivity());
				// Built only on the first new row view. A view has a single parent, so later rows
				// never receive these layouts.
				if (WDZoneRepetee.getLayoutItem(zoneRepetee)==null) {
					WDZoneRepetee.setLayoutItem(zoneRepetee, new LayoutItemZR(this, ActivityHolder.getActivity()));
					
					for (Iterator i=zoneRepetee.champs.values().iterator(); i.hasNext();) {
						WDChamp champ = (WDChamp)i.next();
						WDZoneRepetee.getLayoutItem(zoneRepetee).addView(champ.getCompConteneur());
						if (champ.isChampEditableDansZR()) {
							if (WDZoneRepetee.getLayoutChampsZR(zoneRepetee)==null) {
								WDZoneRepetee.setLayoutChampsZR(zoneRepetee, new LayoutChampsZR(zoneRepetee, getContext()));
							}
							
							WDChamp champClone = champ.clonerChampPourZR();
							if (champClone!=null) {
								WDZoneRepetee.getLayoutChampsZR(zoneRepetee).addView(champClone.getCompConteneur());
								// Editable clones start hidden inside the editing layer.
								champClone.appliquerVisibilite(false);
							}
						}
					}
					if (WDZoneRepetee.getLayoutChampsZR(zoneRepetee)!=null) {
						vueItem.addView(WDZoneRepetee.getLayoutChampsZR(zoneRepetee), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					}
					// The template stays invisible and serves only for layout.
					WDZoneRepetee.getLayoutItem(zoneRepetee).setVisibility(View.INVISIBLE);
					WDZoneRepetee.getLayoutItem(zoneRepetee).setBackgroundDrawable(null);
					vueItem.addView(WDZoneRepetee.getLayoutItem(zoneRepetee), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				}
				vueItem.requestLayout();
				
			} else {
				vueItem = (ZRListViewItem)_cloneItem;
			}
			
			// When the editing layer sits on this recycled view but the view now shows another
			// row, it is refreshed.
			if (WDZoneRepetee.isEditionEnCours(zoneRepetee) && WDZoneRepetee.getLayoutChampsZR(zoneRepetee).getParent()==vueItem) {
				if (_nIndiceItem!=WDZoneRepetee.getLayoutChampsZR(zoneRepetee).getIndice()) {
					WDZoneRepetee.getLayoutChampsZR(zoneRepetee).refresh();
				}
			}
			
			Integer iHauteur=(Integer)WDZoneRepetee.getProprietes(zoneRepetee).getProperty(10);
			// 40 matches HAUTEUR_LIGNE_DEFAUT.
			int hauteurLigne = iHauteur!=null?iHauteur:40;
			WDAbstractZoneRepetee$WDItemZR itemInterne = (WDAbstractZoneRepetee$WDItemZR)getItem(_nIndiceItem);
			if (itemInterne!=null) {
							
				
				// The display PCode runs once per item. The flag is set first, so a redraw during
				// the call does not run it again.
				if (zoneRepetee.isPCodeAffichageLigne() && !itemInterne.isCelluleAffichee()) {
					itemInterne.setCelluleAffichee (true);
					zoneRepetee.setCellulePaintEnCours (_nIndiceItem);
					try {
						DelayUtils.ms_bTemporisationActive = false;
						if(itemInterne.isItemFichier ()){
							int nNumCours = ((ItemZoneRepeteeFichier)itemInterne).getPositionFichier ();
							((AbstractZoneRepeteeFichier)zoneRepetee).getScrollerFichier ().getCurseur ().positionner (nNumCours, 2);
						}
						
						zoneRepetee.appelPCode (21);
					}finally{
						// Delays are turned off only for the PCode call and restored whatever
						// happens.
						DelayUtils.ms_bTemporisationActive = true;					
					}
					
				}
				
				// A per-item height overrides the zone height only for in-memory zones or file
				// zones without direct access.
				if (zoneRepetee.isMemoire() || !((AbstractZoneRepeteeFichier)zoneRepetee).isAccesDirect()){
					Integer iHauteurZR = (Integer)itemInterne.getInfoStyle(10);
					if (iHauteurZR != null) {
						hauteurLigne = iHauteurZR;
					}					
				}
				vueItem.m_nIndiceItem = _nIndiceItem;
			}
			
			vueItem.setRowHeight(hauteurLigne);
		} finally {
			zoneRepetee.affichageEnCours=false;
		}

		return vueItem;
	}	
}
