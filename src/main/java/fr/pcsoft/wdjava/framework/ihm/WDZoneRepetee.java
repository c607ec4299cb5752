/*
 * Implements a repeated-row list control on top of a ListView. The data model's adapter feeds the
 * list, and rows are built by ModeleDonneesZR.getView. The first new row gets one shared,
 * invisible template layout that holds the real field views, plus an overlay of clones for
 * editable fields. Row styling is kept in a numbered property store: 2 is the text colour, 3 the
 * background and 10 the row height. Public positions are 1-based and are converted to the list's
 * 0-based positions. Item clicks update indiceSelection and fire pcode events.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.AbstractZoneRepeteeFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ItemZoneRepeteeFichier;
import fr.pcsoft.wdjava.framework.ihm.geometry.Dimension;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ihm.style.property.IdentifiedPropertyHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.DisplayUtils;
import fr.pcsoft.wdjava.framework.ihm.zr.ZRModel;

import java.util.Iterator;

public class WDZoneRepetee extends WDAbstractZoneRepetee implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * Row height used when nothing is stored under key 10; getView repeats the same 40 as a
	 * literal.
	 */
	private static final int HAUTEUR_LIGNE_DEFAUT = 40;
	
	/**
	 * Read by rows through getProprietes; key 10 holds an Integer row height.
	 */
	private IdentifiedPropertyHolder proprietes = new IdentifiedPropertyHolder ();
	/**
	 * Shared template holding the real field views. It is created lazily by the first getView call
	 * that has no recycled view, and attached only to that row view.
	 */
	private WDLayout layoutItem=null;
	/**
	 * Overlay of editable field clones; it stays null when no field is editable in the zone.
	 */
	private LayoutChampsZR layoutChampsZR=null;
	
	protected ListView listView;

	/**
	 * Last size seen by setTailleChamp, null until its first call; used to compute width deltas.
	 */
	private Dimension tailleZone=null;
	
	private Couleur couleurCellule=Couleur.getTransparent();
	private Couleur couleurCelluleSecondaire=Couleur.getTransparent();
	
	public WDZoneRepetee() {
		// The list must exist before the model, because the model's adapter is assigned to it
		// right after.
		listView = creerListView ();
		modeleDonnees = creerModeleDonnees ();
		listView.setAdapter ((ListAdapter)modeleDonnees.getAdapter ());		
		((ViewGroup)getCompConteneur ()).addView (listView);				
		// Listeners are installed only when the list view does not already have its own.
		if (listView.getOnItemClickListener () == null) {
			listView.setOnItemClickListener (this);
		}
		if (listView.getOnItemLongClickListener () == null) {
			listView.setOnItemLongClickListener (this);
		}
	}

	// Accès aux champs privés depuis le modèle de données et les vues de la zone répétée
	static WDLayout setLayoutItem(WDZoneRepetee _zoneRepetee, WDLayout _layout) {
		_zoneRepetee.layoutItem = _layout;
		return _layout;
	}

	static LayoutChampsZR getLayoutChampsZR(WDZoneRepetee _zoneRepetee) {
		return _zoneRepetee.layoutChampsZR;
	}

	static LayoutChampsZR setLayoutChampsZR(WDZoneRepetee _zoneRepetee, LayoutChampsZR _layout) {
		_zoneRepetee.layoutChampsZR = _layout;
		return _layout;
	}

	static WDLayout getLayoutItem(WDZoneRepetee _zoneRepetee) {
		return _zoneRepetee.layoutItem;
	}

	static boolean isEditionEnCours(WDZoneRepetee _zoneRepetee) {
		return _zoneRepetee.isLigneEnEdition();
	}

	static IdentifiedPropertyHolder getProprietes(WDZoneRepetee _zoneRepetee) {
		return _zoneRepetee.proprietes;
	}

	static Couleur getCouleurCellule(WDZoneRepetee _zoneRepetee) {
		return _zoneRepetee.couleurCellule;
	}

	static Couleur getCouleurCelluleSecondaire(WDZoneRepetee _zoneRepetee) {
		return _zoneRepetee.couleurCelluleSecondaire;
	}

	// Vrai si la couche des champs éditables est positionnée sur une ligne
	private boolean isLigneEnEdition() {
		// A negative overlay index means no row is being edited.
		return layoutChampsZR != null && layoutChampsZR.getIndice () >= 0;
	}

	protected int getIndiceDernierElement() {		
		// Converts the 0-based last visible position to 1-based, e.g. last visible 7 gives 8.
		return listView.getLastVisiblePosition ()+1;
	}

	protected int getIndicePremierElement() {
		// Negative positions are clamped to 0, so the result is at least 1.
		return Math.max(0, listView.getFirstVisiblePosition())+1;
	}
	
	
	public final int _getHauteurLigne () {		
		// A height stored by setHauteurLigne takes precedence over the default.
		Integer iHauteur = (Integer)proprietes.getValue (10, false);
		
		return iHauteur!=null?iHauteur:HAUTEUR_LIGNE_DEFAUT;
	}
	
	@Override
	public void ajouterSelection() {
		
	}
	
	@Override
	public void ajouterSelection(int[] indices) throws WDException { }
	
	@Override
	protected void appliquerCouleur(int _hColor) {
		// Only stored for rows to read; the list view itself is not changed.
		proprietes.setValue (2, ColorUtils.toColorObject (_hColor));
	}
	
	@Override
	protected void appliquerCouleurFond(int _hCouleurFond) {
		Couleur c = ColorUtils.toColorObject (_hCouleurFond);
		
		proprietes.setValue (3, c);
		
		listView.setBackgroundColor (c.getArgb());
				
		// The cache hint takes the colour only when it is fully opaque, e.g. alpha 255. A
		// translucent background such as alpha 128 gets a transparent hint, so the list's scroll
		// cache does not paint an opaque colour under the rows.
		if (Color.alpha (c.getArgb()) == 255) {
			listView.setCacheColorHint(c.getArgb());
		} else {
			listView.setCacheColorHint (Color.TRANSPARENT);
		}
	}
	
	@Override
	protected void appliquerCouleurFondTransparent() {
		proprietes.setValue (3, Couleur.getTransparent());
		listView.setCacheColorHint (Color.TRANSPARENT);
	}
	
	
	@Override
	protected void appliquerTransparent() {
		proprietes.setValue (2, Couleur.getTransparent());
	}
	
	@Override
	protected ZRModel creerModeleDonnees() {
		return new ZoneRepeteeModel (this);
	}
	
	protected ArrayAdapter creerModeleInterne(){
		return new ModeleDonneesZR(this, ActivityHolder.getActivity(), 0);
	}
	
	private ListView creerListView() {
		return new RepeteeListView (this, ActivityHolder.getActivity());
	}

	@Override
	public View getCompPrincipal() {
		return listView;
	}

	@Override
	public int getElementSelectionne(int _indice) {
		return -1;
	}
	
	@Override
	public WDEntier getHauteurLigne() {
		return new WDEntier (_getHauteurLigne());
	}
  
	@Override
	public String getInfoChampXY(int _x,int _y,boolean _bIgnorerScroll) {
		String sNomChampTrouve = "";

		int ligne = getInfoLigneXY (_x, _y, _bIgnorerScroll);
		if (ligne < 0) {
			return "";
		}
		
		// Converts the 1-based row to a child index among the visible rows, e.g. row 7 with first
		// visible 4 gives child 2.
		View cloneLigne = listView.getChildAt (ligne-1-listView.getFirstVisiblePosition ());
		if (cloneLigne == null) {
			return "";
		}
		// Screen coordinates are made list-relative first, then row-relative with the row's hit
		// rect.
		if (_bIgnorerScroll) {
			int[] absoluteLocation = new int[2];
			this.listView.getLocationOnScreen(absoluteLocation);
			_x -= absoluteLocation[0];
			_y -= absoluteLocation[1];
		}

		Rect r = new Rect ();
		cloneLigne.getHitRect (r);
		_x -= r.left;
		_y -= r.top;
		
		WDChamp champ=null;
		// Field hit rects are relative to their parent layout and are compared with row-local
		// coordinates. The first field that matches wins, and "" is returned when none does.
		for (Iterator iterator = this.champs.values().iterator(); iterator.hasNext();) {
			champ = (WDChamp) iterator.next();
			champ.getCompConteneur ().getHitRect (r);
			if(r.contains (_x, _y)) {
				// When the container is the main view, a hit on the container is enough. Otherwise
				// the point, made container-local, must also fall inside the main component.
				if(champ.getCompConteneur () == champ.getCompPrincipal ()) {
					sNomChampTrouve =  champ._getNom ();
					break;
				}
				else {
					int xConteneur = _x - r.left;
					int yConteneur = _y - r.top;
					champ.getCompPrincipal ().getHitRect (r);
					if(r.contains (xConteneur, yConteneur)) {
						sNomChampTrouve = champ._getNom ();
						break;	
					}
				}
			}
		}
		
		return sNomChampTrouve;
	}	                      

	@Override
	public int getInfoLigneXY(int _positionX, int _positionY, boolean _bIgnorerScroll) {

		if (_bIgnorerScroll) {
			int[] location = new int[2];
			this.listView.getLocationOnScreen(location);
			_positionX -= location[0];
			_positionY -= location[1];
		}
	
		// pointToPosition returns -1 when no row is under the point. A hit is made 1-based, e.g.
		// position 2 becomes 3.
		int numeroLigne = listView.pointToPosition(_positionX,_positionY);
		if (numeroLigne != -1) {
			numeroLigne += 1;
		}
		else{
			numeroLigne = -1;
		}
		return numeroLigne;

	}
	
	@Override
	public WDBooleen getMultiselection() {
		return new WDBooleen (isMultiselection());
	}

	@Override
	public int getNbElement() {
		return _getOccurrence();
	}

	@Override
	public int getNbElementSelectionne() {
		return 0;
	}

	@Override
	public int getNbLigneAffichee() {
		// Inclusive count: with 0-based first visible 3 and last visible 7, this gives 8-4+1 = 5.
		return getIndiceDernierElement()-getIndicePremierElement()+1;
	}
	
    @Override
    public  int getNbLigneVisible(boolean _nbLigneVisible) {
	    return getNbLigneAffichee ();
    }
    
    @Override
    protected int getNbTotalElement() {
    	return _getOccurrence ();
    }

	@Override
	public int getPosition() {
		return Math.max(1, getIndicePremierElement ());
	}

	@Override
	public void setPosition(int _nIndice) throws WDException {		
		// -1 stands for the current element; when there is none, nothing scrolls.
		if (_nIndice == -1) {
			_nIndice = getIndiceElementCourant();
			if (_nIndice==-1)
				return;
		}
		
		if(_isIndiceValide (_nIndice)){			
			listView.setSelection (_nIndice-1);
			DelayUtils.sleepDefault ();
		}

	}

	@Override
	protected boolean isChampFocusable() {
		return true;
	}

	@Override
	protected boolean isMultiselection() {
		return false;		
	}

	@Override
	public boolean isPositionSelectionnee(int _nIndice) {
		return false;
	}

	@Override
	protected boolean isSaisieEnCascadeAutorisee() {
		return false;
	}
	
	@Override
	protected boolean isScrollerHorizontalVisible() {
		return false;
	}	
	
	@Override
	public void onItemClick(AdapterView _source, View _cellule, int _nIndice, long _id) {
		// The selection is stored 1-based, then the edit overlay is refreshed.
		indiceSelection = _nIndice+1;
		if (layoutChampsZR != null) {
			layoutChampsZR.refresh ();
		}
		int etat = _getEtat();
		// Only states 0 and 1 react. A zone that is not in memory is cast to
		// AbstractZoneRepeteeFichier; with direct access, the adapter index is shifted by the
		// first visible record before positioning.
		if (etat==0 || etat==1) {			
			if (!isMemoire ()) {
				if (((AbstractZoneRepeteeFichier) this).isAccesDirect ()) {
					_nIndice = _nIndice - ((AbstractZoneRepeteeFichier) this).getPremierEnregVisible ();
				}
				((AbstractZoneRepeteeFichier) this).getScrollerFichier ().positionnerEnSelection (_nIndice, _nIndice, true);
			}
			
			appelPCode (33);
			FenetreManager.appelPCode (17);
			setModifie (true);
		}		
	}

	@Override
	public boolean onItemLongClick(AdapterView arg, View cellule, int _nIndice, long id) {
		// Records the selection and returns false, reporting the long press as not consumed.
		indiceSelection = _nIndice+1;
		return false;
	}	

	@Override
	public void redessinerCellule(int _nIndice) {
	}
	
	@Override
	public void release() {
		// The parent releases first. The overlay is released, while the template layout is only
		// dereferenced.
		super.release();
		
		listView = null;
		
		if (proprietes != null) {
			proprietes.clear();
			proprietes = null;
		}
		
		layoutItem=null;
		if (layoutChampsZR!=null) {
			layoutChampsZR.release();
			layoutChampsZR=null;
		}
		
		tailleZone=null;
		
		couleurCellule=null;
		couleurCelluleSecondaire=null;
	}	
	
	@Override
	public boolean restaurerValeur() {	
		// Selects the first row when there is one; it always returns false.
		if (_getOccurrence()>0) {
			setValeur (1);
		}
		return false;
	}
	
	protected void setCouleurCellule(int _hCouleur, int _hCouleur2, int _hCouleurEntetes,int couleurLigneEntete) {
		setCouleur (_hCouleur);
		
		listView.setCacheColorHint (Color.TRANSPARENT);
		
		// _hCouleur serves as both the control colour and the primary row colour. _hCouleur2 is
		// the alternate row colour that rows read through getCouleurCelluleSecondaire.
		couleurCellule = ColorUtils.toColorObject (_hCouleur);
		couleurCelluleSecondaire = ColorUtils.toColorObject (_hCouleur2);
	}
	
	@Override
	public void setHauteurLigne(int _nHauteur) {
		// Heights below 1 are ignored. Before the window is created the value is scaled by
		// DisplayUtils.scaleToScreen; afterwards it is stored as given.
		if (_nHauteur<1){
			return;
		}
		if (!isFenetreCree ()) {			
			_nHauteur = DisplayUtils.scaleToScreen(_nHauteur);
		} 
		proprietes.setValue (10, new Integer (_nHauteur));
	}
	
	protected void setModeAscenseur(int _numLettreMode, int _complement) {
		
	}
	
	protected void setModeSelection(int _numLettreMode) {
		
	}

	@Override
	public void setMultiselection(boolean _bValeur) {
	}
	
	protected void setStyleSeparateurHorizontaux(int _iStyleLigne, int _iCouleur) {
		// Style 0 removes the divider and 1 draws a 1-pixel line in the converted colour; any
		// other style leaves the divider unchanged.
		switch(_iStyleLigne) {
			case 0:
				listView.setDivider (null);
				break;
			case 1:
				ColorDrawable couleurSeparateur = new ColorDrawable(ColorUtils.toSwappedArgbInt (_iCouleur));
				listView.setDivider (couleurSeparateur);
				listView.setDividerHeight (1);
				break;
		}
	}

	@Override
	public void setTailleChamp(int _largeur, int _hauteur, boolean _bRedessiner) {
		super.setTailleChamp (_largeur, _hauteur, _bRedessiner);
				
		// The first call only records the size, so there is no delta to apply yet.
		if (tailleZone==null) {
			tailleZone= new Dimension(_largeur, _hauteur);
			return;
		}
		
		// Each field and its zone clone are anchored by the width delta, e.g. 300 to 340 passes
		// 40. A change in height alone is not recorded.
		int diffLargeur = _largeur-tailleZone.m_nLargeur;
		if (diffLargeur!=0) {
			WDChamp champ = null;
			for (Iterator iterator = this.champs.values().iterator(); iterator.hasNext();) {
				champ = (WDChamp) iterator.next();

				if (champ != null) {
					champ.ancrer(diffLargeur,0,0,0,false);
					if (champ.getCloneZR()!=null) {
						champ.getCloneZR().ancrer(diffLargeur,0,0,0,false);
					}
				}
			}
			
			tailleZone.m_nLargeur= _largeur;
			tailleZone.m_nHauteur=_hauteur;
			
			if (layoutItem!=null) {
				// Adding MeasureSpec.EXACTLY to a size forms an exact measure spec, as
				// makeMeasureSpec would for sizes in range. Template and overlay are re-laid out
				// at list width and row height.
				layoutItem.measure(listView.getLayoutParams().width +MeasureSpec.EXACTLY, _getHauteurLigne() + MeasureSpec.EXACTLY);
				layoutItem.layout(0, 0, listView.getLayoutParams().width, _getHauteurLigne());
			}
			
			if (layoutChampsZR!=null) {
				layoutChampsZR.refresh();
				layoutChampsZR.measure(listView.getLayoutParams().width +MeasureSpec.EXACTLY, _getHauteurLigne() + MeasureSpec.EXACTLY);
				layoutChampsZR.layout(0, 0, listView.getLayoutParams().width, _getHauteurLigne());
			}
		}
	}		

	@Override
	public void setValeur(int _position) {
		// Valid positions run from 1 to the element count. Anything else clears the selection to
		// -1 without scrolling.
		if (_position>0 && _position<=getNbElement()) {
			indiceSelection = _position;
			listView.setSelection (_position-1);
		}
		else{
			indiceSelection = -1;
		}
	}
	
	@Override
	public void supprimerElementSelectionne() {
		int iIndice = getIndiceElementCourant();
		if (iIndice >= 0) {
			supprimerElementA (iIndice);
		}
		
	}
	
	@Override
	public void supprimerSelection() {
		
	}
	
	@Override
	public void supprimerSelection(int[] indices) throws WDException { 
		
	}

