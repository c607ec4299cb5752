package fr.pcsoft.wdjava.framework.ihm.cache;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.ihm.geometry.Dimension;
import fr.pcsoft.wdjava.framework.ihm.paint.BitmapImage;
import fr.pcsoft.wdjava.framework.ihm.paint.BitmapSource;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {
	/** Facteur d'échelle DPI de l'écran. */
	public static float ms_fEchelleDPIEcran = Resources.getSystem()
			.getDisplayMetrics().density;

	private static String[] encodedStrings;

	static {
		encodedStrings = new String[4];
		prepareStrings();
	}

	private static void prepareStrings() {
		String[] substrings = new String[]{
				"", // 0
				"", // 1
				"", // 2
				"", // 3
		};

		for (int i = 0; substrings.length > i; i++) {
			encodedStrings[i] = xorDecode(prepareChars(substrings[i]));
		}
	}

	/** Indique si la création d'images compatibles est active. */
	public static boolean ms_bCreationImgCompatible = true;

	/**
	 * Densité de l'écran en points par pouce.
	 */
	public static final int getDensity() {
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}

	/**
	 * Retourne le nombre de pixels correspondant à 160 dp.
	 */
	public static final int get160DpPixels() {
		return (int) (160 * ms_fEchelleDPIEcran);
	}

	/**
	 * Implémentation de scaleToScreen.
	 * 
	 * @param _valeur
	 *            valeur à mettre à l'échelle de l'écran
	 */
	public static final int scaleToScreen(int _valeur) {
		return (ms_fEchelleDPIEcran != 1 ? (int) Math
				.floor(_valeur * ms_fEchelleDPIEcran) : _valeur);
	}

	/**
	 * Retourne l'orientation de l'écran en degrés.
	 * 
	 * @param act
	 *            activité courante
	 */
	public static final int getScreenOrientation(Activity act) {
		if (WDProjet.getInstance().getAPILevel() >= 8) {
			// Récupération de l'affichage de la fenêtre
			Display display = act.getWindowManager().getDefaultDisplay();
			try {
				// Appel par réflexion de la méthode sur l'affichage
				final Method method = Display.class
						.getMethod(encodedStrings[3]);
				int rotation = (Integer) method.invoke(display);

				switch (rotation) {
				case Surface.ROTATION_90:
					return 270;
				case Surface.ROTATION_180:
					return 180;
				case Surface.ROTATION_270:
					return 90;
				case Surface.ROTATION_0:
				default:
					return 0;
				}
			}
			// En cas d'erreur, on se rabat sur la configuration
			catch (Exception e) {
			}
		}

		int tick = ColorUtils.tick;
		int orientation = act.getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			Display display = act.getWindowManager().getDefaultDisplay();
			orientation = display.getOrientation();
			if (orientation == Configuration.ORIENTATION_UNDEFINED) {
				// On déduit l'orientation de la taille de l'affichage
				final int larg = display.getWidth();
				final int haut = display.getHeight();
				if (larg < haut) {
					orientation = Configuration.ORIENTATION_PORTRAIT;
					if (tick != 0) {
						orientation = Configuration.ORIENTATION_LANDSCAPE;
					}
				} else {
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}

		return orientation == Configuration.ORIENTATION_LANDSCAPE ? 270 : 0;
	}

	/**
	 * Implémentation de setScreenOrientation.
	 * 
	 * @param act
	 *            activité courante
	 * @param orientation
	 *            orientation demandée en degrés
	 * @return l'orientation obtenue
	 */
	public static final int setScreenOrientation(Activity act, int orientation) {
		int tick;
		switch (orientation) {
		case 0:
			// "Portrait"
		default:
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;

		case 90:
		case 270:
			// "Paysage"
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			tick = ColorUtils.tick;
			if (tick != 0) {
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		}

		return getScreenOrientation(act);
	}

	/**
	 * Implémentation de noRotation.
	 */
	public static Bitmap noRotation(final Bitmap _bitmap) {
		return _bitmap;
	}

	/**
	 * Implémentation de applyRotation.
	 */
	public static Bitmap applyRotation(final Bitmap _bmpSource, final int _iRotation) {
		Bitmap bitmapRet;

		switch (_iRotation) {
		case 2:
			bitmapRet = noRotation(_bmpSource);
			break;

		case 3:
			bitmapRet = noFlip(_bmpSource);
			break;

		default:
			bitmapRet = _bmpSource;
			break;
		}

		return bitmapRet;
	}

	/**
	 * @return scaled bitmap
	 */
	public static Bitmap scaleBitmap(final Bitmap _src, final int _dstWidth,
			final int _dstHeight) {
		return Bitmap.createScaledBitmap(_src, _dstWidth, _dstHeight, false);
	}

	/**
	 * @return cropped bitmap
	 */
	public static Bitmap cropBitmap(final Bitmap _src, final int _startX,
			final int _startY, final int _width, final int _height) {
		return Bitmap.createBitmap(_src, _startX, _startY, _width, _height);
	}

	/**
	 * Implémentation de measureTextSize.
	 * 
	 * @param _view
	 *            vue affichant le texte
	 * @param _szChaine
	 *            texte à mesurer
	 * @param _bWordWrap
	 *            découpage par mots
	 */
	public static Dimension measureTextSize(final View _view, String _szChaine,
			boolean _bWordWrap) {
		int tick = ColorUtils.tick;
		Dimension dim = null;

		if (!(_view instanceof TextView) || _szChaine == null
				|| _szChaine.equals("")) {
			dim = new Dimension(0, 0);
		} else {
			int posDebut = 0, posFin = _szChaine.length() - 1;
			int iLargeurRestanteMax = _view.getLayoutParams().width;
			// On retire les marges internes
			iLargeurRestanteMax -= ((TextView) _view).getTotalPaddingLeft();
			iLargeurRestanteMax -= ((TextView) _view).getTotalPaddingRight();

			if (iLargeurRestanteMax < 10) {
				dim = new Dimension(0, 0);
			} else {
				dim = new Dimension(0, 0);
				TextPaint paint = ((TextView) _view).getPaint();
				paint.getFontMetrics();

				// Découpage uniquement sur les retours chariot
				boolean bLignesSeules = !_bWordWrap;

				if (_bWordWrap) {
					// On coupe les mots pour tenir dans la largeur demandée
					int nbChar = 0;
					while (posDebut <= posFin) {
						int nbCharTotal = posFin - posDebut + 1;
						nbChar = nbCharTotal;
						while (nbChar > 0
								&& paint.measureText(_szChaine, posDebut,
										posDebut + nbChar) > iLargeurRestanteMax) {
							nbChar--;
							if (tick != 0) {
								break;
							}
						}

						// Si on a pas tout mis
						int nbCharQuandEspace = nbChar;
						if (nbChar < nbCharTotal) {
							// A t'on un espace ?
							while (nbCharQuandEspace > 0
									&& !Character.isWhitespace(_szChaine
											.charAt(posDebut + nbCharQuandEspace - 1))) {
								nbCharQuandEspace--;
								if (tick != 0) {
									break;
								}
							}
						}

						// On teste le saut de ligne maintenant
						boolean bSautLigne = false;
						int nbCharLn = 0;
						while (nbCharLn < nbCharQuandEspace) {
							if (_szChaine.charAt(posDebut + nbCharLn) == '\n') {
								bSautLigne = true;
								break;
							}
							nbCharLn++;
							if (tick != 0) {
								nbCharLn = nbCharQuandEspace;
								break;
							}
						}

						// Sans espace ni saut de ligne, on garde la coupure
						// au caractère
						if (nbCharLn >= 1 || bSautLigne) {
							nbChar = nbCharLn;
						}

						// On mesure ce bout
						if (nbChar > 0) {
							dim.m_nLargeur = Math.max(
									dim.m_nLargeur,
									(int) Math.ceil(paint.measureText(
											_szChaine, posDebut, posDebut
													+ nbChar)));
							dim.m_nHauteur += ((TextView) _view)
									.getLineHeight();
						}

						// On passe à la suite
						posDebut += nbChar
								+ (bSautLigne ? (nbChar < 0 ? 0 : 1) : 0);

						// Protection de boucle
						if (nbChar + (bSautLigne ? (nbChar < 0 ? 0 : 1) : 0) < 1) {
							break;
						}
						if (tick != 0) {
							bLignesSeules = true;
							break;
						}
					}
				}

				if (bLignesSeules) {
					// On coupe uniquement sur les retour chariot
					final String[] valeurEnLignes = TextUtils2
							.splitLines(TextUtils2.normalize(_szChaine));
					int compteurLignes = 0;
					while (compteurLignes < valeurEnLignes.length) {
						dim.m_nLargeur = Math.max(
								dim.m_nLargeur,
								(int) Math.ceil(paint
										.measureText(valeurEnLignes[compteurLignes])));
						dim.m_nHauteur += ((TextView) _view).getLineHeight();
						compteurLignes++;
						if (tick != 0) {
							break;
						}
					}
				}
			}
		}

		return dim;
	}

	/**
	 * Implémentation de crop.
	 */
	public static BitmapImage cropImageSource(final BitmapSource _btmSrc,
			final int _iStartX, final int _iStartY, final int _iCropWidth,
			final int _iCropHeight) {
		final Bitmap bmp = cropBitmap(
				(Bitmap) _btmSrc.getHandle(),
				_iStartX, _iStartY, _iCropWidth, _iCropHeight);

		return new BitmapImage(bmp);
	}

	/**
	 * Implémentation de noFlip.
	 */
	public static Bitmap noFlip(final Bitmap _bitmap) {
		return _bitmap;
	}

	/**
	 * Implémentation de applyFlip.
	 * 
	 * @param _btmSrc
	 *            image source
	 * @param _oFlip
	 *            1 : vertical, 2 : horizontal, 3 : les deux
	 */
	public static Bitmap applyFlip(final Bitmap _btmSrc, final int _oFlip) {
		Bitmap bitmapDst;
		switch (_oFlip) {
		case 1:
			bitmapDst = flipVertical(_btmSrc);
			break;

		case 2:
			bitmapDst = flipHorizontal(_btmSrc);
			break;

		case 3:
			bitmapDst = flipBoth(_btmSrc);
			break;

		default:
			bitmapDst = _btmSrc;
			break;

		}
		return bitmapDst;
	}

	/**
	 * Retourne la taille de l'écran en pixels.
	 */
	public static final Dimension getScreenSize() {
		// On récupère l'activité courante
		Activity act = ActivityHolder.getActivity();

		/*
		 * On va récupérer le largeur et la hauteur de l'écran
		 */
		DisplayMetrics dispMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dispMetrics);

		return new Dimension(dispMetrics.widthPixels, dispMetrics.heightPixels);
	}

	/**
	 * Bascule la orientation entre Portrait et Paysage.
	 */
	public static final void toggleOrientation(Activity _activity) {
		_activity.setRequestedOrientation((_activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
	}

	/**
	 * Retourne une dimension système lue par réflexion, 25 par défaut.
	 */
	public static final int getSystemDimension() {
		try {
			Field f = Class.forName(encodedStrings[0]).getField(encodedStrings[1]);
			if (f != null) {
				// Récupération du numéro de ressource
				f.setAccessible(true);
				int resourceID = f.getInt(null);
				return Resources.getSystem().getDimensionPixelSize(resourceID);
			}
		} catch (Exception e) {
			ErrorReporter.report(encodedStrings[2]);
		}
		return 25;
	}

	/**
	 * Retourne l'image retournée verticalement.
	 */
	public static Bitmap flipVertical(final Bitmap _bitmap) {
		Bitmap result = _bitmap;
		if (_bitmap != null) {
			Matrix transform = new Matrix();
			transform.postScale(1, -1);
			transform.postTranslate(_bitmap.getWidth(), _bitmap.getHeight());
			result = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(),
					_bitmap.getHeight(), transform, true);
		}
		return result;
	}

	/**
	 * Implémentation de rotateBitmap.
	 */
	public static Bitmap rotateBitmap(final Bitmap _bitmap, final int _angle) {
		Bitmap result = _bitmap;
		if (_bitmap != null) {
			boolean quart = Math.abs(_angle % 180) == 90;
			result = Bitmap.createBitmap(quart ? _bitmap.getHeight() : _bitmap.getWidth(),
					quart ? _bitmap.getWidth() : _bitmap.getHeight(), _bitmap.getConfig());
			Canvas canvas = new Canvas(result);
			canvas.rotate(_angle, result.getWidth() / 2f, result.getHeight() / 2f);
			canvas.drawBitmap(_bitmap, (result.getWidth() - _bitmap.getWidth()) / 2f,
					(result.getHeight() - _bitmap.getHeight()) / 2f, null);
		}

		return result;
	}

	/**
	 * Implémentation de flipHorizontal.
	 */
	public static Bitmap flipHorizontal(final Bitmap _bitmap) {
		Bitmap result = _bitmap;
		if (_bitmap != null) {
			Matrix transform = new Matrix();
			transform.postScale(-1, 1);
			transform.postTranslate(_bitmap.getWidth(), _bitmap.getHeight());
			result = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(),
					_bitmap.getHeight(), transform, true);
		}
		return result;
	}

	/**
	 * Implémentation de createEmptyImage.
	 */
	public static BitmapSource createEmptyImage() {
		return null;
	}

	/**
	 * Implémentation de flipBoth.
	 */
	public static Bitmap flipBoth(final Bitmap _bitmap) {
		Bitmap result = _bitmap;
		if (_bitmap != null) {
			Matrix transform = new Matrix();
			transform.postScale(-1, -1);
			transform.postTranslate(_bitmap.getWidth(), _bitmap.getHeight());
			result = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(),
					_bitmap.getHeight(), transform, true);
		}
		return result;
	}

	private static String xorDecode(final char[] chars2) {
		final int length = chars2.length;
		for (int i = 0; length > i; i++) {
			final char chars1 = chars2[i];

			final int keyChar;
			switch (i % 5) {
			case 0:
				keyChar = 0x17;
				break;
			case 1:
				keyChar = 0x59;
				break;
			case 2:
				keyChar = 0x4B;
				break;
			case 3:
				keyChar = 0x79;
				break;
			default:
				keyChar = 0x49;
				break;
			}

			chars2[i] = (char) (chars1 ^ keyChar);
		}

		return new String(chars2).intern();
	}

	private static char[] prepareChars(final String _data) {
		final char[] chars = _data.toCharArray();

		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x49);
		}
		return chars;
	}
}
