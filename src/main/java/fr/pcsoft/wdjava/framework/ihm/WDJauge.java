/*
 * Holds an integer value kept between a lower and an upper bound and shows it through a JaugeView,
 * which the constructor creates and adds to the container view. Setters clamp or check values
 * against the bounds and call repeindreChamp when the state changes. Package-level static readers
 * expose orientation, value and bounds from an instance. The foreground image and the background
 * image each keep a name plus a packed long of width, height and mode, so setting only a new name
 * reuses the last size and mode. Background colour changes are skipped while a drawable other than
 * a colour is the background.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.cache.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.cache.ScaledBitmapDrawable;
import fr.pcsoft.wdjava.framework.ihm.image.ImageFlags;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.ValueConverter;

public class WDJauge extends ChampAbstrait {   
   /**
    * Message keys decoded once at class load: index 0 gives the type name, and indices 1 and 2
    * build the error reported by setValeurInitiale.
    */
   private static String[] nomTypeKeys = {
       decodeChars(toKeyChars("")),
       decodeChars(toKeyChars("")),
       decodeChars(toKeyChars(""))};

	/**
	 * Value restored by raz and set through setValeurInitiale.
	 */
	private int valeurInitiale = 0;
	/**
	 * Current value, held within borneMin..borneMax by setValeur.
	 */
	private int valeur         = 0;
	private int borneMax       = 0;
	private int borneMin       = 0;
	
	private String image   = null;
	/**
	 * Packed width, height and mode of the foreground image, written by
	 * setImage(String,int,int,int) and read back by setImage(String).
	 */
	private long imageFlags  = ImageFlags.getVersion();
	
	private String imageFond   = null;
	/**
	 * Packed width, height and mode of the background image, used by the two setImageFond
	 * overloads in the same way.
	 */
	private long imageFondFlags  = ImageFlags.getVersion();
	
	/**
	 * True when setParamJauge received orientation type 1.
	 */
	private boolean vertical = false; 
	
	private JaugeView compPrincipal = null;
	
	public WDJauge() {
		super();
		// The view takes this instance and the current activity, and becomes a child of the
		// container returned by getCompConteneur.
		compPrincipal = new JaugeView( this, ActivityHolder.getActivite() );
		((ViewGroup)getCompConteneur()).addView( compPrincipal);
	}
	
	/**
	 * These static package readers take the instance as an argument and expose private state
	 * without public getters.
	 */
	static boolean isVertical( WDJauge j ) {
		return j.vertical;
	}
	
	static int getValeurCourante( WDJauge j ) {
		return j.valeur;
	}
	
	static int getBorneMinValue( WDJauge j ) {
		return j.borneMin;
	}
	
	static int getBorneMaxValue( WDJauge j ) {
		return j.borneMax;
	}
	
	@Override
	protected boolean isChampFocusable() {
		return false;
	}
	
	@Override
	protected void appliquerCouleur(int couleur) {
      // The colour code is converted by ColorUtils.toSwappedArgbInt before it reaches the view.
      compPrincipal.setCouleur(ColorUtils.toSwappedArgbInt(couleur));
   }
   
   @Override
   protected void appliquerCouleurFond(int couleur) {
      // A null background or a ColorDrawable may be replaced; any other drawable is left in place.
      if ( compPrincipal.getBackground() != null &&
            !( compPrincipal.getBackground() instanceof ColorDrawable ) ) {
         // Si on a une image, on ne change pas la couleur de fond, c'est la version 
         // image qui prime
         return;
      }
      super.appliquerCouleurFond(couleur);
   }
   
   @Override
   protected void appliquerCouleurFondTransparent() {
      if ( compPrincipal.getBackground() != null &&
            !( compPrincipal.getBackground() instanceof ColorDrawable ) ) {
         // Si on a une image, on ne change pas la couleur de fond, c'est la version 
         // image qui prime
         return;
      }
      super.appliquerCouleurFondTransparent();
   }
      
   @Override
   protected void appliquerTransparent() {
      // Transparency sets the drawn colour to 0 and leaves the background alone.
      compPrincipal.setCouleur( 0 );
   }
   
	public WDObjet getBorneMax() {
		return new WDEntier( borneMax );
	}

	public WDObjet getBorneMin() {
		return new WDEntier( borneMin );
	}

	@Override
	public View getCompPrincipal() {
		return compPrincipal;
	}
	
	public WDEntier getCouleurJauge() {
		return getCouleur();
	}

	@Override
	public WDChaine getImage() {		
		return new WDChaine( ImageFlags.identity(image) );
	}

	public WDChaine getImageFond() {
		return new WDChaine( ImageFlags.identity(imageFond ));
	}
	
	@Override
	public String getNomType() {
		return WDMSG.getAltMessage(nomTypeKeys[0] );
	}

	@Override
	public WDObjet getValeur() {
		return new WDEntier( valeur );
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDEntier( valeurInitiale );
	}

	public WDBooleen getVertical() {
		return new WDBooleen( vertical );
	}
	
	@Override
	public void raz(boolean bForcer) {
		// bForcer is not read; the value goes back to valeurInitiale, clamped by setValeur.
		setValeur( valeurInitiale );
	}
	
	@Override
	public void release() {
		super.release();
		// The null check lets a second release call pass once the view has been dropped.
		if ( compPrincipal != null ) {
		   compPrincipal.release();
			compPrincipal = null;
		}
		image = null;
		imageFond = null;
	}

	public void setBorneMax(int borneMax) {
		int temp = this.borneMax;
		// The maximum must stay strictly above the minimum, and a smaller or equal value is
		// ignored: with borneMin 10, setBorneMax(10) leaves the maximum unchanged.
		if ( borneMax > borneMin ) {
			this.borneMax = borneMax;
		}
		if ( borneMax != temp ) {
			repeindreChamp();
		}
	}

	public void setBorneMax(String borneMax) {
		setBorneMax( ValueConverter.parseInteger(borneMax) );
	}

	public void setBorneMin(int borneMin) {
		int temp = this.borneMin;
		// The same rule in reverse: the minimum must stay strictly below the maximum, so with
		// borneMax 100, setBorneMin(100) is ignored.
		if ( borneMin < borneMax ) {
			this.borneMin = borneMin;
		}
		if ( borneMin != temp ) {
			repeindreChamp();
		}
	}

	public void setBorneMin(String borneMin) {
		setBorneMin( ValueConverter.parseInteger(borneMin) );
	}

	public void setCouleurJauge(int couleurJauge) {
		setCouleur(couleurJauge);
	}

	@Override
	public void setImage(String nomImage) {
      // Reuses the stored settings: bytes 24 and 16 are joined back into the mode, byte 8 is
      // passed as the height and byte 0 as the width, in the order mode, height, width.
      setImage( nomImage,
            ImageFlags.combineFlags(ImageFlags.getByte( imageFlags, 24 ),
                  ImageFlags.getByte( imageFlags, 16 )),
                  ImageFlags.getByte( imageFlags, 8 ),
                  ImageFlags.getByte( imageFlags, 0 ) );		
	}
	
	protected void setImage(String nomImage, int mode, int height, int width) {
      Drawable fond = null;
      
      // A null or empty name sets the stored name to an empty string; when ObjetAPCode.flag is 0,
      // no drawable is loaded.
      if (nomImage == null || nomImage.equals(""))
      {
         image = "";
         if ( ObjetAPCode.flag == 0)
         {
            fond = null;
         }
         else
         {
            image = nomImage;
            fond = ImageLoader.loadScaledImage(nomImage,width,height,true);
         }
      }
      else
      {
         image = nomImage;         
         fond = ImageLoader.loadScaledImage(nomImage,width,height,true);
      }
      
      // Only a ScaledBitmapDrawable receives the display mode; other drawables are used as loaded.
      if (fond != null && fond instanceof ScaledBitmapDrawable)
         ((ScaledBitmapDrawable)fond).applyMode(mode);
      
      compPrincipal.setImage(fond);
      
		// octets : 0 largeur, 8 hauteur, 16 et 24 mode
		imageFlags = ImageFlags.setByte( imageFlags, 0, (byte) width );
		imageFlags = ImageFlags.setByte( imageFlags, 8, (byte) height );
		// The mode is stored split over two bytes through decodeFlags and mapFlagToCode, and
		// combineFlags joins them again on the next setImage(String).
		imageFlags = ImageFlags.setByte( imageFlags, 16, (byte) ImageFlags.decodeFlags(mode) );
		imageFlags = ImageFlags.setByte( imageFlags, 24, (byte) ImageFlags.mapFlagToCode(mode) );
	}
	
	public void setImageFond(String nomImage) {
      // Reuses the packed settings in the same way as setImage(String), but reads them from
      // imageFondFlags.
      setImageFond( nomImage,
            ImageFlags.combineFlags(ImageFlags.getByte( imageFondFlags, 24 ),
                  ImageFlags.getByte( imageFondFlags, 16 )),
            ImageFlags.getByte( imageFondFlags, 8 ),
            ImageFlags.getByte( imageFondFlags, 0 ) );
	}
	
	protected void setImageFond(String nomImage, int mode, int height, int width) {
      Drawable fond = null;
      // The flag is read once, so the name handling and the colour step below see the same value.
      int flag = ObjetAPCode.flag; 
      if (nomImage == null || nomImage.equals(""))
      {
         imageFond = "";
         if ( flag == 0)
         {
            fond = null;
         }
         else
         {
            imageFond = nomImage;
            fond = ImageLoader.loadScaledImage(nomImage,width,height,true);
         }
      }
      else
      {
         imageFond = nomImage;
         
         fond = ImageLoader.loadScaledImage(nomImage,width,height,true);
      }
      
      if (fond != null && fond instanceof ScaledBitmapDrawable)
         ((ScaledBitmapDrawable)fond).applyMode(mode);
      
      // A loaded drawable replaces the background, and the couleurFond field is then applied only
      // when the flag is non-zero; with no drawable, the colour is applied instead.
      if (fond != null)
      {
         compPrincipal.setBackgroundDrawable(fond);
         if (flag != 0)
            appliquerCouleurFond( ColorUtils.toSwappedArgbInt( couleurFond));
      }
      else
         appliquerCouleurFond( ColorUtils.toSwappedArgbInt( couleurFond));
      
      
		imageFondFlags = ImageFlags.setByte( imageFondFlags, 0, (byte) width );
		imageFondFlags = ImageFlags.setByte( imageFondFlags, 8, (byte) height );
		imageFondFlags = ImageFlags.setByte( imageFondFlags, 16, (byte) ImageFlags.decodeFlags( mode ) );
		imageFondFlags = ImageFlags.setByte( imageFondFlags, 24, (byte) ImageFlags.mapFlagToCode( mode ) );		
	}
	
	/**
	 * Paramètre les propriétés de la jauge
	 * 
	 * @param borneMin      la borne minimum de la jauge
	 * @param borneMax      la borne maximum
	 * @param valeurInit    la valeur initiale de réglage
	 * @param typeOrient    le type d'orientation de la jauge
	 */
	protected void setParamJauge( int borneMin, int borneMax, int valeurInit, int typeOrient, boolean ignored) {
		// The bounds are assigned directly, without the setters' checks, and before
		// setValeurInitiale so that its clamping uses the new range; a maximum not above the
		// minimum becomes 100, so (0, 0) gives the range 0..100.
		this.borneMin = borneMin;
		this.borneMax = borneMax > borneMin ? borneMax : 100; // par défaut!
		setValeurInitiale( valeurInit );
		vertical = typeOrient == 1;
	}
	
	/**
	 * Paramètre le style de la jauge
	 */
	protected void setStyleJauge(int couleurTraceur, int couleurTrait, int couleurGradu, int couleurEcran, boolean ignored) {
		// Only couleurTraceur and couleurEcran are applied, as the foreground and background
		// colours.
		setCouleur( couleurTraceur );
		setCouleurFond( couleurEcran );
	}

	@Override
	public void setValeur(int valeur) {
		// With bounds 0..100, setValeur(150) stores 100 and setValeur(-5) stores 0; the repaint
		// happens only when the stored value changes.
		if ( valeur < borneMin ) {
			valeur = borneMin;
		}
		if ( valeur > borneMax ) {
			valeur = borneMax;
		}
		if ( this.valeur != valeur ) {
			this.valeur = valeur;
			repeindreChamp();
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// A WDObjet is reduced to an int by getInt before clamping.
		setValeur( valeur.getInt() );
	}

	@Override
	public void setValeurInitiale(int valeurInitiale) {
      // When FenetreManager.isFenetreCree() is true, setting the initial value reports an error
      // built from the keys at indices 2 and 1.
      if ( FenetreManager.isFenetreCree() )
         WDAPIJava.signalerErreur( WDMSG.formatMessage(nomTypeKeys[2], WDMSG.getFallbackString(nomTypeKeys[1])));
		this.valeurInitiale = valeurInitiale;
		// The current value follows the new initial value, clamped to the bounds.
		setValeur( valeurInitiale );
	}

	@Override
	public void setValeurInitiale(WDObjet valeurInitiale) {
		setValeurInitiale( valeurInitiale.getInt() );
	}
   
   /**
    * Rewrites the array in place by XOR with a key that repeats every five positions, then interns
    * the string so equal keys share one instance.
    */
   private static String decodeChars(char[] message) {
      final int len = message.length;

      int padding = 9;
      char ch = 0;
      for (int i = 0; len > i; ++i) {
         ch = message[i];
         switch (i % 5) {
            case 0:
               padding = 70;
               break;
            case 1:
               padding = 110;
               break;
            case 2:
               padding = 34;
               break;
            case 3:
               padding = 1;
               break;
            default:
               padding = 9;
               break;
         }
         message[i] = (char) (ch ^ padding);
      }

      return new String(message).intern();
   }

   /**
    * An array of any length other than one is returned unchanged; a single char is first XORed
    * with 9.
    */
   private static char[] toKeyChars(String str) {
      char[] keys = str.toCharArray();
      if (keys.length == 1) {
         keys[0] ^= 9;
      }

      return keys;
   }
}
