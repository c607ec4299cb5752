/*
 * Validates keystrokes and converts values for a date or time text control that is driven by a
 * display mask. setText splits the mask into fields, building a per-position token list and a
 * blank template that it hands to an InputMask. format then checks each typed character through
 * textAt and its digit validators, which also move the selection. It re-parses the mask text into
 * a WDDate or WDHeure and pushes buildText's serialized value into the control. parseInput works
 * the other way, reading a stored value by return type and rendering display text with
 * buildOutput. setFormatType must run before setText, since tokenizing depends on the date-time
 * flag.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

import fr.pcsoft.wdjava.api.WDVM.WDAPIChaine;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.ihm.TextControl;
import fr.pcsoft.wdjava.framework.ihm.WDChamp;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements MaskFormatter by keeping the computed selection in selectionStart and selectionEnd,
 * which getMaxLength and getCursor report back after each edit.
 */
public class DateTimeMask implements MaskFormatter
{
	/**
	 * Marks an empty slot in the mask text; parseDate, parseTime, dayDigit and monthDigit test for
	 * it to tell typed digits from unfilled positions.
	 */
	public static final char	CARACTERE_VIDE			= '_';	
	
	/**
	 * Return-type codes that pick how buildText serializes and parseInput reads the stored value;
	 * typeCodeOf and labelOf convert them to and from labels in the strings table.
	 */
	public static final int		TYPE_RETOUR_TEL_QUEL	= 0;	
	public static final int		TYPE_RETOUR_AAAAMMJJ	= 1;	
	public static final int		TYPE_RETOUR_AAMMJJ		= 2;	
	public static final int		TYPE_RETOUR_AAAAMMJJ2	= 3;	
	public static final int		TYPE_RETOUR_JJMMAAAA	= 4;	
	public static final int		TYPE_RETOUR_JJMMAA		= 5;	
	public static final int		TYPE_RETOUR_MMJJAAAA	= 6;	
	public static final int		TYPE_RETOUR_MMJJAA		= 7;	
	public static final int		TYPE_RETOUR_AAAAMMJJHHmmSS = 8;	
	public static final int		TYPE_RETOUR_HHMM		= 9;	
	public static final int		TYPE_RETOUR_HHMMSS		= 10;	
	public static final int		TYPE_RETOUR_HHMMSSCC	= 11;	
	public static final int		TYPE_RETOUR_HHMMSS2		= 12;	
	public static final int		TYPE_RETOUR_JJMMAAAA2	= 13;	
	
	private static final int	MIN_YEAR				= 1900;
	private static final int	MAX_YEAR				= 2089;
	
	// Kinds of mask fields
	private static final int	KIND_YEAR_4				= 0;
	private static final int	KIND_YEAR_2				= 1;
	/**
	 * Name and abbreviation kinds are built with step 0 and addToken gives them no template
	 * positions, so they never receive typed input and exist only for display in buildOutput.
	 */
	private static final int	KIND_MONTH_NAME			= 2;
	private static final int	KIND_MONTH_ABBREV		= 3;
	private static final int	KIND_MONTH_2			= 4;
	private static final int	KIND_MONTH_1			= 5;
	private static final int	KIND_DAY_NAME			= 6;
	private static final int	KIND_DAY_ABBREV			= 7;
	private static final int	KIND_DAY_2				= 8;
	private static final int	KIND_DAY_1				= 9;
	/**
	 * Time kinds rise with precision: addToken keeps the largest one in maxTimeLevel and buildText
	 * compares it with KIND_MINUTE, KIND_SECOND and KIND_HUNDREDTH, so reordering these values
	 * changes which time parts get written.
	 */
	private static final int	KIND_HOUR_2				= 10;
	private static final int	KIND_HOUR_1				= 11;
	private static final int	KIND_MINUTE				= 12;
	private static final int	KIND_SECOND				= 13;
	private static final int	KIND_HUNDREDTH			= 14;
	private static final int	KIND_SPARE				= 15;
	private static final int	KIND_AMPM				= 16;
	/**
	 * Constant strings built once at class load by running each literal through prepare and
	 * decode; code throughout indexes this table by position, so entries must keep their order.
	 */
	private static String[]		strings					= {
			/* 00 */decode(prepare("")),
			/* 01 */decode(prepare("")),
			/* 02 */decode(prepare("")),
			/* 03 */decode(prepare("")),
			/* 04 */decode(prepare("")),
			/* 05 */decode(prepare("")),
			/* 06 */decode(prepare("")),
			/* 07 */decode(prepare("")),
			/* 08 */decode(prepare("")),
			/* 09 */decode(prepare("")),
			/* 10 */decode(prepare("")),
			/* 11 */decode(prepare("")),
			/* 12 */decode(prepare("")),
			/* 13 */decode(prepare("")),
			/* 14 */decode(prepare("")),
			/* 15 */decode(prepare("")),
			/* 16 */decode(prepare("")),
			/* 17 */decode(prepare("")),
			/* 18 */decode(prepare("")),
			/* 19 */decode(prepare("")),
			/* 20 */decode(prepare("")),
			/* 21 */decode(prepare("")),
			/* 22 */decode(prepare("")),
			/* 23 */decode(prepare("")),
			/* 24 */decode(prepare("")),
			/* 25 */decode(prepare("")),
			/* 26 */decode(prepare("")),
			/* 27 */decode(prepare("")),
			/* 28 */decode(prepare("")),
			/* 29 */decode(prepare("")),
			/* 30 */decode(prepare("")),
			/* 31 */decode(prepare("")),
			/* 32 */decode(prepare("")),
			/* 33 */decode(prepare("")),
			/* 34 */decode(prepare("")),
			/* 35 */decode(prepare("")),
			/* 36 */decode(prepare("")),
			/* 37 */decode(prepare("")),
			/* 38 */decode(prepare("")),
			/* 39 */decode(prepare("")),
			/* 40 */decode(prepare("")),
			/* 41 */decode(prepare("")),
			/* 42 */decode(prepare("")),
			/* 43 */decode(prepare("")),
			/* 44 */decode(prepare("")),
			/* 45 */decode(prepare("")),
			/* 46 */decode(prepare("")),
			/* 47 */decode(prepare("")),
			/* 48 */decode(prepare("")) };

	/**
	 * Display mask stored by setText, walked again by buildOutput and searched by hasAmPmSuffix,
	 * isShortFormat and isLongFormat.
	 */
	private String				formatMask				= "";
	/**
	 * Template being built by addToken; tokenize trims it to the span of the fields and passes it
	 * to the InputMask.
	 */
	private StringBuffer		result					= new StringBuffer("");
	private boolean				isDate					= true;
	private boolean				isDateTime				= false;
	private int					state					= 0;
	/**
	 * One entry per template position: null for a literal character, otherwise the field's Range
	 * repeated once for each position it covers.
	 */
	private ArrayList			tokens					= new ArrayList();
	/**
	 * Start of the first field in the token list and template before trimming; positions stored in
	 * each Range stay untrimmed, so every reader subtracts firstIndex to reach the trimmed mask
	 * text.
	 */
	private int					firstIndex				= -1;
	private int					firstCharIndex			= -1;
	/**
	 * Exclusive end of the last field added, used as the upper bound when tokenize trims.
	 */
	private int					lastIndex				= -1;
	private int					lastCharIndex			= -1;
	/**
	 * Selection computed by the digit validators and markSelection; format resets it to the caret
	 * before validating each character.
	 */
	private int					selectionStart			= 0;
	private int					selectionEnd			= 0;
	/**
	 * Last values parsed from the mask text or from parseInput; null when the input is incomplete
	 * or cannot be parsed.
	 */
	private WDDate				date					= null;
	private WDHeure				time					= null;
	private int					type					= TYPE_RETOUR_AAAAMMJJ;
	/**
	 * Set by setText from hasAmPmSuffix; switches hour validation and parsing to the 12-hour
	 * rules.
	 */
	private boolean				twelveHour				= false;
	/**
	 * True for short or long mask formats, in which month name patterns become name fields instead
	 * of two-digit month fields.
	 */
	private boolean				literalMonth			= false;
	/**
	 * Largest date and time field kinds present in the mask, reset to -1 by setText and raised by
	 * addToken.
	 */
	private int					maxDateLevel			= -1;
	private int					maxTimeLevel			= -1;
	private TextControl			control					= null;
	/**
	 * Holds the editable text; created empty and only given a template by setText.
	 */
	private InputMask			mask					= null;

	/**
	 * Picks the default return type from the date flag; the object has no template until setText
	 * is called.
	 */
	public DateTimeMask(TextControl controle, boolean isDate)
	{
		this.isDate = isDate;
		this.control = controle;

		if (this.isDate)
		{
			this.type = TYPE_RETOUR_AAAAMMJJ;
		}
		else
		{
			this.type = TYPE_RETOUR_HHMMSS;
		}

		this.mask = new InputMask();
	}

	/**
	 * Validates one digit of a day field; x is the caret's offset inside the field. A first digit
	 * of 0 to 3 can start a two-digit day, so the caret just moves one position; any other first
	 * digit is a complete day and the selection jumps to the next field. A second digit is joined
	 * with the stored first digit and accepted only for 1 to 31, so 3 then 5 (35) or 0 then 0 is
	 * rejected. An empty result means rejection, also after any exception such as a non-digit
	 * character.
	 */
	public String dayDigit(char cCarac, Range range, int lCurPos, int x)
	{
		String outstr = "";

		int tmpDayValue;

		try
		{
			if (x == 0)
			{
				switch (cCarac)
				{
					case '1':
					case '2':
					case '3':
					case '0':
					{
						selectionStart = lCurPos + 1;
						selectionEnd = lCurPos + 2;
						outstr = "" + cCarac;
						break;
					}

					default:
					{
						markSelection(lCurPos, range);
						outstr = "" + cCarac;
						break;
					}
				}
			}
			else
			{
				// Reads the field's first character from the mask text; Range positions are
				// untrimmed, hence the subtraction of firstIndex.
				char currChar = this.mask.getResult().charAt(range.getPosition() - this.firstIndex);

				if (currChar != CARACTERE_VIDE)
				{
					tmpDayValue = Integer.parseInt("" + currChar + cCarac);

					if (tmpDayValue > 0 && tmpDayValue <= 31)
					{
						markSelection(lCurPos, range);
						outstr = "" + cCarac;
					}
					else
						outstr = "";
				}
				else
					outstr = "";
			}
		}
		catch (Exception xEx)
		{
		}

		return outstr;
	}

