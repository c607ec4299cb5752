/*
 * Filters every edit of a ChampSaisie by its type code: date and time masks, numbers, and free
 * text with an optional length limit. In silent mode the formatted value is returned at once;
 * otherwise input is mostly rejected and a TextUpdateTask is posted to set text and fire events
 * after the filter returns.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.ihm.filter.DateTimeMask;
import fr.pcsoft.wdjava.framework.ihm.filter.FeatureFlags;
import fr.pcsoft.wdjava.framework.ihm.filter.NumericFormatter;
import fr.pcsoft.wdjava.framework.ihm.utils.ChampUtils;

class TextInputFilter
implements InputFilter
{
	final ChampSaisie owner;
	
	TextInputFilter(ChampSaisie champ)
	{
		owner = champ;
	}
	
	/**
	 * Posts to the view from ChampUtils.getPostTarget, so setText runs outside this filter call; a
	 * null text only refreshes and fires events.
	 */
	private void postText( String sTexte , boolean bChange ) {
		ChampUtils.getPostTarget((View) owner.editText).post(new TextUpdateTask(this,sTexte,bChange));
	}
	
	@Override
	public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend)
	{
		// As with any Android InputFilter, returning null keeps the typed text, an empty string
		// drops it, and any other value replaces it.
		int nLongAutorisee = ChampSaisie.getLongueurMaxSaisie(owner);
		CharSequence newString	= null;
		if (owner._getEtat() == 1 && !owner.silent)
		{
			newString = ""; // Si le controle non réactif et que la sauvegarde est demandée
			// on invalide le texte saisie.
		}
		else if (owner.silent && owner.updatingText )
		{
			// Si le controle est en cours de mise à jour, on accepte la saisie.
			owner.updatingText = false;
		}
		else
		{
			String newText = src.subSequence(start, end).toString();
			switch( owner.typeCode )
			{
			case 2:
			case 3:
				if( owner.silent ) {
					newString = ((DateTimeMask)owner.formatter).setTextValue(newText,true);
					// The setText below re-enters this filter; updatingText makes that nested call
					// accept the mask text unchanged.
					if (owner.editText.hasFocus()) {
						String s = ((DateTimeMask) owner.formatter).getText();
						owner.updatingText = true;
						owner.editText.setText(s);
						owner.updatingText = false;
					}
				} else {
					// Non-silent masks drop the raw input and post the formatted text to be set
					// later.
					CharSequence s = owner.formatter.format(owner, newText, dstart, dend - dstart);
					postText(s.toString(), false);
					return "";
				}
				break;
			case 1:
			case 4:
				if( owner.silent ) {
					newString = ((NumericFormatter)owner.formatter).storeValue(newText);
				} else {
					// On formate la chaine
					newString = owner.formatter.formatFull(owner, newText, dstart, dend - dstart, owner.silent, owner.strict);
					// Valid input, with bypassFlag at zero, is kept as formatted and a refresh is
					// posted; invalid input is dropped.
					if (owner.formatter.isValid()) {
						postText(null,false);
						if (ObjetAPCode.bypassFlag == 0)
							break;
					}
					return ""; // Saisie refusée par le formatage
				}
				break;
			case 0:
				FeatureFlags flags = (FeatureFlags) owner.formatter;
				// Validity is checked on the displayed text before formatting, so a rejected edit
				// selects everything only if that text was already invalid.
				boolean texteValide = flags.verifierTexte(owner.getTexteAffiche());
				newString = flags.formatFull(owner, newText, dstart, dend - dstart, owner.silent, owner.strict);
				if (newString.equals(strings[1]))
				{
					if (!texteValide)
						owner.selectionnerTout();
					return "";
				}

				// The formatter's own maximum length, when positive, overrides the field's.
				if (flags.getLongueurMax() > 0)
					nLongAutorisee = flags.getLongueurMax();

				if (nLongAutorisee > 0)
				{
					// Room left once the replaced range is removed, e.g. limit 10, 8 chars shown,
					// 2 replaced: 10 - (8 - 2) = 4; typing 6 keeps the first 4, and with
					// auto-advance on the posted task reports the input complete since 4 <= 6.
					int nLongRestante = nLongAutorisee - (dest.length() - (dend - dstart));
					if (nLongRestante <= 0)
						return "";

					if (nLongRestante < (end - start))
						newString = src.subSequence(start, start + nLongRestante);

					if( !owner.silent )
						postText( null, ChampSaisie.isPassageAutomatique(owner) && nLongRestante>0 && (end-start)>0 && nLongRestante<=(end-start) );
				}
				else
					if( !owner.silent )
						postText(null,false);
				
				break;
			default:
				// An unknown type code is reported and the input kept unchanged.
				ErrorReporter.report(strings[0]);
				return null;
			}

			// Permet de reproduire le style d'affichage du controle.
			if (src instanceof Spanned && newString != null)
			{
				SpannableString text = new SpannableString(newString);
				TextUtils.copySpansFrom((Spanned) src, start, end, null, text, 0);
				newString = text;
			}
		}
		return newString;
	}
	
	private static String[] strings = {
	   xorDecode( toCharArray("") ),
	   xorDecode( toCharArray("") )
	};
	
	private static String xorDecode(char[] cArray) {
		int i=0;
		int nLength = cArray.length;
		for(;nLength>i;i++) {
			char c = cArray[i];
			int k;
			switch( i%5 ) {
			case 0:k=42;break;
			case 1:k=64;break;
			case 2:k=113;break;
			case 3:k=49;break;
			default:k=112;break;
			}
			cArray[i] = (char)(c^k);
		}
		return (new String(cArray)).intern();
	}
	
	private static char[] toCharArray(String s) {
		char chars[] = s.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 112;
		}
		return chars;
	}
}
