/*
 * Represents one tab page whose child fields are registered with the superclass and also added as
 * views to this page's own panel. The page's title and image are shown in the owning tab host at
 * the slot given by setIndiceTab. That index starts at -1. Until it is set, setLibelle sends
 * nothing to the tab host, and setIndiceTab then reapplies any image already stored.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

public class WDVoletOnglet extends WDAbstractVoletOnglet  {

	private WDLayout panel;
	private int indiceTab=-1;
		
	public WDVoletOnglet() {
		panel = new WDLayout(ActivityHolder.getActivity()); 			
	}
	
	@Override
	public String _getNom() {
		return "";
	}

	@Override
	public void ajouterFils(String idChamp,WDChamp leChamp) {		
		super.ajouterFils(idChamp, leChamp);
		panel.addView (leChamp.getCompConteneur ());
	}
	
	@Override
	protected void appliquerImageVolet(String _sNomImage) {
		// A negative index means the page is not attached to a tab slot yet, so there is nothing
		// to update.
		if (indiceTab < 0) {
			return;
		} 
		OngletTabHost tabHost = (OngletTabHost) onglet.getCompPrincipal();
		
		Drawable d = null;
		
		// A null or empty name clears the tab image. If loading yields a null drawable, the image
		// is cleared too.
		if (_sNomImage!=null && !_sNomImage.equals ("")) {
			d = ImageLoader.loadImage(_sNomImage);	
		} 
		if (d != null) {
			tabHost.setTabImage(indiceTab, d);	
		} else {
			tabHost.setTabImage(indiceTab, null);				
		}
	}
	
	public int getIndiceTab() {
		return indiceTab;
	}
	
	public ViewGroup getPanel() {
		return panel;
	}

	@Override
	public int[] getPositionVolet() {			
		return new int [] {
			0
			,65
		};
	}

	public boolean isChampDuVolet(WDChamp _champ) {
		// Membership is decided by view parent: true only when the field's container is a direct
		// child of this panel.
		return (_champ.getCompConteneur().getParent() == getPanel());
	}
	
	@Override
	public void release() {
		super.release();
		
		panel = null;
	}
	
	@Override
	public void setEtat(int _nIndiceEtat) {
	}
	
	public void setIndiceTab(int _iIndiceOnglet) {
		indiceTab = _iIndiceOnglet;
		if (indiceTab != -1) {
		}
		// Applies an image that was stored before the tab index was known.
		if (indiceTab!=-1 && image!=null) {
			appliquerImageVolet (image);
		}			
	}
	
	@Override
	public void setLibelle(String _sLibelle) {
		super.setLibelle(_sLibelle);
		if (indiceTab != -1) {
			((OngletTabHost) onglet.getCompPrincipal()).setTabTitle(indiceTab, _sLibelle);
		}
	}
	
	@Override
	public void setVisible(boolean _bVisible) {
		if (visible) {
			if (!_bVisible) {
			}
		} else {
			if (_bVisible) {
			}
		}
		visible = _bVisible;

	}
}