	/**
	 * Validates one digit of a fixed-width numeric field against the digit strings minval and
	 * maxval. At the first position, a digit between the bounds' first digits is taken as is and
	 * the caret moves one step. A digit outside them cannot start the field: in a multi-digit
	 * field it is prefixed with the lower bound's first digit and both characters are written, so
	 * with bounds 10 and 39, typing 7 writes 17. In a one-digit field it is rejected.
	 */
	public String rangeDigit(char cCarac, Range rLimit, int lCurPos, int x, String minval, String maxval)
	{
		String outstr = "";

		try
		{
			int length = rLimit.getStep();

			char minDigit = minval.charAt(x);
			char maxDigit = maxval.charAt(x);

			if (x == 0)
			{
				if (cCarac >= minDigit && cCarac <= maxDigit)
				{
					selectionStart = lCurPos + 1;
					selectionEnd = lCurPos + 2;
					outstr = "" + cCarac;
				}
				else
					// Out of range: the digit is completed with the lowest leading digit
					if (length == 1)
					{
						outstr = "";
					}
					else
					{
						if (length > 2)
						{
							// Two characters were written, so in fields wider than two the caret
							// skips past both; a two-wide field is now full and markSelection
							// moves on.
							selectionStart = lCurPos + 2;
							selectionEnd = lCurPos + 3;
						}
						else
						{
							markSelection(lCurPos, rLimit);
						}
						outstr = "" + minval.charAt(0) + cCarac;
					}
			}
			else
			{
				// Later positions: the x characters already typed before the caret plus the new
				// one are passed through WDAPIChaine.complete with the field width and compared
				// with maxval as integers, so with maxval 35 a stored 3 followed by 7 gives 37 and
				// is rejected.
				String tmpmonstr = this.mask.getResult().substring(lCurPos - x, lCurPos) + cCarac;

				if (Integer.parseInt(WDAPIChaine.complete(new WDChaine(tmpmonstr), length, "").getString()) > Integer.parseInt(maxval))
				{
					outstr = "";
				}
				else if (x + 1 < length)
				{
					selectionStart = lCurPos + 1;
					selectionEnd = lCurPos + 2;
					outstr = "" + cCarac;
				}
				else
				{
					markSelection(lCurPos, rLimit);
					outstr = "" + cCarac;
				}
			}
		}
		catch (Exception xEx)
		{
		}

		return (outstr);
	}

	@Override
	public String formatFull(TextControl contrTXT, String sNewValue, int lCurPos, int caretMode, boolean insMode, boolean toEnd)
	{
		return null;
	}

	/**
	 * Loads a stored value through parseInput, which also sets the control's internal value, then
	 * returns the control's own text; the display string returned by parseInput is not used here.
	 * The control must be a WDChamp for the cast to succeed.
	 */
	public String setTextValue(String sValue, boolean flg)
	{
		parseInput(sValue, flg);
		WDChamp contr = (WDChamp) this.control;
		return contr.getString();
	}

	@Override
	public int getMaxLength()
	{
		return selectionStart;
	}

	@Override
	public int getCursor()
	{
		return selectionEnd;
	}

	@Override
	public String format(TextControl contr, String sNewValue, int lCurPos, int caretMode)
	{
		String outstr = "";

		try
		{
			String tmpChar;

			if (!sNewValue.equals(""))
			{
				// Start from a collapsed selection at the caret; validators overwrite it to show
				// where the next character goes.
				selectionStart = lCurPos;
				selectionEnd = lCurPos;

				tmpChar = textAt(sNewValue.charAt(0), lCurPos);

				if (tmpChar.equals(""))
				{
					// Rejected character: the control's selection is kept
					selectionStart = contr.getDebutSelection();
					selectionEnd = contr.getFinSelection();
				}
				else if (!tmpChar.equals(strings[16]))
				{
					this.mask.replaceRange(lCurPos, caretMode, tmpChar);

					/*
					 * AUTO UPDATE - OK VALIDATION
					 */
					if (this.isDate)
					{
						// Re-parse after every accepted character; an incomplete date or time
						// leaves the field null, and buildText then yields an empty value.
						this.date = parseDate(this.mask.getResult());
						if (this.isDateTime)
						{
							this.time = parseTime(this.mask.getResult());
						}
					}
					else
					{
						this.time = parseTime(this.mask.getResult());
					}

					this.control.modifValeurInterne(buildText(true));
					/*
					 * FIN - AUTO UPDATE
					 */
				}
			}
			else
			{
				tmpChar = sNewValue;

				this.mask.replaceRange(lCurPos, caretMode, tmpChar);

				if (this.isDate)
				{
					this.date = parseDate(this.mask.getResult());
					if (this.isDateTime)
					{
						this.time = parseTime(this.mask.getResult());
					}
				}
				else
				{
					this.time = parseTime(this.mask.getResult());
				}

				this.control.modifValeurInterne(buildText(true));

				// After a deletion the caret follows the InputMask's cursor rather than a
				// validator.
				selectionStart = this.mask.getCursorPos();
				selectionEnd = this.mask.getCursorPos();
			}
		}
		catch (Exception xEx)
		{
			return outstr;
		}

		outstr = this.mask.getResult();
		return outstr;
	}

	/**
	 * Rebuilds the template and token list from a display mask and loads the template into the
	 * InputMask. literalMonth must be computed before tokenize, which reads it, and twelveHour
	 * only after formatMask is stored, since hasAmPmSuffix searches it.
	 */
	@Override
	public void setText(String pMask)
	{
		if (!this.result.equals(""))
		{
			this.result = new StringBuffer();
			this.tokens.clear();
		}

		maxDateLevel = -1;
		maxTimeLevel = -1;

		// A mask equal to strings[46] is replaced by the project's default date or time mask,
		// chosen by the date flag.
		if (pMask.equals(strings[46]))
		{
			pMask = (this.isDate ? WDProjet.getInstance().getFormatMasqueDate() : WDProjet.getInstance().getFormatMasqueHeure());
		}

		this.formatMask = pMask;
		this.literalMonth = isShortFormat() || isLongFormat();
		String sMask = new String(tokenize(this.formatMask));

		/*
		 * Initialize data manager
		 */
		mask.setSource(sMask);
		this.twelveHour = hasAmPmSuffix();
	}

	/**
	 * Fallback year for parseDate when the mask has no filled year field, taken from a
	 * default-constructed WDDate.
	 */
	private String currentYear()
	{
		WDDate tmpDate = new WDDate();
		return tmpDate.getChaineAnnee();
	}

	/**
	 * Fallback month for parseDate when the mask has no filled month field, taken from a
	 * default-constructed WDDate.
	 */
	private String currentMonth()
	{
		WDDate tmpDate = new WDDate();
		return tmpDate.getChaineMois();
	}

	// Moves the selection to the next field, or leaves the control when the input is complete
	private void markSelection(int lCurPos, Range range)
	{
		boolean foundValidField = false;

		// Scans from the caret for the first position that belongs to a field other than the
		// current one, skipping literal (null) positions. The selection then covers that field's
		// getStep() positions, so a year field found at position 6 selects 6 to 10.
		for (int i = lCurPos; i < tokens.size(); i++)
		{
			Range curr = ((Range) tokens.get(i));

			if (curr != null && curr != range)
			{
				selectionStart = i;
				selectionEnd = i + curr.getStep();
				foundValidField = true;
				break;
			}
		}

		// No later field: with automatic end of input, focus leaves the control, which must be a
		// WDChamp, and the selection is left as it was; otherwise the caret goes getStep()
		// positions after lCurPos.
		if (!foundValidField)
		{
			if (this.control.isFinSaisieAutomatique())
			{
				WDChamp ctrl = (WDChamp) this.control;
				ctrl.transfererFocus();
				return;
			}

			selectionStart = lCurPos + range.getStep();
			selectionEnd = lCurPos + range.getStep();
		}
	}

	/**
	 * Tests for the mask symbols #, ', *, ?, A, H, L and U; addToken consults it when storing a
	 * literal mask character.
	 */
	private boolean isPlaceholderChar(char cEntree)
	{
		switch (cEntree)
		{
			case '#':
			case '\'':
			case '*':
			case '?':
			case 'A':
			case 'H':
			case 'L':
			case 'U':
				return true;
		}
		return false;
	}