/**
 * ArrayAdapter subclass whose getView builds rows itself, so the resource id 0 is not used to
 * inflate rows.
 */
public static class ModeleDonneesZR extends ArrayAdapter {

	final WDZoneRepetee zoneRepetee;
	
	public ModeleDonneesZR(WDZoneRepetee _zoneRepetee, Context _context, int _nIdRessource) {
		super(_context, _nIdRessource);
		
		zoneRepetee = _zoneRepetee;
	}

	@Override
	public View getView(int _nIndiceItem, View _cloneItem, ViewGroup _src) {
		// A null _cloneItem means there is no recycled view, so a new row view is created;
		// otherwise the recycled view is reused.
		boolean bNouvelItem = _cloneItem == null;
		RepeatedItemView vueItem;
		
		// Flag set while a row is built; the finally block resets it even if building throws.
		zoneRepetee.affichageEnCours=true;
		try {
			if(bNouvelItem) {
				vueItem = new RepeatedItemView(zoneRepetee, ActivityHolder.getActivity());
				// The template is built only once. Each field's real view moves into it, and each
				// editable field gets a clone that starts hidden in the overlay.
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
								champClone.appliquerVisibilite(false);
							}
						}
					}
					if (WDZoneRepetee.getLayoutChampsZR(zoneRepetee)!=null) {
						// The overlay is added before the template, so in this FrameLayout the
						// template is drawn above it. The template stays invisible and has no
						// background.
						vueItem.addView(WDZoneRepetee.getLayoutChampsZR(zoneRepetee), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					}
					WDZoneRepetee.getLayoutItem(zoneRepetee).setVisibility(View.INVISIBLE);
					WDZoneRepetee.getLayoutItem(zoneRepetee).setBackgroundDrawable(null);
					vueItem.addView(WDZoneRepetee.getLayoutItem(zoneRepetee), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				}
				vueItem.requestLayout();
				
			} else {
				vueItem = (RepeatedItemView)_cloneItem;
			}
			
