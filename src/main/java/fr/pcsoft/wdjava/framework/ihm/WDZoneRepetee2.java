/*
 * Repeated-zone control drawn as an Android ListView. The constructor creates the list view and
 * the data model, plugs the model's adapter into the list, and adds the list to the container
 * component. Rows are built by the adapter from creerModeleInterne at the height held in property
 * 10 of proprietes, while colors go to properties 2 and 3. Indexes exposed to callers are 1-based
 * and ListView positions are 0-based, so most methods add or subtract one. Multi-selection is not
 * supported: isMultiselection returns false and the selection-list methods do nothing.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.geometry.Dimension;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ihm.style.property.IdentifiedPropertyHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.DelayUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.DisplayUtils;
import fr.pcsoft.wdjava.framework.ihm.zr.WDModeleDonnees;

import java.util.Collection;

public class WDZoneRepetee2 extends WDAbstractZoneRepetee implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Used when property 10 is unset; unlike heights given before the window exists, it is not
	 * scaled to the screen.
	 */
	private static final int HAUTEUR_LIGNE_DEFAUT = 40;
	
	/**
	 * Keyed properties of the control: 2 holds the color, 3 the background color, and 10 the row
	 * height as an Integer.
	 */
	private IdentifiedPropertyHolder proprietes = new IdentifiedPropertyHolder();

	/**
	 * Created by the field initializer, which runs before the constructor body, so the constructor
	 * can attach the adapter and add the list.
	 */
	protected ListView listView = creerListView();
	
	/**
	 * One layout holding the zone's fields, created by the adapter on its first new row; it is not
	 * copied per row.
	 */
	private WDLayout layout = null;
	/**
	 * Last size passed to setTailleChamp, used to work out width changes; null until the first
	 * call.
	 */
	private Dimension dimensions = null;
	
	private Couleur couleurCellule = Couleur.transparente();
	private Couleur couleurFondCellule = Couleur.transparente();
	
	/**
	 * List position whose empty row last received the shared layout on touch; -1 until a row is
	 * touched.
	 */
	private int indicePositionTouchee=-1;
	
	public WDZoneRepetee2() {
		// On crée le modèle et on l'initialise
		modeleDonnees=creerModeleDonnees();
		// The model's adapter feeds the list, and the list is then added to the container so it
		// appears on screen.
		listView.setAdapter((ListAdapter)modeleDonnees.getAdaptateur());
		((ViewGroup)getCompConteneur()).addView(listView);
		
		// On installe les listeners de clic s'ils ne sont pas déjà définis
		if (listView.getOnItemClickListener()==null)
			listView.setOnItemClickListener(this);
		if (listView.getOnItemLongClickListener()==null)
			listView.setOnItemLongClickListener(this);
	}

	private ListView creerListView() {
		return new WDZoneRepeteeListView(this, ActivityHolder.getActiviteCourante());
	}
  
	@Override
	protected WDModeleDonnees creerModeleDonnees() {
    return new ZoneRepeteeModel2(this);
	}
	
	/**
	 * The zero resource id is never inflated, because the adapter overrides getView and builds its
	 * rows itself.
	 */
	protected ArrayAdapter creerModeleInterne() {
		return new WDZoneRepetee2$ModeleDonneesZR(this, ActivityHolder.getActiviteCourante(),0);
	}
	
	@Override
	protected boolean isSaisieEnCascadeAutorisee() {
	  return false;
	}

	/**
	 * Releases the parent first, then drops the list, layout and colors; the properties are reset
	 * before being dropped. Methods such as setValeur dereference listView, so they must not be
	 * called after release.
	 */
	@Override
	public void release() {
		super.release();

		listView=null;

		if (proprietes!=null) {
			proprietes.reset();
			proprietes=null;
		}
		layout = null;
		dimensions = null;
		couleurCellule = null;
		couleurFondCellule = null;
	}
  
	@Override
	public void redessinerCellule(int nIndiceColonne) {
	}

	@Override
	public String getInfoChampXY(int x, int y, boolean isModeImpression) {
	  return "";
	}

	/**
	 * Accepts 1-based indexes from 1 to the element count; for example 3 selects list position 2.
	 * Any other value, including 0, sets the current index to -1.
	 */
	@Override
	public void setValeur(int nNouvelleValeur) {
    if(nNouvelleValeur>0 && nNouvelleValeur<=getNbElement()) {
      indiceCourant = nNouvelleValeur;
      listView.setSelection(nNouvelleValeur-1);
      if (ObjetAPCode.flagBoucle == 0) {
        return;
      }
    }
    indiceCourant = -1;
	}

	protected void setModeSelection(int nTypeSelection) {
	}

	protected void setModeAscenseur(int nScrollH, int nScrollV) {
	}

	@Override
	protected boolean isChampFocusable() {
	  return true;
	}
	
	@Override
	public boolean isPositionSelectionnee(int nIndicePosition) {
	  return false;
	}

	/**
	 * Style 0 removes the separator, and style 1 draws a one-pixel line in the given color after
	 * swapping it to ARGB order; other styles change nothing.
	 */
	protected void setStyleSeparateurHorizontaux(int cStyle, int nCouleur) {
	  final ListView oControl = listView;
	  switch(cStyle) {
	    case 0:
	      oControl.setDivider(null);
	      if (ObjetAPCode.flagBoucle == 0) {
	        break;
	      }
	    case 1:
	      oControl.setDivider(new ColorDrawable(ColorUtils.toSwappedArgbInt(nCouleur)));
	      oControl.setDividerHeight(1);
	    break;
	  }
	}

	/**
	 * A cache color hint of 0 makes the list redraw its real background while scrolling instead of
	 * filling with a solid color.
	 */
	protected void setCouleurCellule(int nCelluleFontColor, int nFondCellule, int nCouleurQuadrillageHorizontal, int nCouleurQuadrillageVertical) {
	  setCouleur(nCelluleFontColor);
	  listView.setCacheColorHint(0x00000000);
	  couleurCellule=ColorUtils.toColorObject(nCelluleFontColor);
	  couleurFondCellule=ColorUtils.toColorObject(nFondCellule);
	}

  /**
   * The first call only records the size. Later calls shift the fields by the width difference,
   * store the new size, and re-lay the shared layout at the list width and the row height. For
   * example, growing from 300 to 340 anchors the fields by 40. A change in height alone updates
   * nothing, because only the width difference is tested.
   */
  @Override
	public void setTailleChamp(int nSizeRaw, int nSizeCol, boolean bWithMultiplication) {
    final int nPcodeBoucle = ObjetAPCode.flagBoucle ;
    super.setTailleChamp(nSizeRaw, nSizeCol, bWithMultiplication);
		if ( this.dimensions == null ) {
			this.dimensions = new Dimension( nSizeRaw, nSizeCol );
      if ( nPcodeBoucle == 0 ) {
        return  ;
      }
		}
		int nDiffLg = nSizeRaw - this.dimensions.m_nLargeur ;
		if( nDiffLg != 0 ) {
		  for (WDChamp oChamp : (Collection<WDChamp>) champs.values()) {
        if(oChamp!=null) {
          oChamp.ancrer(nDiffLg, 0, 0, 0, false);
        }
        if ( nPcodeBoucle != 0 ) {
          break ;
        }
			}
			this.dimensions.m_nLargeur = nSizeRaw ;
			this.dimensions.m_nHauteur = nSizeCol ;
			if(this.layout != null) {
        this.layout.layout(0, 0, this.listView.getWidth(), _getHauteurLigne()) ;
			}
		}
	}
	
  @Override
  protected void appliquerTransparent() {
      proprietes.setValue(2,Couleur.transparente());
  }

  @Override
	protected void appliquerCouleur(int nCouleur) {
	  proprietes.setValue(2,ColorUtils.toColorObject(nCouleur));
	}

	/**
	 * Stores the color in property 3 and paints the list with it. Only a fully opaque color (alpha
	 * 0xFF) is used as the cache color hint; any translucent color falls back to 0, so scrolling
	 * never paints a wrong solid fill.
	 */
	@Override
	protected void appliquerCouleurFond(int nCouleurFond) {
		Couleur couleur=ColorUtils.toColorObject(nCouleurFond);
	  proprietes.setValue(3,couleur);
		listView.setBackgroundColor(couleur.getArgb());
		if (Color.alpha(couleur.getArgb())==0xFF) {
			listView.setCacheColorHint(couleur.getArgb());
			if (ObjetAPCode.flagBoucle == 0) {
				return;
			}
		}
		listView.setCacheColorHint(0);
	}	
	
	@Override
	protected void appliquerCouleurFondTransparent(){
	  proprietes.setValue(3,Couleur.transparente());	      
		listView.setCacheColorHint(0);
	}
	@Override
	public int getNbElement() {
	  return _getOccurrence();
	}

  /**
   * Counts the rows from the first to the last visible one, inclusive: positions 4 to 9 give 6.
   */
  @Override
	public int getNbLigneAffichee() {
    return getIndiceDernierElement()-getIndicePremierElement()+1;
	}

  @Override
	public int getElementSelectionne(int nPosition) {
		return -1;
	}

  @Override
	public int getNbElementSelectionne() {
	  return 0;
	}

  @Override
	public void supprimerElementSelectionne() {
	}

  @Override
	public void supprimerSelection() {
	}

  @Override
	public void ajouterSelection() {
	}

	/**
	 * Stores the 1-based index of the clicked row. Only when the state is 0 or 1 does it run the
	 * zone's code 33, then the parent window's code 17, and mark the zone modified.
	 */
	@Override
	public void onItemClick(AdapterView oAdapterView, View oItemView, final int nIndiceLigne, long lID) {
		indiceCourant=nIndiceLigne+1;
    final int nMode=_getEtat();
    if(nMode==0||nMode==1) {
      if (!isMemoire()) {
      }
      appelPCode(33);
      fenetreMere.appelPCode(17);
      setModifie(true);
    }
	}

	/**
	 * Records the 1-based index and returns false, so the long press is not consumed and the list
	 * may still handle it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView oAdapterView, View oItemView, int nIndiceLigne, long lID) {
		indiceCourant=nIndiceLigne+1;
		return false;
	}

  @Override
	public void setMultiselection(boolean bMulti) {
	}

  @Override
	protected boolean isMultiselection() {
	  return false;
	}
  @Override
	public WDBooleen getMultiselection() {
    return new WDBooleen(isMultiselection());
	}

  /**
   * -1 stands for the current element, and when there is none nothing moves. A valid 1-based index
   * scrolls the list to position index-1 and then waits the default delay.
   */
  @Override
  public void setPosition(int nIndice) throws WDException {
    if(nIndice==-1) {
      nIndice=getIndiceElementCourant();
      if(nIndice==-1) {
        return;
      }
    }
    if (_isIndiceValide(nIndice)) {
      listView.setSelection(nIndice-1);
      DelayUtils.sleepDefault();
    }
  }

  /**
   * Returns the 1-based first visible row, never below 1.
   */
  @Override
  public int getPosition() {
    return Math.max(1,getIndicePremierElement());
  }

  @Override
  public void ajouterSelection(int[] tabElementSelectionne) throws WDException {
    
  }

  @Override
  public void supprimerSelection(int[] tabElementSelectionne) throws WDException {
    
  }

  /**
   * Clamps the first visible position at 0 before the 1-based shift, so the result is at least 1.
   */
  protected int getIndicePremierElement() {
    return Math.max(0,listView.getFirstVisiblePosition())+1;
  }

  protected int getIndiceDernierElement() {
    return listView.getLastVisiblePosition()+1;
  }

  /**
   * In relative mode the point is shifted by the list's on-screen origin; for example, (150, 420)
   * on a list at (50, 300) becomes (100, 120). Returns the 1-based row under the point, or -1 if
   * there is none.
   */
  @Override
  public int getInfoLigneXY(int nX, int nY, boolean bPositionRelative) {
    if (bPositionRelative) {
      int pTabListView[]=new int[2];
      listView.getLocationOnScreen(pTabListView);
      nX-=pTabListView[0];
      nY-=pTabListView[1];
    }
    
    int nIndiceItem=listView.pointToPosition(nX, nY);
    if(nIndiceItem!=AdapterView.INVALID_POSITION) {
      return nIndiceItem+1;
    }
    return -1;
  }

  /**
   * Values below 1 are ignored. Before the window exists, heights are scaled to the screen; after
   * that they are stored as given, and rows read them on their next getView.
   */
  @Override
  public void setHauteurLigne(int nNouvelleHauteur) {
    if (nNouvelleHauteur>=1) {
      if (!isFenetreCree()) {
        nNouvelleHauteur=DisplayUtils.scaleToScreen(nNouvelleHauteur);
      }
      proprietes.setValue(10,new Integer(nNouvelleHauteur));
    }
  }

  public final int _getHauteurLigne(){
    Integer oInt=(Integer)proprietes.getProperty(10);
    return (oInt!=null?oInt.intValue():HAUTEUR_LIGNE_DEFAUT);
  }

  @Override
  public WDEntier getHauteurLigne() {
    return new WDEntier(_getHauteurLigne());
  }

  /**
   * Retourne l'objet contentant les propiétés associées au champ.
   *
   * @return Une instance de l'objet contenant les informations sur le champ.
   */
  protected IdentifiedPropertyHolder getProprietes(){
    return this.proprietes;
  }

  /**
   * Selects the first row when the zone has any, and always reports false.
   */
  @Override
  public boolean restaurerValeur() {
    if (_getOccurrence()>0) {
      setValeur(1);
    }
    return false;
  }
  
  WDLayout getLayout(){
    return this.layout;
  }
  
  void setLayout(WDLayout layout){
    this.layout = layout;
  }
  
  void setIndicePositionTouchee(int positionTouchee){
    this.indicePositionTouchee = positionTouchee;
  }
  
  @Override
  protected boolean isScrollerHorizontalVisible() {
    return false;
  }
  
  @Override
  public View getCompPrincipal() {
    return listView;
  }

  
  Couleur getCouleurFondCellule(){
    return this.couleurFondCellule;
  }
  
  Couleur getCouleurCellule(){
    return this.couleurCellule;
  }

/**
 * The flag is ignored, so this gives the same count as getNbLigneAffichee.
 */
@Override
public int getNbLigneVisible(boolean visible) {
	return getNbLigneAffichee();
}

@Override
protected int getNbTotalElement() {
	return _getOccurrence();
}
}
