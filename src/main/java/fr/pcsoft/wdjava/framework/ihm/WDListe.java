/*
 * Shows a single-selection list backed by a WDListeView from creerComposantPrincipal and a
 * ListeRenderer from creerRenderer. The constructor sets this object as the item click and
 * long-click listener unless one is already set, and removes the row divider. A click stores a
 * 1-based index in indiceSelection and, when _getEtat() returns 0, runs the click code, calls
 * FenetreManager and marks the field modified. Background colour changes also update the list's
 * cache colour hint, and getInfoXY maps a point to a 1-based row number.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.color.Couleur;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDListe extends WDListeEtCombo implements AdapterView.OnItemClickListener , 
                                                       AdapterView.OnItemLongClickListener {
   /**
    * Message key for the type name, decoded at class load by decodeChars.
    */
   private static String nomTypeKey = decodeChars(toKeyChars(""));

	public WDListe() {
		super();
		// A listener already set on the component is kept; this object only fills an empty slot.
		if ( composantPrincipal.getOnItemClickListener() == null ) {
			composantPrincipal.setOnItemClickListener( this );			
		}
		if ( composantPrincipal.getOnItemLongClickListener() == null ) {
			composantPrincipal.setOnItemLongClickListener( this );
		}
		((ListView)composantPrincipal).setDivider( null );
	}
	
	@Override
	public void ancrer(int ancrageX, int ancrageY, int largeurR, int hauteurR, boolean forcer) {
		super.ancrer(ancrageX, ancrageY, largeurR, hauteurR, forcer);
	}
	
	@Override
	protected void appliquerCouleurFond( int codeCouleur ) {
		super.appliquerCouleurFond(codeCouleur);
		Couleur c = ColorUtils.toColorObject( codeCouleur );
		// An opaque colour is set as the cache colour hint that ListView uses while scrolling;
		// when ObjetAPCode.flag is non-zero, or the colour has any transparency, the hint is reset
		// to 0 so the real background shows.
		if ( Color.alpha(c.getArgb()) == 255 ) {
			((ListView)composantPrincipal).setCacheColorHint( c.getArgb() );
			if ( ObjetAPCode.flag == 0) {
				return;
			}
		}
		((ListView)composantPrincipal).setCacheColorHint( 0 );
	}
	
	@Override
	protected void appliquerCouleurFondTransparent() {
		// A transparent background needs a zero cache colour hint, or scrolling rows would be
		// painted over a solid colour.
		super.appliquerCouleurFondTransparent();
		((ListView)composantPrincipal).setCacheColorHint( 0 );
	}
	
	@Override
	public boolean isListe() {
		return true;
	}
	
	@Override
	protected boolean isMultiselection() {
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View viewRow, int iIndice, long nu) {
		indiceSelection = iIndice + 1; // Case 1 en programmation
		// The click actions run only when _getEtat() returns 0, but the selection index is updated
		// in every state.
		if ( _getEtat() == 0 ) {
			appelPCode(33);
			FenetreManager.appelPCode(17);
			setModifie(true);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View viewRow, int iIndice, long nu) {
		indiceSelection = iIndice + 1; // Case 1 en programmation
		// Returning false leaves the long click unconsumed, so Android goes on with its default
		// handling, such as a context menu.
		return false;
	}
	
	@Override
	protected AdapterView creerComposantPrincipal() {
		return new WDListeView( this , ActivityHolder.getActivite() );
	}
	
	@Override
	protected RendererListeBase creerRenderer( Context context ) {
		return new ListeRenderer( this , context );
	}
	
	public int getInfoXY(int posX, int posY, boolean surEcran) {
		ListView l = ((ListView)composantPrincipal);
		// Screen coordinates are shifted by the list's position on screen to make them local to
		// the view.
		if ( surEcran ) {
			int[] location = new int[2];
			l.getLocationOnScreen( location );
			posX -= location[0];
			posY -= location[1];
		}
		// pointToPosition gives a 0-based row, or -1 when no row is hit, and the result is made
		// 1-based: a point on the third row gives 2, then 3, while a miss stays -1.
		posX = l.pointToPosition( posX, posY );
		if (posX != -1)
		   posX++;
		else
		   posX = -1;
		return posX;
	}
	
	@Override
	public WDBooleen getMultiselection() {
		// Reports isMultiselection, which is fixed to false in this type.
		return new WDBooleen( isMultiselection() );
	}
	
	@Override
	public void setMultiselection(boolean multiselection) {
	}
	
	@Override
	public String getNomType() {
		return WDMSG.getAltMessage(nomTypeKey);
	}
	
   /**
    * Same in-place XOR decoding as WDJauge.decodeChars, with its own five-step key cycle, interned
    * afterwards.
    */
   private static String decodeChars(char[] message) {
      final int len = message.length;

      int padding = 9;
      char ch = 0;
      for (int i = 0; len > i; ++i) {
         ch = message[i];
         switch (i % 5) {
            case 0:
               padding = 40;
               break;
            case 1:
               padding = 22;
               break;
            case 2:
               padding = 119;
               break;
            case 3:
               padding = 37;
               break;
            default:
               padding = 60;
               break;
         }
         message[i] = (char) (ch ^ padding);
      }

      return new String(message).intern();
   }

   /**
    * Only a one-char array is changed, XORed with 60 before decoding.
    */
   private static char[] toKeyChars(String str) {
      char[] keys = str.toCharArray();
      if (keys.length == 1) {
         keys[0] ^= 60;
      }

      return keys;
   }
}