			// When the overlay lives in this recycled view but edits a different row index, it is
			// refreshed.
			if (WDZoneRepetee.isEditionEnCours(zoneRepetee) && WDZoneRepetee.getLayoutChampsZR(zoneRepetee).getParent()==vueItem) {
				if (_nIndiceItem!=WDZoneRepetee.getLayoutChampsZR(zoneRepetee).getIndice()) {
					WDZoneRepetee.getLayoutChampsZR(zoneRepetee).refresh();
				}
			}
			
			Integer iHauteur=(Integer)WDZoneRepetee.getProprietes(zoneRepetee).getValue(10, false);
			int hauteurLigne = iHauteur!=null?iHauteur:40;
			WDAbstractZoneRepetee.WDItemZR itemInterne = (WDAbstractZoneRepetee.WDItemZR)getItem(_nIndiceItem);
			if (itemInterne!=null) {
							
				
				// The row-display pcode runs at most once per item, because the flag is set before
				// the call. For file items, the connection is first positioned at the item's
				// record. Timing is disabled during the call and restored in finally.
				if (zoneRepetee.isPCodeAffichageLigne() && !itemInterne.isCelluleAffichee()) {
					itemInterne.setCelluleAffichee (true);
					zoneRepetee.setCellulePaintEnCours (_nIndiceItem);
					try {
						DelayUtils.ms_bTemporisationActive = false;
						if(itemInterne.isItemFichier ()){
							int nNumCours = ((ItemZoneRepeteeFichier)itemInterne).getPositionFichier ();
							((AbstractZoneRepeteeFichier)zoneRepetee).getScrollerFichier ().getConnexion ().positionner (nNumCours, 2);
						}
						
						zoneRepetee.appelPCode (21);
					}finally{
						DelayUtils.ms_bTemporisationActive = true;					
					}
					
				}
				
				// A per-item height under style key 10 overrides the zone height only for memory
				// zones or file zones without direct access.
				if (zoneRepetee.isMemoire() || !((AbstractZoneRepeteeFichier)zoneRepetee).isAccesDirect()){
					Integer iHauteurZR = (Integer)itemInterne.getInfoStyle(10);
					if (iHauteurZR != null) {
						hauteurLigne = iHauteurZR;
					}					
				}
				vueItem.m_nIndiceItem = _nIndiceItem;
			}
			
			// The height is applied even when the item is null, in which case the zone height or
			// 40 is used.
			vueItem.setRowHeight(hauteurLigne);
		} finally {
			zoneRepetee.affichageEnCours=false;
		}

		return vueItem;
	}	
}
}