	/**
	 * Appends one mask element to the token list and the template. Each date or time kind first
	 * raises maxDateLevel or maxTimeLevel. A literal adds one null token and its own character,
	 * which keeps token and template positions aligned. A field records where the first field
	 * starts and where this one ends, stores its untrimmed start in the Range, adds the Range once
	 * per position and appends its blank placeholder. Name and abbreviation kinds match no case
	 * below and add nothing.
	 */
	private void addToken(Range token, char cCarac)
	{
		if (token != null)
		{
			switch (token.getLimit())
			{
				case KIND_YEAR_4:
				case KIND_YEAR_2:
				case KIND_MONTH_NAME:
				case KIND_MONTH_ABBREV:
				case KIND_MONTH_2:
				case KIND_MONTH_1:
				case KIND_DAY_NAME:
				case KIND_DAY_ABBREV:
				case KIND_DAY_2:
				case KIND_DAY_1:
					maxDateLevel = Math.max(maxDateLevel, token.getLimit());
					break;
				case KIND_HOUR_2:
				case KIND_HOUR_1:
				case KIND_MINUTE:
				case KIND_SECOND:
				case KIND_HUNDREDTH:
					maxTimeLevel = Math.max(maxTimeLevel, token.getLimit());
					break;
			}
		}

		if (token == null)
		{
			this.tokens.add(null);
			if (isPlaceholderChar(cCarac))
			{
				this.result.append("").append(cCarac);
			}
			else
				this.result.append(cCarac);

			return;
		}

		switch (token.getLimit())
		{
			case KIND_YEAR_4:
			{
				if (this.firstIndex == -1)
				{
					this.firstIndex = this.tokens.size();
					this.firstCharIndex = this.result.length();
				}

				// End bounds are computed before the tokens are added: a year field added when the
				// list holds 3 entries gets position 3 and lastIndex 7. lastCharIndex assumes the
				// appended placeholder is getStep() characters long.
				this.lastIndex = (this.tokens.size() + token.getStep());
				this.lastCharIndex = (this.result.length() + token.getStep());
				token.setPosition(this.tokens.size());
				this.tokens.add(token);
				this.tokens.add(token);
				this.tokens.add(token);
				this.tokens.add(token);

				this.result.append(strings[45]);

				break;
			}
			case KIND_YEAR_2:
			case KIND_MONTH_2:
			case KIND_DAY_2:
			case KIND_HOUR_2:
			case KIND_MINUTE:
			case KIND_SECOND:
			case KIND_HUNDREDTH:
			{
				if (this.firstIndex == -1)
				{
					this.firstIndex = this.tokens.size();
					this.firstCharIndex = this.result.length();
				}

				this.lastIndex = (this.tokens.size() + token.getStep());
				this.lastCharIndex = (this.result.length() + token.getStep());
				token.setPosition(this.tokens.size());
				this.tokens.add(token);
				this.tokens.add(token);

				this.result.append(strings[43]);

				break;
			}
			// One-letter month, day and hour fields still take two positions, like their
			// two-letter forms.
			case KIND_MONTH_1:
			case KIND_DAY_1:
			case KIND_HOUR_1:
			{
				if (this.firstIndex == -1)
				{
					this.firstIndex = this.tokens.size();
					this.firstCharIndex = this.result.length();
				}

				this.lastIndex = (this.tokens.size() + token.getStep());
				this.lastCharIndex = (this.result.length() + token.getStep());
				token.setPosition(this.tokens.size());
				this.tokens.add(token);
				this.tokens.add(token);

				this.result.append(strings[43]);

				break;
			}
			// The AM/PM field takes two positions and gets its own placeholder text from
			// strings[44].
			case KIND_AMPM:
			{
				if (this.firstIndex == -1)
				{
					this.firstIndex = this.tokens.size();
					this.firstCharIndex = this.result.length();
				}

				this.lastIndex = (this.tokens.size() + token.getStep());
				this.lastCharIndex = (this.result.length() + token.getStep());
				token.setPosition(this.tokens.size());
				this.tokens.add(token);
				this.tokens.add(token);

				this.result.append(strings[44]);

				break;
			}
		}
	}

