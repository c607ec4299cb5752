/*
 * Formats numeric input against an edit mask built from the digit placeholders '9' and '0', a ','
 * fraction marker, and the symbols '+', '%' and '$'. setText resets the parsed state and calls
 * parsePattern, which counts digit slots, assembles the regular expression held in pattern and
 * configures decimalFormat. Until setText runs, pattern is empty and matches only an empty result.
 * format and formatFull splice each keystroke into the displayed text and reject it when the
 * result does not match. Otherwise they push a dot-decimal internal value to the control and may
 * move focus. storeValue, formatValue and parseValue convert between the stored value and the
 * mask-shaped display.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDMonetaire;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.math.BigDecimal;
import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.StringCharacterIterator;
import java.util.Currency;
import java.util.Locale;

public class NumericFormatter implements MaskFormatter {

	/**
	 * code espace insecable insere a la place des separateurs du masque
	 */
	private static final char nonBreakingSpace = 160;
	/**
	 * libelle de masque remplace par un masque predefini et activant le mode monetaire.
	 */
	private static final String currencyModeAlias;
	/**
	 * libelle de masque remplace par un masque predefini.
	 */
	private static final String maskAlias;
	/**
	 * libelle de masque remplace par un masque predefini.
	 */
	private static final String otherMaskAlias;
	/**
	 * Filled by the static block: entries 0 to 7 are pieces joined into pattern and patternText,
	 * and entries 8 to 10 are the masks that replace the three aliases.
	 */
	private static String[] strings;

	/**
	 * Masque de saisie courant.
	 */
	private String text = "";

	/**
	 * Number of '9' or '0' placeholders before the ','; it caps DecimalFormat's integer digits and
	 * is the width storeValue checks for overflow.
	 */
	private int integerDigits = 0;

	/**
	 * Number of placeholders after the ',', counting both '9' and '0'.
	 */
	private int totalDigits = 0;

	/**
	 * Count of every digit placeholder in the mask; checkAutoAdvance compares the number of typed
	 * digits against it.
	 */
	private int digitCount = 0;

	private boolean signed = false;

	private boolean hasFraction = false;

	/**
	 * Regular expression that each candidate display text must match in full, as tested by
	 * String.matches.
	 */
	private String pattern = "";

	/**
	 * Indique si la saisie est valide ou non.
	 */
	private boolean valid = true;

	/**
	 * formatter du contenu texte
	 */
	private DecimalFormat decimalFormat = new DecimalFormat();

	private String patternText = "";

	/**
	 * Mask index of the first digit placeholder, or -1 until one is seen. formatValue keeps
	 * separators to its left even after the value's digits run out.
	 */
	private int firstDigitIndex = -1;

	/**
	 * Count of '0' placeholders after the ','.
	 */
	private int fractionDigits = 0;

	/**
	 * Fixed at construction; when set, internal values are normalised through WDMonetaire.
	 */
	private boolean monetary = false;

	private boolean busy = false;

	/**
	 * Indique si la zone gre un affichage en %
	 */
	private boolean percentMode = false;

	/**
	 * Set only when setText receives currencyModeAlias, and no later setText call clears it. It
	 * makes formatValue and parseValue bypass the mask, and makes a rejected keystroke select all
	 * the text.
	 */
	private boolean currencyMode = false;

	/**
	 * Locale decimal separator, refreshed in setText from a new DecimalFormat. parseValue and
	 * formatValue search for it, while typed input is read with ','.
	 */
	private char decimalSeparator = ',';

	/**
	 * Contrle d'dition  formarter
	 */
	private TextControl control;

	public NumericFormatter(TextControl control, boolean monetary) {
		this.control = control;
		this.monetary = monetary;
	}

	/**
	 * Returns the value unchanged whatever the flag; formatFull calls it before splicing.
	 */
	private String preprocess(String value, boolean viaMiseAJour) {
		return value;
	}

	/**
	 * Adds to the counters and flags instead of assigning them, so setText zeroes them before each
	 * call.
	 */
	private void parsePattern(String s) {
		char c;
		CharacterIterator it = new StringCharacterIterator(s);
		for( c = it.first(); it.getIndex() < it.getEndIndex(); c = it.next()) {
			switch (c) {
				case '+':
					signed = true;
					break;
				case '9':
					// For the mask "999,99" the loop gives integerDigits 3, totalDigits 2,
					// digitCount 5 and firstDigitIndex 0.
					if (firstDigitIndex == -1) {
						firstDigitIndex = it.getIndex();
					}
					if (!hasFraction) {
						integerDigits++;
					}
					else
					{
						totalDigits++;
					}
					digitCount++;
					break;
				case '0':
					if (firstDigitIndex == -1) {
						firstDigitIndex = it.getIndex();
					}
					if (!hasFraction) {
						integerDigits++;
					}
					else
					{
						fractionDigits++;
						totalDigits++;
					}
					digitCount++;
					break;
				case ',':
					hasFraction = true;
					break;
				case '%':
					// A doubled "%%" is an escaped literal: one copy is cut from text and the
					// iterator skips the second. A single '%' turns on percent mode and stays in
					// text.
					if ((it.getIndex() < s.length() - 1) && (s.charAt(it.getIndex() + 1) == '%')) {
						text = text.substring(0, it.getIndex()) + text.substring(it.getIndex() + 1, text.length());
						it.next();
					} else {
						percentMode = true;
					}
					break;
				case '$':
					// "$$" likewise leaves one literal '$'. A single '$' is replaced in text by
					// the default locale's currency symbol, and Currency.getInstance throws
					// IllegalArgumentException when that locale has no supported country.
					if ((it.getIndex() < s.length() - 1) && (s.charAt(it.getIndex() + 1) == '$')) {
						text = text.substring(0, it.getIndex()) + text.substring(it.getIndex() + 1, text.length());
						it.next();
					} else {
						Locale current = Locale.getDefault();
						Currency currency = Currency.getInstance(current);
						text = text.substring(0, it.getIndex()) + currency.getSymbol() + text.substring(it.getIndex() + 1, text.length());
					}
					break;
				default:
					break;
			}

		}

		// Without digit placeholders a fixed expression is used. Otherwise the expression is
		// joined from an optional sign prefix and an integer part sized by integerDigits. It ends
		// with either a fraction part sized by totalDigits or a closing piece.
		if (digitCount == 0) {
			pattern = strings[2];
		} else {
			if (signed) {
				pattern = strings[1];
				pattern = pattern + strings[5]
					+ integerDigits + "";
			} else {
				pattern = strings[5]
					+ integerDigits + "";
			}

			if (hasFraction) {
				pattern = pattern + strings[6];
				pattern = pattern + strings[3]
					+ totalDigits + strings[0];
			} else {
				pattern = pattern + strings[7];
			}

		}

		patternText = "";
		if (hasFraction) {
			patternText = patternText + strings[4];
		}

		decimalFormat.applyPattern(patternText);

		// Grouping size 0 stops DecimalFormat from inserting group separators; formatValue places
		// them from the mask instead.
		decimalFormat.setGroupingSize(0);

		// DecimalFormat drops high-order digits beyond this maximum. With no integer placeholders
		// the maximum is 0, and setting the minimum to 1 raises it to 1.
		decimalFormat.setMaximumIntegerDigits(integerDigits);
		decimalFormat.setMinimumIntegerDigits(1);
		if (hasFraction) {
			// The minimum is the number of '9' slots after the ','. For "999,90" totalDigits is 2
			// and fractionDigits is 1, so DecimalFormat shows 1 to 2 fraction digits.
			decimalFormat.setMinimumFractionDigits(totalDigits - fractionDigits);
			decimalFormat.setMaximumFractionDigits(totalDigits);
		}

	}

	/**
	 * Acts only when the control ends input automatically. It counts the digits before and after
	 * the first '.' or ',' and moves focus through WDChamp, so control must be a WDChamp. For the
	 * mask "99,99" and the value "1.25", 1+2 is less than 4, but 2 fraction digits fill
	 * totalDigits 2, so focus moves.
	 */
	private void checkAutoAdvance(String text)
	{
		if (!control.isFinSaisieAutomatique()) {return;}

		// Dans le cas d'un saisie automatique, on passe automatiquement au champ suivant une fois le nombre de caractres
		// autoriss atteint

		// on compte le nombre de chiffres
		int digits = 0;
		// This local shadows the field of the same name and counts only the typed digits.
		int fractionDigits = 0;
		int firstCharacterIndex = 0;
		boolean fraction = false;

		for( int l = text.length(); firstCharacterIndex < l; firstCharacterIndex++ )
		{
			char c = text.charAt(firstCharacterIndex);

			if (Character.isDigit(c))
			{
				if (fraction)
				{
					fractionDigits++;
				}
				else
				{
					digits++;
				}
			}
			else if ((c == '.') || (c == ','))
			{
				fraction = true;
			}
		}

		if (((digits + fractionDigits) >= this.digitCount) || ((hasFraction) && (fractionDigits >= this.totalDigits)))
		{
			((WDChamp)control).transfererFocus();
		}
	}

	// dechiffrement des chaines internes
	private static String decode(char[] cArray)
	{
		// XORs each character with a key chosen by its position modulo 5, then interns the result;
		// only the static block calls it.
		int l = cArray.length;

		for( int i = 0; l > i; i++)
		{
			char c = cArray[i];
			int k;
			switch( i % 5)
			{
				case 0:
					k = 83;
					break;
				case 1:
					k = 69;
					break;
				case 2:
					k = 74;
					break;
				case 3:
					k = 59;
					break;
				default:
					k = 127;
			}
			cArray[i] = (char)( c ^ k );
		}

		return new String( cArray ).intern();
	}

	private static char[] splitForDecode(String s1)
	{
		char[] cArray = s1.toCharArray();
		if (cArray.length == 1)
		{
			cArray[0] = (char)( cArray[0] ^ 127 );
		}
		return cArray;
	}

	/* ***** MaskFormatter implementation *******/
	@Override
	public String format(TextControl source, String car, int start, int selectLen) {

		// Validates the same way as formatFull, but skips preprocess and the negative-start guard.
		busy = false;

		String newValue = "";

		try {
			// The candidate is the displayed text with the range [start, start+selectLen) replaced
			// by car. For "12" with start 1, selectLen 0 and car "5", it gives "152". Out-of-range
			// indices return car without any check.
			newValue = source.getTexteAffiche().substring(0, start) + car
				+ source.getTexteAffiche().substring(start + selectLen, source.getTexteAffiche().length());
		} catch ( final StringIndexOutOfBoundsException se) {
			return car;
		}

		// On vrifie si le rsultat * venir va bien s'adapter au masque
		if (!newValue.matches(pattern)) {
			// Si ce n'est pas le cas, la saisie est refuse
			valid = false;
			// Returning "" drops the typed characters; in currency mode the whole text is also
			// selected.
			if (currencyMode)
				source.selectionnerTout();
			car = "";
		} else {
			// On change la valeur du contenus champ
			valid = true;
			// The internal value uses '.': "12,5" becomes "12.5", and in percent mode it is
			// divided by 100 and stored as 0.125.
			String value = newValue.replace(',', '.');
			// Cas particulier du mode % : il faut convertir la donne affiche en une donne interne
			if(percentMode) value = String.valueOf(ValueConverter.parseDouble(value) / 100);

			if (monetary)
			{
				this.control.modifValeurInterne((new WDMonetaire(value)).getString());

				// When this static counter is non-zero, the raw string overwrites the WDMonetaire
				// form just stored.
				if (FeatureFlags.counter != 0)
				{
					this.control.modifValeurInterne(value);
				}
			}
			else
			{
				this.control.modifValeurInterne(value);
			}

			// Receives the internal value, which in percent mode has already been divided by 100.
			checkAutoAdvance(value);
		}
		return car;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.MaskFormatter#formatFull(fr.pcsoft.wdjava.framework.ihm.TextControl, java.lang.String, int, int, boolean, boolean) */
	@Override
	public String formatFull(TextControl source, String car, int start, int selectLen, boolean partOfPaste, boolean autoncomplete) {

		// A negative start returns car unchanged, with no validation and no change to valid.
		if (start < 0)
		{
			return car;
		}

		busy = autoncomplete;

		car = preprocess(car, partOfPaste);

		String newValue = "";

		try
		{
			newValue = source.getTexteAffiche().substring(0, start) + car
				+ source.getTexteAffiche().substring(start + selectLen, source.getTexteAffiche().length());
		}
		catch (final StringIndexOutOfBoundsException se)
		{
			return car;
		}

		// On vrifie si le rsultat * venir va bien s'adapter au masque
		if (!newValue.matches(pattern))
		{
			// Si ce n'est pas le cas, la saisie est refuse
			valid = false;
			if (currencyMode)
			{
				source.selectionnerTout();
			}

			car = "";
		}
		else
		{
			valid = true;
			String value = newValue.replace(',', '.');

			// Cas particulier du mode % : il faut convertir la donne affiche en une donne interne
			if (percentMode)
			{
				value = String.valueOf(ValueConverter.parseDouble(value) / 100);
			}

			if (monetary)
			{
				this.control.modifValeurInterne((new WDMonetaire(value)).getString());

				if (FeatureFlags.counter != 0)
				{
					this.control.modifValeurInterne(value);
				}
			}
			else
			{
				this.control.modifValeurInterne(value);
			}
			checkAutoAdvance(value);
		}

		return car;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.MaskFormatter#clear() */
	@Override
	public void clear() {
		// After this call setText, format and formatValue would dereference null fields, so the
		// instance must not be reused.
		text = null;
		pattern = null;
		decimalFormat = null;
		patternText = null;
		control = null;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.MaskFormatter#isValid() */
	@Override
	public boolean isValid() {
		return valid;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.MaskFormatter#getCursor() */
	@Override
	public final int getCursor() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.filter.MaskFormatter#getMaxLength() */
	@Override
	public final int getMaxLength() {
		return 0;
	}

	/**
	 * Currency mode ignores str and formats the control's current string with a fixed code.
	 * Otherwise decimalFormat's output is laid over the mask: integer digits are placed right to
	 * left up to the ',', and fraction digits left to right after it.
	 */
	public String formatValue(String str) {
		// Remplace la , par un . pour la conversion en double
		str = str.replace(',', '.');
		String strRes = "";

		if (currencyMode){
			return TextUtils2.formatDouble(ValueConverter.parseDouble(((WDChamp)control).getString()),5182);
		}

		// case : cas ou c'est un chiffre
		else
		{
			double doubleValue;
			if (monetary) {
				// BigDecimal throws NumberFormatException on text that is not numeric.
				doubleValue = new BigDecimal(str).doubleValue();
				if (FeatureFlags.counter != 0) {
					doubleValue = ValueConverter.parseDouble(str);
				}
			} else {
				doubleValue = ValueConverter.parseDouble(str);
			}
			strRes = decimalFormat.format(doubleValue);

			StringBuffer sb = new StringBuffer("");
			// Prise en compte du signe
			String strSign = "";
			// DecimalFormat's leading '-' is cut off here; strSign is empty in both branches, so a
			// '+' in the mask adds nothing.
			if (doubleValue < 0) {
				strSign = "";
				strRes = strRes.substring(1, strRes.length());
			} else {
				strSign = "";
			}

			int iTextPos;
			int iStrPos;
			// si il y a une par dcimal
			if (hasFraction) {
				// Both cursors start at the last integer position. If the formatted number has no
				// separator, indexOf returns -1 and iStrPos becomes -2, so the whole string is
				// treated as integer.
				iTextPos = this.text.indexOf(',') - 1;
				iStrPos = strRes.indexOf(decimalSeparator) - 1;
				if (iStrPos < -1) {
					iStrPos = strRes.length() - 1;
					if (FeatureFlags.counter != 0) {
						iTextPos = this.text.length() - 1;
						iStrPos = strRes.length() - 1;
					}
				}
			} else {
				iTextPos = this.text.length() - 1;
				iStrPos = strRes.length() - 1;
			}
			boolean cEnd = iStrPos < 0;
			// partie entiere (miroir)
			while (iTextPos >= 0) {
				char cPattern = this.text.charAt(iTextPos);
				char cStr = 0;
				if (!cEnd) {
					cStr = strRes.charAt(iStrPos);
				}
				if (!cEnd && (cStr == '-')) {// c'est le signe , laisser tomber et passer
					iStrPos--;
				}
				// Prise en compte du pattern
				switch (cPattern) {
					case '0' :
						if (!cEnd) {
							sb.insert(0, cStr);
							iStrPos--;
						} else {
							// '0' pads with zeros once digits run out, while '9' leaves its slot
							// empty.
							sb.insert(0, '0');
						}
						break;
					case '+' :
						sb.insert(0, strSign);
						break;
					case '9' :
						if (!cEnd) {
							sb.insert(0, cStr);
							iStrPos--;
						}
						break;
					case ' ' :
					case '.' :
						// pas de separateur devant le nombre une fois les chiffres epuises
						if (iTextPos < firstDigitIndex || !cEnd) {
							sb.insert(0, nonBreakingSpace);
						}
						break;
					// Any other mask character, such as a currency symbol or '%', is copied
					// literally.
					default :
						sb.insert(0, cPattern);
				}
				if (!cEnd && iStrPos < 0) {
					cEnd = true;
					iStrPos = 0;
				}
				iTextPos--;
			}

			// partie dcimal
			if (hasFraction) {
				iTextPos = this.text.indexOf(',') + 1;
				iStrPos = strRes.indexOf(decimalSeparator) + 1;
				// With no separator in the formatted number, the fraction slots stay empty, and
				// the separator is appended only when FeatureFlags.counter is non-zero.
				if (iStrPos == 0) {
					iStrPos = strRes.length();
					if (FeatureFlags.counter != 0) {
						sb.append(decimalSeparator);
					}
				} else {
					sb.append(decimalSeparator);
				}
				cEnd = iStrPos >= strRes.length();
				// partie dcimale (sens de lecture)
				while (iTextPos < this.text.length()) {
					char cPattern = this.text.charAt(iTextPos);
					char cStr = 0;
					if (!cEnd) {
						cStr = strRes.charAt(iStrPos);
					}
					switch (cPattern) {
						// Both '0' and '9' copy only while digits remain; padding comes from
						// decimalFormat's minimum fraction digits.
						case '0' :
						case '9' :
							if (!cEnd) {
								sb.append(cStr);
								iStrPos++;
							}
							break;
						case '+' :
							sb.append(strSign);
							break;
						case ' ' :
						case '.' :
							if (!cEnd) {
								sb.append(nonBreakingSpace);
							} else {
								// After the digits end, a mask separator becomes a plain space
								// rather than a non-breaking one.
								sb.append(' ');
							}
							break;
						default :
							sb.append(cPattern);
					}
					if (!cEnd && iStrPos >= strRes.length()) {
						cEnd = true;
						iStrPos = 0;
					}
					iTextPos++;
				}
			}
			strRes = sb.toString();
		}
		return strRes;
	}

	/**
	 * Swaps each alias for its predefined mask, resets all parse state and reparses. If a mask was
	 * already set, it writes the control's value back so it is shown under the new mask.
	 */
	public void setText(String s) {
		// Read before the work; the counter is set to this value plus one at the end when
		// WDObjet.counterEnabled is true.
		int counter = FeatureFlags.counter;
		// remplacement des labels
		if (s.equals(maskAlias))
			s = strings[10];
		else if (s.equals(otherMaskAlias))
			s = strings[9];
		else if (s.equals(currencyModeAlias)) {
			s = strings[8];
			currencyMode = true;
		}
		// False on the first call, when text is still "", so no value is written back yet.
		boolean needValidate = !this.text.equals("");

		this.integerDigits = 0;
		this.totalDigits = 0;
		this.digitCount = 0;
		this.signed = false;
		this.hasFraction = false;
		this.pattern = "";
		this.valid = true;
		this.decimalFormat = new DecimalFormat();
		this.decimalSeparator = this.decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
		this.patternText = "";
		this.firstDigitIndex = -1;
		this.fractionDigits = 0;
		this.text = s;
		parsePattern(this.text);
		if (needValidate) {
			((WDChamp)this.control).setValeur(((WDChamp)this.control).getValeur().getString());
		}
		if (WDObjet.counterEnabled) {
			FeatureFlags.counter = counter + 1;
		}
	}

	/**
	 * Keeps digits, the first decimalSeparator (as '.') and the first '-' in their input order,
	 * then reformats with decimalFormat. With ',' as separator, "1 234,5" becomes 1234.5; "12-"
	 * fails to parse and is returned unchanged. Empty input formats 0.0.
	 */
	public String parseValue(String strInit) {
		String strRes = "";
		if (currencyMode) {
			return strInit;
		}

		// case : cas ou c'est un chiffre
		long longValue = 0;
		double doubleValue;
		// recuperer entier ou reel
		if (!strInit.equals("")) {
			String s1 = "";

			boolean isDouble = false;
			boolean dFound = false;
			boolean negFound = false;
			StringCharacterIterator it = new StringCharacterIterator(strInit);
			for( char c = it.first(); it.getIndex() < it.getEndIndex(); c = it.next()) {
				if (java.lang.Character.isDigit(c)) {
					s1 += c;
				}

				if (c == this.decimalSeparator) {
					if (!dFound) {
						dFound = true;
						isDouble = true;
						s1 += '.';
					}

				}
				if (c == '-') {
					if (!negFound) {
						negFound = true;
						s1 += '-';
					}

				}

			}

			try {
				if (isDouble) {
					doubleValue = Double.parseDouble(s1);
					strRes = decimalFormat.format(doubleValue);
				} else {
					longValue = Long.parseLong(s1);
					strRes = decimalFormat.format(longValue);
				}
			} catch ( final Exception ex) {
				return strInit;
			}
		} else {
			strRes = decimalFormat.format(0.0);
		}
		return strRes;
	}

	// transforme un double  en valeur interne
	public String storeValue(String str) {
		// Stores the value through WDMonetaire when monetary, WDEntier when it is whole (3.0) and
		// WDReel otherwise (3.5), then returns the display text.
		double valeur = ValueConverter.parseDouble(str);

		if (monetary) {
			this.control.modifValeurInterne((new WDMonetaire(str)).getString());

		}else if (valeur - ((int) valeur) == 0) {
			this.control.modifValeurInterne(new WDEntier(valeur).getString());
		} else {
			this.control.modifValeurInterne(new WDReel(valeur).getString());
		}


		// Only the display is multiplied by 100: a stored 0.125 shows as 12.5.
		if (percentMode)
			valeur *= 100;

		int iTextLen = this.integerDigits;
		if (this.signed && valeur < 0)
			iTextLen++;

		// en cas de dpassement du nombre de chiffres entiers, on affiche des '+'
		if (new Long((long) valeur).toString().length() > iTextLen) {
			StringBuffer sb = new StringBuffer("");
			for( int i = 0; i < this.integerDigits; i++) {
				sb.append('+');
			}
			return sb.toString();
		} else {
			return formatValue("" + valeur);
		}
	}

	/**
	 * Percent mode counts as decimal because the stored value is the displayed one divided by 100.
	 */
	public boolean hasDecimals() {
		return this.hasFraction || this.percentMode;
	}

	public final boolean isSigned() {
		return this.signed;
	}

	public final boolean hasFractionPart() {
		return this.hasFraction;
	}

	/**
	 * Runs once at class load, so the aliases and all eleven strings exist before any instance
	 * calls setText.
	 */
	static
	{
		currencyModeAlias = decode(splitForDecode(""));
		maskAlias = decode(splitForDecode(""));
		otherMaskAlias = decode(splitForDecode(""));

		String[] var = new String[11];
		var[0] = decode(splitForDecode(""));
		var[1] = decode(splitForDecode(""));
		var[2] = decode(splitForDecode(""));
		var[3] = decode(splitForDecode(""));
		var[4] = decode(splitForDecode(""));
		var[5] = decode(splitForDecode(""));
		var[6] = decode(splitForDecode(""));
		var[7] = decode(splitForDecode(""));
		var[8] = decode(splitForDecode(""));
		var[9] = decode(splitForDecode(""));
		var[10] = decode(splitForDecode(""));
		NumericFormatter.strings = var;

	}
}