	// Splits the mask into fields and builds the editable input template
	private String tokenize(String pMask)
	{
		StringCharacterIterator iterator = new StringCharacterIterator(pMask);
		char cEntree = iterator.first();
		// At each letter, the multi-character patterns from the strings table are tried with
		// indexOf at the current index. On a match the iterator moves forward by the pattern's
		// extra characters, and the next() at the bottom of the loop consumes the last one, so a
		// skip of 3 consumes four mask characters.
		while (iterator.getIndex() < iterator.getEndIndex())
		{
			switch (cEntree)
			{
				case 'A':
					// In date masks 'A' may begin a four- or two-letter year, and only in
					// date-time masks an AM/PM field; otherwise it is a literal.
					if (this.isDate)
					{
						if (pMask.indexOf(strings[28], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_YEAR_4, 4), cEntree);
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (pMask.indexOf(strings[38], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_YEAR_2, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						if (isDateTime)
						{
							if (pMask.indexOf(strings[14], iterator.getIndex()) == iterator.getIndex())
							{
								addToken(new Range(this, "", 0, KIND_AMPM, 2), cEntree);
								iterator.setIndex(iterator.getIndex() + 1);
								break;
							}
						}
						addToken(null, 'A');
						break;
					}
					else
					{
						if (pMask.indexOf(strings[14], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_AMPM, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
					}
					addToken(null, 'A');
					break;
				case 'Y':
					if (this.isDate)
					{
						if (pMask.indexOf(strings[35], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_YEAR_4, 4), cEntree);
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (pMask.indexOf(strings[37], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_YEAR_2, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						addToken(null, 'Y');
						break;
					}
					else
					{
						addToken(null, 'Y');
						break;
					}
				case 'M':
					if (this.isDate)
					{
						// Under literalMonth, a long or abbreviated month pattern becomes a name
						// field that takes no input; otherwise it is read as a two-digit month.
						if (pMask.indexOf(strings[30], iterator.getIndex()) == iterator.getIndex())
						{
							if (!this.literalMonth)
							{
								addToken(new Range(this, "", 0, KIND_MONTH_2, 2), cEntree);
							}
							else
							{
								addToken(new Range(this, "", 0, KIND_MONTH_NAME, 0), cEntree);
							}
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (pMask.indexOf(strings[34], iterator.getIndex()) == iterator.getIndex())
						{
							if (!this.literalMonth)
							{
								addToken(new Range(this, "", 0, KIND_MONTH_2, 2), cEntree);
							}
							else
							{
								addToken(new Range(this, "", 0, KIND_MONTH_ABBREV, 0), cEntree);
							}
							iterator.setIndex(iterator.getIndex() + 2);
							break;
						}
						if (pMask.indexOf(strings[40], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_MONTH_2, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						// A lone 'M' in a date mask is a month without a leading zero, still two
						// positions wide.
						addToken(new Range(this, "", 0, KIND_MONTH_1, 2), cEntree);
						break;
					}
					else
					{
						// In time masks the two-letter M pattern is the minute field, and a lone M
						// stays a literal.
						if (pMask.indexOf(strings[40], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_MINUTE, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}

					}
					addToken(null, cEntree);
					break;
				case 'J':
					if (this.isDate)
					{
						if (pMask.indexOf(strings[33], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_DAY_NAME, 0), cEntree);
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (pMask.indexOf(strings[32], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_DAY_ABBREV, 0), cEntree);
							iterator.setIndex(iterator.getIndex() + 2);
							break;
						}
						if (pMask.indexOf(strings[26], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_DAY_2, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						addToken(new Range(this, "", 0, KIND_DAY_1, 2), cEntree);
						break;

					}
					else
					{
						addToken(null, 'J');
						break;

					}

				case 'D':
					if (this.isDate)
					{
						if (pMask.indexOf(strings[29], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_DAY_NAME, 0), cEntree);
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (pMask.indexOf(strings[27], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_DAY_ABBREV, 0), cEntree);
							iterator.setIndex(iterator.getIndex() + 2);
							break;
						}
						if (pMask.indexOf(strings[31], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_DAY_2, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}

						addToken(new Range(this, "", 0, KIND_DAY_1, 2), cEntree);
						break;
					}
					else
					{
						addToken(null, 'D');
						break;
					}

				case 'H':
					// Hour, minute, second and hundredth patterns count only in time or date-time
					// masks; in plain date masks these letters are literals.
					if (!this.isDate || this.isDateTime)
					{
						if (pMask.indexOf(strings[39], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_HOUR_2, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						else
						{
							addToken(new Range(this, "", 0, KIND_HOUR_1, 2), cEntree);
							break;
						}
					}
					else
					{
						addToken(null, 'H');
						break;
					}
				case 'm':
					if (!this.isDate || this.isDateTime)
					{
						if (pMask.indexOf(strings[36], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_MINUTE, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						else
						{
							addToken(null, cEntree);
							break;
						}
					}
					else
					{
						addToken(null, cEntree);
						break;
					}
				case 'S':
					if (!this.isDate || this.isDateTime)
					{
						if (pMask.indexOf(strings[25], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_SECOND, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						else
						{
							addToken(null, cEntree);
							break;
						}
					}
					else
					{
						addToken(null, cEntree);
						break;
					}
				case 'C':
					if (!this.isDate || this.isDateTime)
					{
						if (pMask.indexOf(strings[24], iterator.getIndex()) == iterator.getIndex())
						{
							addToken(new Range(this, "", 0, KIND_HUNDREDTH, 2), cEntree);
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						else
						{
							addToken(null, cEntree);
							break;
						}
					}
					else
					{
						addToken(null, cEntree);
						break;
					}
				default:
					addToken(null, cEntree);
					break;
			}

			cEntree = iterator.next();
		}

		// Manage if there is no placeholder in mask
		if (firstIndex == -1)
		{
			firstIndex = 0;
			firstCharIndex = 0;
		}
		if (lastIndex == -1)
		{
			lastIndex = 0;
			lastCharIndex = 0;
		}

		this.tokens = new ArrayList(this.tokens.subList(firstIndex, lastIndex));
		this.result = new StringBuffer(this.result.toString().substring(firstCharIndex, lastCharIndex));

		return this.result.toString();

	}

	/**
	 * Maps a return-type code to its label from the strings table. TYPE_RETOUR_AAAAMMJJ has no
	 * case and falls to the default label, which typeCodeOf maps back to that same code.
	 */
	public static String labelOf(int typeValue)
	{
		switch (typeValue)
		{
			case TYPE_RETOUR_TEL_QUEL:
				return "";
			case TYPE_RETOUR_AAMMJJ:
				return strings[2];
			case TYPE_RETOUR_AAAAMMJJ2:
				return strings[12];
			case TYPE_RETOUR_JJMMAAAA:
				return strings[0];
			case TYPE_RETOUR_JJMMAA:
				return strings[3];
			case TYPE_RETOUR_MMJJAAAA:
				return strings[5];
			case TYPE_RETOUR_MMJJAA:
				return strings[10];
			case TYPE_RETOUR_AAAAMMJJHHmmSS:
				return strings[8];
			case TYPE_RETOUR_HHMM:
				return strings[1];
			case TYPE_RETOUR_HHMMSS:
				return strings[7];
			case TYPE_RETOUR_HHMMSSCC:
				return strings[6];
			case TYPE_RETOUR_HHMMSS2:
				return strings[11];
			case TYPE_RETOUR_JJMMAAAA2:
				return strings[9];
		}
		/*
		 * valeur par defaut
		 */
		return strings[4];

	}

	/**
	 * Maps a label, compared in upper case, back to a return-type code; an empty label gives
	 * TYPE_RETOUR_TEL_QUEL and any unknown label gives TYPE_RETOUR_AAAAMMJJ.
	 */
	public static int typeCodeOf(String pstrLabel)
	{
		String strNomFomat = pstrLabel.toUpperCase();
		// Test pour récupérer le type de format du retour de WLangage 
		if (strNomFomat.equals(""))
		{
			return TYPE_RETOUR_TEL_QUEL;
		}
		else if (strNomFomat.equals(strings[4]))
		{
			return TYPE_RETOUR_AAAAMMJJ;
		}
		else if (strNomFomat.equals(strings[2]))
		{
			return TYPE_RETOUR_AAMMJJ;
		}
		else if (strNomFomat.equals(strings[12]))
		{
			return TYPE_RETOUR_AAAAMMJJ2;
		}
		else if (strNomFomat.equals(strings[0]))
		{
			return TYPE_RETOUR_JJMMAAAA;
		}
		else if (strNomFomat.equals(strings[9]))
		{
			return TYPE_RETOUR_JJMMAAAA2;
		}
		else if (strNomFomat.equals(strings[3]))
		{
			return TYPE_RETOUR_JJMMAA;
		}
		else if (strNomFomat.equals(strings[5]))
		{
			return TYPE_RETOUR_MMJJAAAA;
		}
		else if (strNomFomat.equals(strings[10]))
		{
			return TYPE_RETOUR_MMJJAA;
		}
		else if (strNomFomat.equals(strings[48]))
		{
			return TYPE_RETOUR_AAAAMMJJHHmmSS;
		}
		else if (strNomFomat.equals(strings[1]))
		{
			return TYPE_RETOUR_HHMM;
		}
		else if (strNomFomat.equals(strings[7]))
		{
			return TYPE_RETOUR_HHMMSS;
		}
		else if (strNomFomat.equals(strings[6]))
		{
			return TYPE_RETOUR_HHMMSSCC;
		}
		else if (strNomFomat.equals(strings[11]))
		{
			return TYPE_RETOUR_HHMMSS2;
		}
		else
			return TYPE_RETOUR_AAAAMMJJ;
	}

	/**
	 * Sets the return type and the date-time flag; call it before setText, because tokenize only
	 * creates time fields in a date mask when isDateTime is already set.
	 */
	public void setFormatType(String pstrLabel)
	{
		this.type = typeCodeOf(pstrLabel);
		this.isDateTime = isDateTimeType();
	}

	/**
	 * Only TYPE_RETOUR_AAAAMMJJHHmmSS carries both a date and a time.
	 */
	private boolean isDateTimeType()
	{
		switch (this.type)
		{
			case TYPE_RETOUR_AAAAMMJJHHmmSS:
				return true;
		}
		return false;
	}

	// Tells whether the value is long enough for the return type
	private boolean hasFullLength(String value)
	{
		// Each minimum is the digit count of the type, plus two separators for the dashed types:
		// TYPE_RETOUR_AAAAMMJJ2 needs 4+2+2 digits and 2 dashes, 10 characters. Unknown types need
		// 0, so any value passes.
		int minLength;
		switch (this.type)
		{
			case TYPE_RETOUR_AAAAMMJJ:
				minLength = 8;
				break;
			case TYPE_RETOUR_AAMMJJ:
				minLength = 6;
				break;
			case TYPE_RETOUR_AAAAMMJJ2:
				minLength = 10;
				break;
			case TYPE_RETOUR_JJMMAAAA:
				minLength = 8;
				break;
			case TYPE_RETOUR_JJMMAA:
				minLength = 6;
				break;
			case TYPE_RETOUR_MMJJAAAA:
				minLength = 8;
				break;
			case TYPE_RETOUR_MMJJAA:
				minLength = 6;
				break;
			case TYPE_RETOUR_AAAAMMJJHHmmSS:
				minLength = 14;
				break;
			case TYPE_RETOUR_HHMM:
				minLength = 4;
				break;
			case TYPE_RETOUR_HHMMSS:
				minLength = 6;
				break;
			case TYPE_RETOUR_HHMMSSCC:
				minLength = 8;
				break;
			case TYPE_RETOUR_HHMMSS2:
				minLength = 8;
				break;
			case TYPE_RETOUR_JJMMAAAA2:
				minLength = 10;
				break;
			default:
				minLength = 0;
				break;
		}
		return value.length() >= minLength;
	}

	/**
	 * Checks a two-digit field against the bounds strings[23] and strings[41]; textAt routes
	 * KIND_YEAR_2 here.
	 */
	public String secondDigit(char cCarac, Range range, int lCurPos, int x)
	{
		return rangeDigit(cCarac, range, lCurPos, x, strings[23], strings[41]);
	}

	/**
	 * Same bounds as secondDigit; textAt routes KIND_HUNDREDTH here.
	 */
	public String fractionDigit(char cCarac, Range range, int lCurPos, int x)
	{
		return rangeDigit(cCarac, range, lCurPos, x, strings[23], strings[41]);
	}

	/**
	 * Bounds strings[23] to strings[42]; textAt routes both KIND_MINUTE and KIND_SECOND here.
	 */
	public String minuteDigit(char cCarac, Range range, int lCurPos, int x)
	{
		return rangeDigit(cCarac, range, lCurPos, x, strings[23], strings[42]);
	}

	/**
	 * Decides what a typed character writes at the caret. An empty string rejects it, strings[16]
	 * reports that a separator moved the selection, and anything else is text for the mask.
	 */
	private String textAt(char cCarac, int lCurPos)
	{
		Range token;
		if (lCurPos >= 0 && lCurPos < this.tokens.size())
		{
			token = (Range) this.tokens.get(lCurPos);
		}
		else
		{
			return "";
		}

		/*
		 * the current character is '/', ' ' or ':' -> mark selection
		 */
		if (cCarac == '/' || cCarac == ' ' || cCarac == ':')
		{
			markSelection(lCurPos, token);
			return strings[16];
		}

		// Only digits pass, except the letters A and P in either case when the mask has an AM/PM
		// suffix.
		if (!Character.isDigit(cCarac))
		{
			if (!twelveHour)
			{
				return "";
			}
			if (Character.toUpperCase(cCarac) != 'P' && Character.toUpperCase(cCarac) != 'A')
			{
				return "";
			}
		}

		// A null token is a literal position in the template, which never takes input.
		if (token == null)
			return "";

		// x is the offset inside the field: for a field stored at untrimmed position 5 with
		// firstIndex 2, trimmed positions 3 and 4 give x = 2 + 3 - 5 = 0 and x = 1.
		int x = this.firstIndex + lCurPos - token.getPosition();

		switch (token.getLimit())
		{
			// KIND_YEAR_4 uses hourDigit's four-position logic, and KIND_YEAR_2 the bounded
			// two-digit check of secondDigit.
			case KIND_YEAR_4:
				return hourDigit(cCarac, token, lCurPos, x);
			case KIND_YEAR_2:
				return secondDigit(cCarac, token, lCurPos, x);
			case KIND_MONTH_2:
				return monthDigit(cCarac, token, lCurPos, x);
			case KIND_MONTH_1:
				return monthDigit(cCarac, token, lCurPos, x);
			case KIND_DAY_2:
				return dayDigit(cCarac, token, lCurPos, x);
			case KIND_DAY_1:
				return dayDigit(cCarac, token, lCurPos, x);
			case KIND_HOUR_1:

				return hourDigitByMode(cCarac, token, lCurPos, x);
			case KIND_HOUR_2:

				return hourDigitByMode(cCarac, token, lCurPos, x);

			case KIND_MINUTE:
				return minuteDigit(cCarac, token, lCurPos, x);
			case KIND_SECOND:
				return minuteDigit(cCarac, token, lCurPos, x);
			case KIND_HUNDREDTH:
				return fractionDigit(cCarac, token, lCurPos, x);
			case KIND_AMPM:
				return ampmChar(cCarac, token, lCurPos, x);
		}

		return "";
	}

	/**
	 * Validates a month digit with the same scheme as dayDigit but a 1 to 12 range. 0 or 1 may
	 * start a two-digit month, while 2 to 9 is a whole month and jumps to the next field. A second
	 * digit is accepted only if the pair is 1 to 12, so 1 then 3 (13) is rejected. Rejections
	 * leave the caret at lCurPos. hourDigitByMode also uses this for one-letter hours in 12-hour
	 * masks.
	 */
	public String monthDigit(char cCarac, Range range, int lCurPos, int x)
	{
		int tmpCurrMonth;

		try
		{
			if (x == 0)
			{
				switch (cCarac)
				{
					case '0':
					case '1':
						selectionStart = lCurPos + 1;
						selectionEnd = lCurPos + 2;
						return "" + cCarac;

					default:
						markSelection(lCurPos, range);
						return "" + cCarac;
				}
			}
			else
			{
				char currChar = this.mask.getResult().charAt(range.getPosition() - this.firstIndex);
				if (currChar != CARACTERE_VIDE)
				{
					tmpCurrMonth = Integer.parseInt("" + currChar + cCarac);

					if (tmpCurrMonth > 0 && tmpCurrMonth <= 12)
					{
						markSelection(lCurPos, range);
						return "" + cCarac;
					}
					else
						return "";
				}
				else
				{
					// A second digit typed while the first slot is still empty is rejected and the
					// caret stays put.
					selectionStart = lCurPos;
					selectionEnd = lCurPos;
					return "";
				}
			}
		}
		catch (Exception xEx)
		{
		}

		selectionStart = lCurPos;
		selectionEnd = lCurPos;
		return "";
	}

	/**
	 * Serializes the current date and/or time for the control's internal value in the layout of
	 * the return type, returning an empty string when the needed value is missing. With keepMax
	 * true, minute, second or hundredth parts that the mask has no field for, judged by
	 * maxTimeLevel, are written as strings[23]; with false the stored values are always written.
	 */
	private String buildText(boolean keepMax)
	{
		String parsed = "";

		StringBuffer sb = new StringBuffer("");
		if ((this.isDate && this.date == null) || (!this.isDate && this.time == null))
		{
			return "";
		}

		// The hour string is adjusted to 24-hour form from the AM/PM marker: with strings[15] an
		// hour below 12 gets 12 added, so 3 becomes 15; with strings[14] an hour of 12 becomes
		// strings[23]. A failed parse keeps the original hour string.
		if (this.time != null)
		{
			parsed = this.time.getChaineHeure();
			try
			{
				if (this.time.getAMPM().equals(strings[15]))
				{
					int dbHour = Integer.parseInt("" + this.time.getChaineHeure());
					if (dbHour < 12)
					{
						dbHour += 12;
						parsed = dbHour + "";
					}
				}
				else if (this.time.getAMPM().equals(strings[14]))
				{
					if (Integer.parseInt("" + this.time.getChaineHeure()) == 12)
					{
						parsed = strings[23];
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		switch (this.type)
		{
			// The as-is type passes the raw mask text, placeholders included.
			case TYPE_RETOUR_TEL_QUEL:
				sb.append(this.mask.getResult());
				break;
			case TYPE_RETOUR_AAAAMMJJ:
			{
				sb.append(this.date.getChaineAnnee()).append(this.date.getChaineMois()).append(this.date.getChaineJour());
				break;
			}
			case TYPE_RETOUR_AAMMJJ:

				// Two-digit years use characters 2 and 3 of the year string, so 2024 gives 24.
				sb.append(this.date.getChaineAnnee().substring(2, 4)).append(this.date.getChaineMois()).append(this.date.getChaineJour());

				break;
			case TYPE_RETOUR_AAAAMMJJ2:

				sb.append(this.date.getChaineAnnee()).append('-').append(this.date.getChaineMois()).append('-').append(this.date.getChaineJour());

				break;
			case TYPE_RETOUR_JJMMAAAA:
			{

				sb.append(this.date.getChaineJour()).append(this.date.getChaineMois()).append(this.date.getChaineAnnee());

				break;
			}
			case TYPE_RETOUR_JJMMAA:
			{
				sb.append(this.date.getChaineJour()).append(this.date.getChaineMois()).append(this.date.getChaineAnnee().substring(2, 4));
				break;
			}
			case TYPE_RETOUR_JJMMAAAA2:

				sb.append(this.date.getChaineJour()).append('-').append(this.date.getChaineMois()).append('-').append(this.date.getChaineAnnee());

				break;
			case TYPE_RETOUR_MMJJAAAA:
			{

				sb.append(this.date.getChaineMois()).append(this.date.getChaineJour()).append(this.date.getChaineAnnee());

				break;
			}
			case TYPE_RETOUR_MMJJAA:
			{

				sb.append(this.date.getChaineMois()).append(this.date.getChaineJour()).append(this.date.getChaineAnnee().substring(2, 4));

				break;
			}
			case TYPE_RETOUR_AAAAMMJJHHmmSS:
				sb.append(this.date.getChaineAnnee()).append(this.date.getChaineMois()).append(this.date.getChaineJour());
				// Without a time, the date is followed by strings[47] instead.
				if (this.time == null)
				{
					sb.append(strings[47]);
					break;
				}

				sb.append(parsed);
				// With a mask holding only hours and minutes, maxTimeLevel is KIND_MINUTE, so
				// under keepMax the minutes are written and the seconds become strings[23].
				if ((this.maxTimeLevel >= KIND_MINUTE) || !keepMax)
				{
					sb.append(this.time.getChaineMinute());
				}
				else
					sb.append(strings[23]);

				if ((this.maxTimeLevel >= KIND_SECOND) || !keepMax)
				{
					sb.append(this.time.getChaineSeconde());
				}
				else
					sb.append(strings[23]);

				break;
			case TYPE_RETOUR_HHMM:
				sb.append(parsed);
				if ((this.maxTimeLevel >= KIND_MINUTE) || !keepMax)
				{
					sb.append(this.time.getChaineMinute());
				}
				else
					sb.append(strings[23]);

				break;
			case TYPE_RETOUR_HHMMSS:
				sb.append(parsed);
				if ((this.maxTimeLevel >= KIND_MINUTE) || !keepMax)
				{
					sb.append(this.time.getChaineMinute());
				}
				else
					sb.append(strings[23]);

				if ((this.maxTimeLevel >= KIND_SECOND) || !keepMax)
				{
					sb.append(this.time.getChaineSeconde());
				}
				else
					sb.append(strings[23]);

				break;
			case TYPE_RETOUR_HHMMSS2:
				sb.append(parsed).append(':');
				if ((this.maxTimeLevel >= KIND_MINUTE) || !keepMax)
				{
					sb.append(this.time.getChaineMinute());
				}
				else
					sb.append(strings[23]);

				sb.append(':');
				if ((this.maxTimeLevel >= KIND_SECOND) || !keepMax)
				{
					sb.append(this.time.getChaineSeconde());
				}
				else
					sb.append(strings[23]);

				break;
			case TYPE_RETOUR_HHMMSSCC:

				sb.append(parsed);
				if ((this.maxTimeLevel >= KIND_MINUTE) || !keepMax)
				{
					sb.append(this.time.getChaineMinute());
				}
				else
					sb.append(strings[23]);

				if ((this.maxTimeLevel >= KIND_SECOND) || !keepMax)
				{
					sb.append(this.time.getChaineSeconde());
				}
				else
					sb.append(strings[23]);

				if ((this.maxTimeLevel >= KIND_HUNDREDTH) || !keepMax)
				{
					// Hundredths are the first two characters of the millisecond string.
					sb.append(this.time.getChaineMilliseconde().substring(0, 2));
				}
				else
					sb.append(strings[23]);

				break;
			default:
				break;
		}
		return sb.toString();
	}

	/**
	 * Accepts A or P in either case only at the field's first position, returning the full marker
	 * strings[14] or strings[15] to fill the field, then moves the selection to the next field.
	 */
	public String ampmChar(char cCarac, Range rLimit, int lCurPos, int x)
	{
		if (x == 0)
		{
			if (Character.toUpperCase(cCarac) == 'A')
			{
				markSelection(lCurPos, rLimit);
				return strings[14];
			}

			if (Character.toUpperCase(cCarac) == 'P')
			{
				markSelection(lCurPos, rLimit);
				return strings[15];
			}

			return "";
		}
		else
			return "";
	}

	public int getState()
	{
		return this.state;
	}

	/**
	 * Raw mask text with its placeholders, unlike buildText's serialized value.
	 */
	public String getText()
	{
		return this.mask.getResult();
	}

	/**
	 * Four-position digit logic that textAt uses for KIND_YEAR_4 fields. At the first position, 1
	 * or 2 is kept alone and the caret moves one; 0 gets the prefix strings[19] and 3 to 9 get
	 * strings[18], and the caret moves three positions. Later digits are kept as typed, with the
	 * caret moving one position until x reaches 3, the last position, where the selection jumps to
	 * the next field.
	 */
	public String hourDigit(char cCarac, Range range, int lCurPos, int x)
	{
		if (x == 0)
		{
			switch (cCarac)
			{
				case '2':
				case '1':
					selectionStart = lCurPos + 1;
					selectionEnd = lCurPos + 2;
					return "" + cCarac;

				case '9':
				case '8':
				case '7':
				case '6':
				case '5':
				case '4':
				case '3':
					selectionStart = lCurPos + 3;
					selectionEnd = lCurPos + 4;
					return strings[18] + cCarac;

				case '0':
					selectionStart = lCurPos + 3;
					selectionEnd = lCurPos + 4;
					return strings[19] + cCarac;

				default:
				{
				}
			}
		}

		if (x < 3)
		{
			selectionStart = lCurPos + 1;
			selectionEnd = lCurPos + 2;
		}
		else
			markSelection(lCurPos, range);

		return (cCarac + "");
	}

	/**
	 * Renders the display mask with the current values and reloads the InputMask. fillValues is
	 * the returned display text, literals included, while maskValues gathers only the digits of
	 * editable fields and goes to mask.replaceAll. Day and month names go only to the display,
	 * since they have no positions. With no current value the InputMask is cleared and an empty
	 * string is returned. The pattern tests mirror tokenize, so the two must change together.
	 */
	public String buildOutput()
	{
		/*
		 * Build mask replacement string
		 */
		StringBuffer fillValues, maskValues;

		if (this.isDate && this.date == null)
		{
			this.mask.replaceAll("");
			return "";
		}

		if (!this.isDate && this.time == null)
		{
			this.mask.replaceAll("");
			return "";
		}

		fillValues = new StringBuffer();
		maskValues = new StringBuffer();

		String parsedValues = this.formatMask;
		StringCharacterIterator iterator = new StringCharacterIterator(parsedValues);
		char caract = iterator.first();
		while (iterator.getIndex() < iterator.getEndIndex())
		{
			switch (caract)
			{
				case 'A':
					if ((!this.isDate || isDateTime) && parsedValues.indexOf(strings[14], iterator.getIndex()) == iterator.getIndex())
					{
						// In a date-time mask with no time yet, time fields show '_' placeholders
						// and add nothing to maskValues.
						if (isDateTime && this.time == null)
						{
							fillValues.append('_').append('_');
						}
						else if (this.time.getAMPM().equals(strings[14]))
						{
							fillValues.append(strings[14]);
							maskValues.append(strings[14]);
						}
						else if (this.time.getAMPM().equals(strings[15]))
						{
							fillValues.append(strings[15]);
							maskValues.append(strings[15]);
						}
						else
						{
							// A marker other than the two known ones is shown as strings[15].
							fillValues.append(strings[15]);
							maskValues.append(strings[15]);
						}
						iterator.setIndex(iterator.getIndex() + 1);
						break;
					}
					if (this.isDate)
					{
						if (parsedValues.indexOf(strings[28], iterator.getIndex()) == iterator.getIndex())
						{
							fillValues.append(this.date.getChaineAnnee());
							maskValues.append(this.date.getChaineAnnee());
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (parsedValues.indexOf(strings[38], iterator.getIndex()) == iterator.getIndex())
						{
							fillValues.append(this.date.getChaineAnnee().substring(2, 4));
							maskValues.append(this.date.getChaineAnnee().substring(2, 4));
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}

						fillValues.append('A');
						break;
					}

					fillValues.append('A');
					maskValues.append(strings[14]);
					break;
				case 'Y':
					if (this.isDate)
					{
						if (parsedValues.indexOf(strings[35], iterator.getIndex()) == iterator.getIndex())
						{
							fillValues.append(this.date.getChaineAnnee());
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (parsedValues.indexOf(strings[37], iterator.getIndex()) == iterator.getIndex())
						{
							fillValues.append(this.date.getChaineAnnee().substring(2, 4));
							maskValues.append(this.date.getChaineAnnee().substring(2, 4));
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}

						fillValues.append('Y');
						break;
					}

					fillValues.append('Y');
					break;
				case 'M':
					if (this.isDate)
					{
						if (parsedValues.indexOf(strings[30], iterator.getIndex()) == iterator.getIndex())
						{
							// month name
							fillValues.append(this.date.getMoisEnLettre());
							if (!this.literalMonth)
							{
								maskValues.append(this.date.getChaineMois());
							}
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (parsedValues.indexOf(strings[34], iterator.getIndex()) == iterator.getIndex())
						{
							// abbreviated month name, without its trailing dot
							String tmpDayStr = this.date.getMoisEnLettreSur3();
							// The abbreviated month may end with a dot; it is dropped only when it
							// is the last character.
							if (tmpDayStr.indexOf('.') == tmpDayStr.length() - 1)
							{
								tmpDayStr = tmpDayStr.substring(0, tmpDayStr.length() - 1);
							}
							fillValues.append(tmpDayStr);
							if (!this.literalMonth)
							{
								maskValues.append(this.date.getChaineMois());
							}
							iterator.setIndex(iterator.getIndex() + 2);
							break;
						}
						if (parsedValues.indexOf(strings[40], iterator.getIndex()) == iterator.getIndex())
						{
							fillValues.append(this.date.getChaineMois());
							maskValues.append(this.date.getChaineMois());
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						// month without leading zero
						if (Integer.parseInt(this.date.getChaineMois()) < 10)
						{
							// charAt(1) is the units digit of the two-digit month string, so 03
							// shows as 3, while maskValues still receives 03 for the field's two
							// positions.
							fillValues.append(this.date.getChaineMois().charAt(1));
						}
						else
						{
							fillValues.append(this.date.getChaineMois());
						}
						maskValues.append(this.date.getChaineMois());
						break;
					}

					// In time masks the two-letter M pattern is the minute.
					if (parsedValues.indexOf(strings[40], iterator.getIndex()) == iterator.getIndex())
					{
						fillValues.append(this.time.getChaineMinute());
						maskValues.append(this.time.getChaineMinute());
						iterator.setIndex(iterator.getIndex() + 1);
						break;
					}
					fillValues.append('M');
					break;
				case 'J':
					if (this.isDate)
					{
						if (parsedValues.indexOf(strings[33], iterator.getIndex()) == iterator.getIndex())
						{
							// day name
							fillValues.append(this.date.getJourEnLettre());
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						if (parsedValues.indexOf(strings[32], iterator.getIndex()) == iterator.getIndex())
						{
							// abbreviated day name, without its trailing dot
							String tmpDayStr = this.date.getJourEnLettreSur3();
							// The same trailing-dot removal as for the abbreviated month.
							if (tmpDayStr.indexOf('.') == tmpDayStr.length() - 1)
							{
								tmpDayStr = tmpDayStr.substring(0, tmpDayStr.length() - 1);
							}
							fillValues.append(tmpDayStr);

							iterator.setIndex(iterator.getIndex() + 2);
							break;
						}
						if (parsedValues.indexOf(strings[26], iterator.getIndex()) == iterator.getIndex())
						{
							fillValues.append(this.date.getChaineJour());
							maskValues.append(this.date.getChaineJour());
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						// day without leading zero
						if (Integer.parseInt(this.date.getChaineJour()) < 10)
						{
							fillValues.append(this.date.getChaineJour().charAt(1));
						}
						else
						{
							fillValues.append(this.date.getChaineJour());
						}
						maskValues.append(this.date.getChaineJour());
						break;
					}
					fillValues.append('J');
					break;
				case 'D':
					if (this.isDate)
					{
						if (parsedValues.indexOf(strings[29], iterator.getIndex()) == iterator.getIndex())
						{
							// day name
							fillValues.append(this.date.getJourEnLettre());
							iterator.setIndex(iterator.getIndex() + 3);
							break;
						}
						// Unlike the J form, the D abbreviation is appended with any trailing dot
						// kept.
						if (parsedValues.indexOf(strings[27], iterator.getIndex()) == iterator.getIndex())
						{
							// abbreviated day name
							fillValues.append(this.date.getJourEnLettreSur3());
							iterator.setIndex(iterator.getIndex() + 2);
							break;
						}
						if (parsedValues.indexOf(strings[31], iterator.getIndex()) == iterator.getIndex())
						{
							fillValues.append(this.date.getChaineJour());
							maskValues.append(this.date.getChaineJour());
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						// day without leading zero
						if (Integer.parseInt(this.date.getChaineJour()) < 10)
						{
							fillValues.append(this.date.getChaineJour().charAt(1));
						}
						else
						{
							fillValues.append(this.date.getChaineJour());
						}
						maskValues.append(this.date.getChaineJour());
						break;
					}
					fillValues.append('D');
					break;
				case 'H':
					if (!this.isDate || isDateTime)
					{

						if (parsedValues.indexOf(strings[39], iterator.getIndex()) == iterator.getIndex())
						{
							if (isDateTime && this.time == null)
							{
								fillValues.append('_').append('_');
							}
							else
							{
								fillValues.append(this.time.getChaineHeure());
								maskValues.append(this.time.getChaineHeure());
							}
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						if (isDateTime && this.time == null)
						{
							fillValues.append('_');
							break;
						}
						// hour without leading zero
						if (Integer.parseInt(this.time.getChaineHeure()) < 10)
						{
							fillValues.append(this.time.getChaineHeure().charAt(1));
						}
						else
							fillValues.append(this.time.getChaineHeure());

						maskValues.append(this.time.getChaineHeure());
						break;
					}
					fillValues.append('H');
					break;
				case 'm':
					if (!this.isDate || isDateTime)
					{
						if (parsedValues.indexOf(strings[36], iterator.getIndex()) == iterator.getIndex())
						{
							if (isDateTime && this.time == null)
							{
								fillValues.append('_').append('_');
							}
							else
							{
								fillValues.append(this.time.getChaineMinute());
								maskValues.append(this.time.getChaineMinute());
							}
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						else
						{
							fillValues.append('m');
							break;
						}
					}
					fillValues.append('m');
					break;
				case 'S':
					if (!this.isDate || isDateTime)
					{
						if (parsedValues.indexOf(strings[25], iterator.getIndex()) == iterator.getIndex())
						{
							if (isDateTime && this.time == null)
							{
								fillValues.append('_').append('_');
							}
							else
							{
								fillValues.append(this.time.getChaineSeconde());
								maskValues.append(this.time.getChaineSeconde());
							}
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						else
						{
							fillValues.append('S');
							break;
						}
					}
					fillValues.append('S');
					break;
				case 'C':
					if (!this.isDate || isDateTime)
					{
						if (parsedValues.indexOf(strings[24], iterator.getIndex()) == iterator.getIndex())
						{
							if (isDateTime && this.time == null)
							{
								fillValues.append('_').append('_');
							}
							else
							{
								fillValues.append(this.time.getChaineMilliseconde().substring(0, 2));
								maskValues.append(this.time.getChaineMilliseconde().substring(0, 2));
							}
							iterator.setIndex(iterator.getIndex() + 1);
							break;
						}
						else
						{
							fillValues.append('C');
							break;
						}
					}
					fillValues.append('C');
					break;
				default:
					fillValues.append(caract);
					break;
			}

			caract = iterator.next();
		}

		// Only the digits of editable fields go back to the InputMask, in field order.
		mask.replaceAll(maskValues.toString());
		return fillValues.toString();
	}

	/**
	 * True when strings[14] occurs in the mask and is either at its end or not followed by 'M';
	 * only the first occurrence is checked.
	 */
	private boolean hasAmPmSuffix()
	{
		int pos = this.formatMask.indexOf(strings[14]);
		if (pos == -1)
			return false;

		if (pos != this.formatMask.length() - 2)
		{
			if (this.formatMask.charAt(pos + 2) == 'M')
				return false;
		}
		return true;
	}

	/**
	 * Whole-mask regular-expression match against strings[13]; together with isLongFormat it sets
	 * literalMonth.
	 */
	public boolean isShortFormat()
	{
		return this.formatMask.matches(strings[13]);
	}

	/**
	 * Whole-mask regular-expression match against strings[17].
	 */
	public boolean isLongFormat()
	{
		return this.formatMask.matches(strings[17]);
	}

	/**
	 * Reads a stored value in the layout of the return type into date and/or time, then writes
	 * buildText(isStrict) to the control and returns buildOutput's display text, which also
	 * reloads the InputMask. Digit-only layouts go through digitsOnly, so a separator ends the
	 * value; dashed layouts read fixed offsets. Values shorter than a layout's minimum leave the
	 * field null, and later parts are optional in some layouts.
	 */
	public String parseInput(String input, boolean isStrict)
	{
		String normalizedInput;
		// Reset fields
		this.time = null; this.date = null;

		// Pré-traitement de la saisie selon le type de retour
		switch (this.type)
		{
			case TYPE_RETOUR_TEL_QUEL:
				if (this.isDate)
				{
					// As-is values are loaded into the mask text directly and parsed from it like
					// typed input.
					this.mask.replaceAll(input);
					this.date = parseDate(this.mask.getResult());
				}
				else
				{
					this.mask.replaceAll(input);
					this.time = parseTime(this.mask.getResult());
				}
				break;
			case TYPE_RETOUR_AAAAMMJJ:
				// From 20240315 the year is 2024, the month 03 and the day 15; fewer than eight
				// digits gives no date.
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 8)
				{
					this.date = null;
					break;
				}

				this.date = new WDDate();
				this.date.setAnneeSansVerif(Integer.parseInt(normalizedInput.substring(0, 4)));
				this.date.setMoisSansVerif(Integer.parseInt(normalizedInput.substring(4, 6)));
				this.date.setJourSansVerif(Integer.parseInt(normalizedInput.substring(6, 8)));
				break;
			case TYPE_RETOUR_AAAAMMJJ2:
				if (input.length() < 10)
				{
					this.date = null;
					break;
				}
				this.date = new WDDate();
				try
				{
					// Fixed offsets skip the separators: 2024-03-15 is read at 0-4, 5-7 and 8-10;
					// a non-numeric part drops the date.
					this.date.setAnneeSansVerif(Integer.parseInt(input.substring(0, 4)));
					this.date.setMoisSansVerif(Integer.parseInt(input.substring(5, 7)));
					this.date.setJourSansVerif(Integer.parseInt(input.substring(8, 10)));
				}
				catch (Exception e)
				{
					this.date = null;
				}
				break;

			case TYPE_RETOUR_AAAAMMJJHHmmSS:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() >= 8)
				{
					this.date = new WDDate();
					this.date.setAnneeSansVerif(Integer.parseInt(normalizedInput.substring(0, 4)));
					this.date.setMoisSansVerif(Integer.parseInt(normalizedInput.substring(4, 6)));
					this.date.setJourSansVerif(Integer.parseInt(normalizedInput.substring(6, 8)));
				}
				else
				{
					this.date = null;
				}
				// The time needs at least the hour digits at 8 and 9; missing minutes and seconds
				// become 0.
				if (normalizedInput.length() < 10)
				{
					this.time = null;
					break;
				}

				this.time = new WDHeure();
				// 12-hour conversion: 0 becomes 12 with strings[14], 12 stays 12 with strings[15],
				// 13 to 23 lose 12 with strings[15] (15 gives 3), and 1 to 11 keep strings[14].
				if (twelveHour)
				{
					int hours = Integer.parseInt(normalizedInput.substring(8, 10));
					if (hours == 0)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[14]);
					}
					else if (hours == 12)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[15]);
					}
					else if (hours > 12)
					{
						this.time.setHeureSansVerif(hours - 12);
						this.time.setAMPM(strings[15]);
					}
					else
					{
						this.time.setHeureSansVerif(hours);
						this.time.setAMPM(strings[14]);
					}
				}
				else
				{
					this.time.setHeureSansVerif(Integer.parseInt(normalizedInput.substring(8, 10) + ""));
				}

				if (normalizedInput.length() >= 12)
				{
					this.time.setMinuteSansVerif(Integer.parseInt(normalizedInput.substring(10, 12) + ""));
				}
				else
				{
					this.time.setMinuteSansVerif(0);
					this.time.setSecondeSansVerif(0);
					break;
				}

				if (normalizedInput.length() >= 14)
				{
					this.time.setSecondeSansVerif(Integer.parseInt(normalizedInput.substring(12, 14) + ""));
				}
				else
				{
					this.time.setSecondeSansVerif(0);
					break;
				}
				break;
			case TYPE_RETOUR_AAMMJJ:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 6)
				{
					this.date = null;
					break;
				}

				this.date = new WDDate();
				// Two-digit years are placed in the 2000s: 24 gives 2024.
				this.date.setAnneeSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)) + 2000);
				this.date.setMoisSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
				this.date.setJourSansVerif(Integer.parseInt(normalizedInput.substring(4, 6)));
				break;
			case TYPE_RETOUR_JJMMAA:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 2)
				{
					this.date = null;
					break;
				}

				this.date = new WDDate();
				// Day-first layouts accept partial input: two digits set only the day, four the
				// day and month; unset parts keep the new WDDate's own values.
				this.date.setJourSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)));
				if (normalizedInput.length() < 4)
					break;
				this.date.setMoisSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
				if (normalizedInput.length() < 6)
					break;
				this.date.setAnneeSansVerif(Integer.parseInt(normalizedInput.substring(4, 6)) + 2000);
				break;
			case TYPE_RETOUR_JJMMAAAA:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 2)
				{
					this.date = null;
					break;
				}

				this.date = new WDDate();
				this.date.setJourSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)));
				if (normalizedInput.length() < 4)
					break;
				this.date.setMoisSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
				if (normalizedInput.length() < 8)
					break;
				this.date.setAnneeSansVerif(Integer.parseInt(normalizedInput.substring(4, 8)));
				break;
			case TYPE_RETOUR_JJMMAAAA2:
				// The dashed day-first layout reads the day at 0-2, the month at 3-5 and the year
				// at 6-10, as in 15-03-2024.
				if (input.length() < 2)
				{
					this.date = null;
					break;
				}

				this.date = new WDDate();
				this.date.setJourSansVerif(Integer.parseInt(input.substring(0, 2)));
				if (input.length() < 5)
					break;
				this.date.setMoisSansVerif(Integer.parseInt(input.substring(3, 5)));
				if (input.length() < 10)
					break;
				this.date.setAnneeSansVerif(Integer.parseInt(input.substring(6, 10)));
				break;
			case TYPE_RETOUR_MMJJAA:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 4)
				{
					this.date = null;
					break;
				}

				this.date = new WDDate();
				// Month-first layouts need month and day; the year is optional, as 0315 sets only
				// March 15.
				this.date.setMoisSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)));
				this.date.setJourSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
				if (normalizedInput.length() < 6)
					break;
				this.date.setAnneeSansVerif(Integer.parseInt(normalizedInput.substring(4, 6)) + 2000);
				break;
			case TYPE_RETOUR_MMJJAAAA:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 4)
				{
					this.date = null;
					break;
				}

				this.date = new WDDate();
				this.date.setMoisSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)));
				this.date.setJourSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
				if (normalizedInput.length() < 8)
					break;
				this.date.setAnneeSansVerif(Integer.parseInt(normalizedInput.substring(4, 8)));
				break;
			case TYPE_RETOUR_HHMM:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 2)
				{
					this.time = null;
					break;
				}
				this.time = new WDHeure();
				if (twelveHour)
				{
					int hours = Integer.parseInt(normalizedInput.substring(0, 2));
					if (hours == 0)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[14]);
					}
					else if (hours == 12)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[15]);
					}
					else if (hours > 12)
					{
						this.time.setHeureSansVerif(hours - 12);
						this.time.setAMPM(strings[15]);
					}
					else
					{
						this.time.setHeureSansVerif(hours);
						this.time.setAMPM(strings[14]);
					}
				}
				else
				{
					this.time.setHeureSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)));
				}

				if (normalizedInput.length() >= 4)
				{
					this.time.setMinuteSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
				}
				else
				{
					this.time.setMinuteSansVerif(0);
				}
				// Seconds and milliseconds are zeroed, since this layout has none.
				this.time.setSecondeSansVerif(0);
				this.time.setMillisecondeSansVerif(0);
				break;
			case TYPE_RETOUR_HHMMSS:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 2)
				{
					this.time = null;
					break;
				}
				this.time = new WDHeure();
				if (twelveHour)
				{
					int hours = Integer.parseInt(normalizedInput.substring(0, 2));
					if (hours == 0)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[14]);
					}
					else if (hours == 12)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[15]);
					}
					else if (hours > 12)
					{
						this.time.setHeureSansVerif(hours - 12);
						this.time.setAMPM(strings[15]);
					}
					else
					{
						this.time.setHeureSansVerif(hours);
						this.time.setAMPM(strings[14]);
					}
				}
				else
				{
					this.time.setHeureSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)));
				}

				if (normalizedInput.length() >= 4)
				{
					this.time.setMinuteSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
					if (normalizedInput.length() >= 6)
					{
						this.time.setSecondeSansVerif(Integer.parseInt(normalizedInput.substring(4, 6)));
					}
					else
					{
						this.time.setSecondeSansVerif(0);
					}
				}
				else
				{
					this.time.setMinuteSansVerif(0);
					this.time.setSecondeSansVerif(0);
				}

				this.time.setMillisecondeSansVerif(0);
				break;
			case TYPE_RETOUR_HHMMSS2:
				// The colon-separated layout reads the hour at 0-2, the minute at 3-5 and the
				// second at 6-8, as in 09:30:15; a non-numeric part drops the time.
				if (input.length() < 2)
				{
					this.time = null;
					break;
				}
				try
				{
					this.time = new WDHeure();
					if (twelveHour)
					{
						int hours = Integer.parseInt(input.substring(0, 2));
						if (hours == 0)
						{
							this.time.setHeureSansVerif(12);
							this.time.setAMPM(strings[14]);
						}
						else if (hours == 12)
						{
							this.time.setHeureSansVerif(12);
							this.time.setAMPM(strings[15]);
						}
						else if (hours > 12)
						{
							this.time.setHeureSansVerif(hours - 12);
							this.time.setAMPM(strings[15]);
						}
						else
						{
							this.time.setHeureSansVerif(hours);
							this.time.setAMPM(strings[14]);
						}
					}
					else
					{
						this.time.setHeureSansVerif(Integer.parseInt(input.substring(0, 2)));
					}

					if (input.length() >= 5)
					{
						this.time.setMinuteSansVerif(Integer.parseInt(input.substring(3, 5)));
						if (input.length() >= 8)
						{
							this.time.setSecondeSansVerif(Integer.parseInt(input.substring(6, 8)));
						}
						else
						{
							this.time.setSecondeSansVerif(0);
						}
					}
					else
					{
						this.time.setMinuteSansVerif(0);
						this.time.setSecondeSansVerif(0);
					}

					this.time.setMillisecondeSansVerif(0);
				}
				catch (Exception e)
				{
					this.time = null;
				}
				break;
			case TYPE_RETOUR_HHMMSSCC:
				normalizedInput = digitsOnly(input);
				if (normalizedInput.length() < 2)
				{
					this.time = null;
					break;
				}
				this.time = new WDHeure();
				if (twelveHour)
				{
					int hours = Integer.parseInt(normalizedInput.substring(0, 2));
					if (hours == 0)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[14]);
					}
					else if (hours == 12)
					{
						this.time.setHeureSansVerif(12);
						this.time.setAMPM(strings[15]);
					}
					else if (hours > 12)
					{
						this.time.setHeureSansVerif(hours - 12);
						this.time.setAMPM(strings[15]);
					}
					else
					{
						this.time.setHeureSansVerif(hours);
						this.time.setAMPM(strings[14]);
					}
				}
				else
				{
					this.time.setHeureSansVerif(Integer.parseInt(normalizedInput.substring(0, 2)));
				}

				if (normalizedInput.length() >= 4)
				{
					this.time.setMinuteSansVerif(Integer.parseInt(normalizedInput.substring(2, 4)));
					if (normalizedInput.length() >= 6)
					{
						this.time.setSecondeSansVerif(Integer.parseInt(normalizedInput.substring(4, 6)));
						if (normalizedInput.length() >= 8)
						{
							// The seventh and eighth digits are passed to the millisecond setter
							// as they are.
							this.time.setMillisecondeSansVerif(Integer.parseInt(normalizedInput.substring(6, 8) + ""));
						}
						else
						{
							this.time.setMillisecondeSansVerif(0);
						}
					}
					else
					{
						this.time.setSecondeSansVerif(0);
						this.time.setMillisecondeSansVerif(0);
					}
				}
				else
				{
					this.time.setMinuteSansVerif(0);
					this.time.setSecondeSansVerif(0);
					this.time.setMillisecondeSansVerif(0);
				}
				break;
			default:
				break;
		}

		// isStrict becomes buildText's keepMax, deciding whether parts missing from the mask are
		// written as values or as strings[23].
		this.control.modifValeurInterne(buildText(isStrict));

		return buildOutput();
	}

	/**
	 * Builds a WDDate from mask text by reading each field's slice at its trimmed position. A
	 * complete field is taken whole, and a month or day with only its first digit keeps that
	 * digit. A four-digit year missing only its last digit keeps three digits, and a complete
	 * two-digit year gets the strings[19] prefix. A missing month or year falls back to
	 * currentMonth or currentYear. Any exception, for instance text shorter than the fields, gives
	 * null.
	 */
	public WDDate parseDate(String input)
	{
		try
		{
			// Each field's Range repeats in the token list; the extra next() calls below skip the
			// repeats so each date field is read once.
			Iterator iterator = tokens.iterator();
			Range curr;
			String chaineAnnee = "";
			String chaineMois = "";
			String chaineJour = "";
			while (iterator.hasNext())
			{
				curr = (Range) iterator.next();
				if (curr != null)
				{
					String currsub = input.substring(curr.getPosition() - this.firstIndex, curr.getPosition() - this.firstIndex + curr.getStep());

					switch (curr.getLimit())
					{
						case KIND_YEAR_4:
							if (currsub.indexOf('_') == -1)
							{
								chaineAnnee = currsub;
							}
							else if (currsub.indexOf('_') == 3)
							{
								chaineAnnee = currsub.substring(0, 3) + "";
							}
							// the field spans four tokens
							iterator.next();
							iterator.next();
							iterator.next();
							break;
						case KIND_YEAR_2:
							if (currsub.indexOf('_') == -1)
							{
								chaineAnnee = strings[19] + currsub;
							}

							iterator.next();
							break;
						case KIND_MONTH_2:
						case KIND_MONTH_1:
							if (currsub.indexOf('_') == -1)
							{
								chaineMois = currsub;
							}
							else if (currsub.charAt(0) != CARACTERE_VIDE)
							{
								chaineMois = "" + currsub.charAt(0);
							}
							// skip the field's second token
							iterator.next();
							break;
						case KIND_DAY_2:
						case KIND_DAY_1:
							if (currsub.indexOf('_') == -1)
							{
								chaineJour = currsub;
							}
							else if (currsub.charAt(0) != CARACTERE_VIDE)
							{
								chaineJour = "" + currsub.charAt(0);
							}
							// skip the field's second token
							iterator.next();
							break;
					}
				}
			}

			if (chaineJour.equals(""))
			{
				if (this.formatMask.indexOf("") != -1)
				{
					return null;
				}
				chaineJour = strings[22];
			}

			if (chaineMois.equals(""))
				chaineMois = currentMonth();

			if (chaineAnnee.equals(""))
				chaineAnnee = currentYear();

			// The date is built from the concatenated year, month and day strings.
			return (new WDDate((chaineAnnee + chaineMois + chaineJour)));
		}
		catch (Exception e)
		{
		}

		return null;
	}

	/**
	 * Builds a WDHeure from mask text, slicing each time field the way parseDate does. Each
	 * field's Range appears at every one of its positions and is read again each time, which gives
	 * the same value. No hour gives null, and a missing minute, second or hundredth becomes
	 * strings[23]. The AM/PM marker is copied, left empty when the field is absent or unfilled.
	 */
	public WDHeure parseTime(String input)
	{
		String chaineHeure = "";
		String chaineMinute = "";
		String chaineSeconde = "";
		String chaineMilliseconde = "";
		String chaineModifAmPm = "";
		WDHeure time;
		try
		{
			// Text shorter than the token list cannot hold all the fields.
			if (input.length() < this.tokens.size())
			{
				return null;
			}
			Iterator iterator = this.tokens.iterator();
			Range curr;
			while (iterator.hasNext())
			{
				curr = (Range) iterator.next();
				if (curr != null)
				{
					String currsub = input.substring(curr.getPosition() - this.firstIndex, curr.getPosition() - this.firstIndex + curr.getStep());
					switch (curr.getLimit())
					{
						case KIND_MINUTE:
							if (currsub.indexOf('_') == -1)
							{
								chaineMinute = currsub;
							}
							else if (currsub.charAt(0) != CARACTERE_VIDE)
							{
								chaineMinute = "" + currsub.charAt(0);
							}
							break;
						case KIND_SECOND:
							if (currsub.indexOf('_') == -1)
							{
								chaineSeconde = currsub;
							}
							else if (currsub.charAt(0) != CARACTERE_VIDE)
							{
								chaineSeconde = "" + currsub.charAt(0);
							}
							break;
						case KIND_HUNDREDTH:
							if (currsub.indexOf('_') == -1)
							{
								chaineMilliseconde = currsub;
							}
							else if (currsub.charAt(0) != CARACTERE_VIDE)
							{
								chaineMilliseconde = "" + currsub.charAt(0);
							}
							break;
						case KIND_AMPM:
							if (currsub.equals(strings[14]))
							{
								chaineModifAmPm = strings[14];
							}
							else if (currsub.equals(strings[15]))
							{
								chaineModifAmPm = strings[15];
							}
							else
								chaineModifAmPm = "";
							break;
						case KIND_HOUR_2:
						case KIND_HOUR_1:
							if (currsub.indexOf(CARACTERE_VIDE) == -1)
							{
								chaineHeure = currsub;
							}
							else if (currsub.charAt(0) != CARACTERE_VIDE)
							{
								chaineHeure = "" + currsub.charAt(0);
							}

							// In 12-hour masks typed hours are folded: 0 becomes strings[20] and
							// 13 to 23 lose 12, so 15 becomes 3.
							if (this.twelveHour && !chaineHeure.equals(""))
							{
								try
								{
									int hours = Integer.parseInt(chaineHeure);
									if (hours == 0)
									{
										chaineHeure = strings[20];
									}
									else if (hours > 12)
									{
										chaineHeure = "" + (hours - 12);
									}
								}
								catch (Exception e)
								{
									chaineHeure = "";
								}
							}
							break;

					}
				}
			}

			if (chaineHeure.equals(""))
			{
				return null;
			}

			// Missing fields are set to zero
			if (chaineMinute.equals(""))
				chaineMinute = strings[23];
			if (chaineSeconde.equals(""))
				chaineSeconde = strings[23];
			if (chaineMilliseconde.equals(""))
				chaineMilliseconde = strings[23];

			time = new WDHeure((chaineHeure + chaineMinute + chaineSeconde));
			time.setAMPM(chaineModifAmPm);

			// Hundredths are stored as milliseconds: 45 gives 450.
			time.setMillisecondeSansVerif(Integer.parseInt(chaineMilliseconde) * 10);

			return time;

		}
		catch (Exception e)
		{
		}

		return null;
	}

	/**
	 * Returns the leading run of digits and stops at the first other character: 12:30 gives 12,
	 * and a value starting with a separator gives an empty string.
	 */
	public String digitsOnly(String value)
	{
		StringBuffer output = new StringBuffer("");
		char chr;
		for (int i = 0; i < value.length(); i++)
		{
			chr = value.charAt(i);
			if (Character.isDigit(chr))
				output.append(chr);
			else
				return output.toString();
		}
		return output.toString();
	}

	/**
	 * Chooses the hour validation. In 12-hour masks a one-letter hour uses monthDigit's 1 to 12
	 * check and a two-letter hour the bounds strings[22] to strings[20]; in 24-hour masks the
	 * bounds are strings[23] to strings[21].
	 */
	public String hourDigitByMode(char cCarac, Range rLimit, int lCurPos, int x)
	{
		return (twelveHour ? (rLimit.getLimit() == KIND_HOUR_1 ? monthDigit(cCarac, rLimit, lCurPos, x) : rangeDigit(cCarac, rLimit, lCurPos, x, strings[22], strings[20])) : rangeDigit(cCarac, rLimit, lCurPos, x, strings[23], strings[21]));
	}

	public WDDate getDate()
	{
		return date;
	}

	@Override
	public boolean isValid()
	{
		return false;
	}

	/**
	 * Drops all references and clears the InputMask; afterwards the object cannot be used, since
	 * most methods dereference tokens, mask or control.
	 */
	@Override
	public void clear()
	{
		this.formatMask = null;
		this.result = null;
		if (this.tokens != null)
		{
			this.tokens.clear();
			this.tokens = null;
		}
		this.date = null;
		this.time = null;
		this.control = null;
		if (this.mask != null)
		{
			this.mask.clear();
			this.mask = null;
		}
	}

	// Strings are stored XOR-ed with a five-value cycling key
	private static String decode(char[] cs)
	{
		int length = cs.length;
		// Each character is XOR-ed in place with the key chosen by its index modulo 5, and the
		// result is interned so that equal strings share one instance.
		for (int i = 0; length > i; i++)
		{
			char c = cs[i];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 34;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 17;
					break;
			}
			cs[i] = (char) (c ^ key);
		}
		return new String(cs).intern();
	}

	/**
	 * Copies the literal into a char array for decode; a one-character literal gets an extra XOR
	 * with 0x11 first.
	 */
	private static char[] prepare(String s)
	{
		char[] cs = s.toCharArray();
		if (cs.length == 1)
		{
			cs[0] ^= 0x11;
		}
		return cs;
	}
}
