/*
 * Converts between the framework's date, time, date-time and duration objects, plain strings, day
 * numbers and little-endian byte arrays, and turns free-form names into identifiers. Constant
 * strings such as type names, format and regex patterns, default values and message keys are read
 * from the static encodedStrings table by fixed index; the table is built once at class load
 * through toXorChars then decodeString. A single GregorianCalendar and lazily created
 * SimpleDateFormat and Pattern objects live in static fields; the calendar is cleared and refilled
 * by each method that uses it, so those methods share one mutable object. The lenient
 * parseInteger, parseLong and parseDouble read a sign and leading digits and stop at the first
 * other character; the duration, date-pattern and fill methods all rely on them.
 */
package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDDuree;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueConverter {
	
	/**
	 * Built during class initialisation, before any other static method can run; each entry passes
	 * through toXorChars and then decodeString. The table has 75 entries (indices 0 to 74) and
	 * every other method refers to them only by position, so inserting, removing or reordering an
	 * entry shifts the meaning of every later index.
	 */
	private static String[] encodedStrings = { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };
	
	/**
	 * Returns the characters of the input as a new array; only a one-character input is XORed with
	 * '\\' here, so such a character is XORed twice in total, once here and once with the
	 * position-0 key in decodeString. Longer inputs pass through unchanged.
	 */
	private static char[] toXorChars(String theString) {
		char[] chars = theString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '\\';
		}
		return chars;
	}
	
	/**
	 * XORs the array in place, position by position, with a key that repeats every five
	 * characters: 'S', 'd', the value 1, 'I', '\\'. Position 5 uses 'S' again, position 6 'd', and
	 * so on; applying the same cycle twice restores the input.
	 */
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length>i; i++) {
			int xorChar;
			switch(i%5) {
				case 0:xorChar = 'S';break;
				case 1:xorChar = 'd';break;
				case 2:xorChar = 1;break;
				case 3:xorChar = 'I';break;
				default:xorChar = '\\';
			}
			chars[i] = (char) (chars[i] ^ xorChar);
		}
		// Interning makes equal table entries share one String instance; typeCodeOf still compares
		// with equals, so this does not change any result.
		return new String(chars).intern();
	}
	
	/**
	 * Compares the name against table entries 52 to 61 in the order written and returns the code
	 * of the first match; if two entries were equal, the earlier test would win. A name matching
	 * none of them gets 19, the same code as entry 53. A null name throws NullPointerException
	 * from equals.
	 */
	public static int typeCodeOf(String typeName) {
		int typeCode;
		if (typeName.equals(encodedStrings[55])) {
			typeCode = 1;
		} else if (typeName.equals(encodedStrings[53])) {
			typeCode = 19;
		} else if (typeName.equals(encodedStrings[57])) {
			typeCode = 24;
		} else if (typeName.equals(encodedStrings[54])) {
			typeCode = 26;
		} else if (typeName.equals(encodedStrings[61])) {
			typeCode = 27;
		} else if (typeName.equals(encodedStrings[56])) {
			typeCode = 8;
		} else if (typeName.equals(encodedStrings[59])) {
			typeCode = 9;
		} else if (typeName.equals(encodedStrings[52])) {
			typeCode = 25;
		} else if (typeName.equals(encodedStrings[58])) {
			typeCode = 10;
		} else if (typeName.equals(encodedStrings[60])) {
			typeCode = 12;
		} else {
			typeCode = 19;
		}
		return typeCode;
	}
	
	/**
	 * Génère un identifiant à partir d'un nom.
	 * 
	 * @param nameToConvert
	 * 		Le nom à partir duquel va être généré l'identifiant.
	 * @param lowerCaseFirst
	 * 		Une valeur logique indiquant si la premiere lettre de l'identifiant est :
	 * 		<ul>
	 * 			<li>en minuscule = true.</li>
	 * 			<li>telle quelle = false</li>
	 * 		</ul>
	 * 		Un premier caractère numérique est remplacé par '_'.
	 * @return
	 * 		La représentation sous format chaine de l'identifiant
	 */
	public static String toIdentifier(String nameToConvert, boolean lowerCaseFirst) {
		// TextUtils2.normalize runs first; each mapping below applies to its output, not to the
		// raw argument.
		String originalName = TextUtils2.normalize(nameToConvert);
		
		StringBuffer identifierBuffer = new StringBuffer();
		// '!', '_' and space become '_'; '$' becomes 'S'; '@' becomes 'A'; letters and digits are
		// kept. Any other character becomes '_' only when it is not first and the previous input
		// character is not '_'. The check looks at the input, not the output: "a!-b" gives "a__b"
		// because the character before '-' is '!', while "a_-b" gives "a_b". A leading "-ab" loses
		// the dash and gives "ab".
		for (int i = 0; i < originalName.length(); i++) {
			char currentChar = originalName.charAt(i);
			switch (currentChar) {
				case '!':
				case '_':
				case ' ':
					identifierBuffer.append('_');
					continue;
				case '$':
					identifierBuffer.append('S');
					continue;
				case '@':
					identifierBuffer.append('A');
					continue;
				default:
					if (Character.isLetterOrDigit(currentChar)) {
						identifierBuffer.append(currentChar);
					} else if (i>0&&originalName.charAt(i-1)!='_') {
						identifierBuffer.append('_');
					}
			}
		}
		String res = "";
		// An empty buffer skips this step and yields an empty identifier.
		if (identifierBuffer.length() > 0) {
			char c = identifierBuffer.charAt(0);
			// A leading digit is overwritten with '_' whatever lowerCaseFirst says, so "1Abc"
			// gives "_Abc"; only a non-digit first character is lowercased, so "Abc" with true
			// gives "abc".
			if (Character.isDigit(c)) {
				identifierBuffer.setCharAt(0, '_');
			} else if (lowerCaseFirst) {
				identifierBuffer.setCharAt(0, Character.toLowerCase(c));
			}
		}
		res = identifierBuffer.toString();
		return res;
	}
	
	/**
	 * Routine en charge de convertir une chaine passée en paramètre en
	 * identifiant.<br/>
	 * Cad en format utilisable en minuscules.
	 * 
	 * @param nameToConvert
	 *            Le nom à convertir
	 */
	public static String toLowerIdentifier(String nameToConvert) {
		// The whole normalized text is lowercased before mapping, unlike toIdentifier, which only
		// touches the first character.
		String originalName = TextUtils2.normalize(nameToConvert).toLowerCase();
		StringBuffer identifierBuffer = new StringBuffer();
		for (int i = 0; i < originalName.length(); i++) {
			char currentChar = originalName.charAt(i);
			switch (currentChar) {
				case '!':
				case '_':
				case ' ':
					identifierBuffer.append('_');
					continue;
				// '.' is kept here, so dotted paths survive; the '$' and '@' replacements below
				// are uppercase letters added after the lowercasing, so "Ma.Var$" gives "ma.varS".
				case '.':
					identifierBuffer.append('.');
					continue;
				case '$':
					identifierBuffer.append('S');
					continue;
				case '@':
					identifierBuffer.append('A');
					continue;
				default:
					if (Character.isLetterOrDigit(currentChar)) {
						identifierBuffer.append(currentChar);
					} else if (i > 0 && originalName.charAt(i - 1) != '_') {
						identifierBuffer.append('_');
					}
			}
		}
		String res = identifierBuffer.toString();
		if (res.equals("")) {
			res = "";
		}
		// A leading digit is removed: the result is the constant shown followed by everything
		// after the first character.
		if (Character.isDigit(res.charAt(0))) {
			res = "" + res.substring(1, res.length());
		}
		return res;
	}
	
	/**
	 * Shared by getCalendar's callers; every method that uses it calls clear() first, so no field
	 * set by an earlier call carries over.
	 */
	private static GregorianCalendar calendar = null;
	
	/**
	 * Year of day number 1: dayNumberToDate maps 1 to January 1 of this year, and dayOfYear counts
	 * from the same origin.
	 */
	private static final int BASE_DATE = 1800;
	
	/**
	 * Subtracted from the year inside the Julian correction formula used by dayNumberToDate and
	 * dayOfYear.
	 */
	private static final int OFFSET_1500 = 1500;
	
	/**
	 * Starts from the first day of BASE_DATE and adds dayNumber - 1 days, so 1 gives January 1 of
	 * 1800 and 32 gives February 1. Zero or negative values land before 1800 and may reach the
	 * correction below.
	 */
	public static Date dayNumberToDate(int dayNumber) {
		GregorianCalendar cal = getCalendar();
		cal.clear();
		cal.set(BASE_DATE, GregorianCalendar.JANUARY, 1);
		cal.add(Calendar.DATE, dayNumber - 1);
		int offset = 0;
		// correction du passage au calendrier grégorien (novembre 1582)
		if (cal.get(Calendar.YEAR) < 1582
				|| (cal.get(Calendar.YEAR) == 1582 && (cal.get(Calendar.MONTH) <= GregorianCalendar.NOVEMBER && cal.get(Calendar.DAY_OF_MONTH) <= 4))) {
			// The correction applies before 1582, or in 1582 when month is at most November and
			// day at most 4. Integer division truncates toward zero: year 1500 gives 10 - (0 - 0)
			// = 10, year 1582 gives 10, and year 1400 gives (-100)/100 = -1 and -1/4 = 0, so 10 -
			// (-1) = 11.
			offset += 10 - ((cal.get(Calendar.YEAR) - OFFSET_1500) / 100 - (cal.get(Calendar.YEAR) - OFFSET_1500) / 100 / 4);
		}
		// The offset is zero outside the correction range, so this add leaves the date unchanged
		// there.
		cal.add(Calendar.DATE, -offset);
		return cal.getTime();
	}
	
	
	/**
	 * Returns a day count from the same origin as dayNumberToDate, not a position within the year;
	 * month is 1-based because month - 1 goes to the calendar. There are 436 leap years up to 1799
	 * (449 - 17 + 4), so leapYears counts leap years from 1800 to year - 1 and fullYears the other
	 * years. Trace: 1800-01-01 gives 0*366 + 0*365 + 1 = 1; 1801-01-01 gives 0 leap years and 1
	 * full year, so 365 + 1 = 366; 1805 counts 1804 as a leap year.
	 */
	public final static int dayOfYear(int year, int month, int day){
		final GregorianCalendar calendar = getCalendar();
		int leapYears=(year-1)/4-(year-1)/100+(year-1)/400-436;
		int fullYears=year-BASE_DATE-leapYears;
		calendar.clear();
		calendar.set(year, month-1, day);
		int days=calendar.get(GregorianCalendar.DAY_OF_YEAR);
		int offset = 0;
		if (year<=1582&&month<=11&&day<=4){
			offset+=10-((year-OFFSET_1500)/100-(year-OFFSET_1500)/100/4);
		}
		return leapYears*366+fullYears*365+days+offset;
	}
	
	/**
	 * Left-pads with '0' up to nPlaces characters and returns longer values unchanged: padInt(7,
	 * 2) gives "07", padInt(123, 2) gives "123". The sign counts toward the length.
	 */
	public static String padInt(int n, int nPlaces) {
		String intStr = String.valueOf(n);
		if (intStr.length() < nPlaces) {
			StringBuffer buffer = new StringBuffer(nPlaces);
			for (int l = nPlaces - intStr.length(), i = 0; i < l; i++) {
				buffer.append('0');
			}
			return buffer.append(intStr).toString();
		}
		return intStr;
	}
	
	/**
	 * Formats the day number with the shared date format; when part is non-empty, that text is
	 * parsed back into a WDDate and only one component is returned, chosen by part's first letter:
	 * A/Y for year, D/J for day, M for month, in either case. Any other first letter gives
	 * WDDate.getString(). A null or empty part returns the formatted text as is.
	 */
	public static String dayNumberToString(int dayNumber, String part) {
		String res = formatDate(dayNumberToDate(dayNumber));
		if (part != null && !part.equals("")) {
			WDDate date = new WDDate(res);
			switch (part.charAt(0)) {
				case 'A':
				case 'Y':
				case 'a':
				case 'y':
					res = date.getChaineAnnee();
					break;
				case 'D':
				case 'J':
				case 'd':
				case 'j':
					res = date.getChaineJour();
					break;
				case 'M':
				case 'm':
					res = date.getChaineMois();
					break;
				default:
					res = date.getString();
					break;
			}
		}
		return res;
	}
	
	/**
	 * numeric picks nbJourAnneeCourante(); otherwise getInt() is returned.
	 */
	public static int dateToInt(WDDate value, boolean numeric) {
		return numeric ? value.nbJourAnneeCourante() : value.getInt();
	}
	
	public final static String formatDate(Date date) {
		// A null date gives table entry 62 instead of calling the formatter.
		return date == null ? encodedStrings[62] : getDateFormat().format(date);
	}
	
	/**
	 * Created on first use from table entry 74 and then reused; SimpleDateFormat keeps internal
	 * state, so every caller shares this one instance.
	 */
	private static SimpleDateFormat getDateTimeFormat() {
		if (dateTimeFormat == null) {
			dateTimeFormat = new SimpleDateFormat(encodedStrings[74]);
		}
		return dateTimeFormat;
	}
	
	private static SimpleDateFormat getDateFormat() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat(encodedStrings[73]);
		}
		return dateFormat;
	}
	
	public final static String formatDateTime(Date date) {
		// Null gives entry 72, the same default that formatDateTimeShort returns.
		return date == null ? encodedStrings[72] : getDateTimeFormat().format(date);
	}
	
	public final static String formatDateTimeFull(Date date) {
		// Formats with getTimeFormat (pattern entry 0); null gives entry 51, the same default as
		// normalizeTime.
		return date == null ? encodedStrings[51] : getTimeFormat().format(date);
	}
	
	public final static String formatDateTimeShort(Date date) {
		// Keeps the first 14 characters of the date-time format output, so the pattern must
		// produce at least 14 characters or substring throws StringIndexOutOfBoundsException.
		return date == null ? encodedStrings[72] : getDateTimeFormat().format(date).substring(0, 14);
	}
	
	public final static String formatDateShort(Date date) {
		// Cuts the getTimeFormat output to its first 6 characters; null gives entry 68.
		return date == null ? encodedStrings[68] : getTimeFormat().format(date).substring(0, 6);
	}
	
	public final static String formatDateCompact(Date date) {
		// Cuts the getTimeFormat output to its first 8 characters; null gives entry 62, as
		// formatDate does.
		return date == null ? encodedStrings[62] : getTimeFormat().format(date).substring(0, 8);
	}
	
	/**
	 * Lazily created from table entry 0 and shared like the other cached formats.
	 */
	private static SimpleDateFormat getTimeFormat() {
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat(encodedStrings[0]);
		}
		return timeFormat;
	}
	
	public static String formatNumber(double originalNumber, int maxFractionDigits) {
		String formattedNumber;
		// Either infinity, positive or negative, returns table entry 71 directly, so the formatter
		// below only sees finite values or NaN.
		if (Double.isInfinite(originalNumber)) {
			formattedNumber = encodedStrings[71];
		} else {
			String sign = "";
			double number = originalNumber;
			if (number<0.0) {
				sign = "";
				number = Math.abs(number);
			}
			
			// Locale.ENGLISH fixes '.' as the decimal separator whatever the default locale, and
			// disabling grouping keeps thousands separators out, so the text can go back through
			// Double.parseDouble.
			NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
			format.setMaximumFractionDigits(15);
			format.setMinimumFractionDigits(0);
			format.setGroupingUsed(false);
			String numberString = format.format(number);
			final int exponentOffset = numberString.indexOf("");
			if (exponentOffset != -1) {
				numberString = numberString.substring(0, exponentOffset);
			}
			// The limit is compared with the length of the whole formatted text, integer part
			// included, not only its fraction digits.
			if (numberString.length() > maxFractionDigits) {
				numberString = numberString.substring(0, maxFractionDigits) + "" + numberString.substring(maxFractionDigits, numberString.length());
				// Math.round returns a long, so the parsed value is rounded to a whole number
				// before the constant is inserted at one less than the length of numberString.
				formattedNumber = sign+TextUtils2.insert(Long.toString(Math.round(Double.parseDouble(numberString))), numberString.length() - 1, "");
			} else if (exponentOffset == -1) {
				formattedNumber = sign+numberString;
			} else {
				// Only reached when a marker was found and the text fits the limit; the fraction
				// digits allowed then shrink by the text's length and the number is formatted
				// again.
				format.setMaximumFractionDigits(maxFractionDigits - numberString.length());
				formattedNumber = sign+format.format(number);
			}
		}
		return formattedNumber;
	}
	
	public final static String formatYearMonthDay(WDDate value) {
		// Year, month, then day, each from the WDDate string getters, joined by constant
		// separators.
		return value.getChaineAnnee() + "" + value.getChaineMois() + "" + value.getChaineJour();
	}
	
	public final static String formatDayMonthYear(WDDate value) {
		// Same pieces as formatYearMonthDay in the reverse order: day, month, year.
		return value.getChaineJour() + "" + value.getChaineMois() + "" + value.getChaineAnnee();
	}
	
	public final static String formatIsoDate(WDDate value) {
		// Joins year, month and day with '-'; the capacity of 10 is only an initial buffer size
		// and longer text still fits.
		StringBuffer sb = new StringBuffer(10);
		sb.append(value.getChaineAnnee()).append('-');
		sb.append(value.getChaineMois()).append('-');
		sb.append(value.getChaineJour());
		return sb.toString();
	}
	
	public final static String formatIsoDateTime(WDDateHeure value) {
		// Date and time are joined by 'T', time fields by ':', and milliseconds follow a '.'.
		StringBuffer sb = new StringBuffer(23);
		sb.append(value.getChaineAnnee()).append('-');
		sb.append(value.getChaineMois()).append('-');
		sb.append(value.getChaineJour()).append('T');
		sb.append(value.getChaineHeure()).append(':');
		sb.append(value.getChaineMinute()).append(':');
		sb.append(value.getChaineSeconde()).append('.');
		sb.append(value.getChaineMilliseconde());
		return sb.toString();
	}
	
	public final static String formatIsoTime(WDHeure value) {
		// Same time layout as the second half of formatIsoDateTime, without a date.
		StringBuffer sb = new StringBuffer(12);
		sb.append(value.getChaineHeure()).append(':');
		sb.append(value.getChaineMinute()).append(':');
		sb.append(value.getChaineSeconde()).append('.');
		sb.append(value.getChaineMilliseconde());
		return sb.toString();
	}
	
	public final static String formatTimeDigits(WDHeure value) {
		// Hour, minute, second and millisecond strings joined by constant separators.
		StringBuffer sb = new StringBuffer(12);
		sb.append(value.getChaineHeure()).append("");
		sb.append(value.getChaineMinute()).append("");
		sb.append(value.getChaineSeconde()).append("");
		sb.append(value.getChaineMilliseconde());
		return sb.toString();
	}
	
	public final static String formatCompactDateTime(WDDateHeure value) {
		StringBuffer sb = new StringBuffer(23);
		// Year, month and day are appended with no separator between them; only the time fields
		// get constant separators.
		sb.append(value.getChaineAnnee()).append(value.getChaineMois()).append(value.getChaineJour()).append("");
		sb.append(value.getChaineHeure()).append("").append(value.getChaineMinute()).append("");
		sb.append(value.getChaineSeconde()).append("").append(value.getChaineMilliseconde());
		return sb.toString();
	}
	
	public final static String formatCompactTime(WDHeure value) {
		// The millisecond string is cut to at most its first two characters: "123" gives "12" and
		// "5" stays "5", so substring never runs past the end.
		final int len = Math.min(value.getChaineMilliseconde().length(), 2);
		StringBuffer sb = new StringBuffer(11);
		sb.append(value.getChaineHeure()).append("");
		sb.append(value.getChaineMinute()).append("");
		sb.append(value.getChaineSeconde()).append("");
		sb.append(value.getChaineMilliseconde().substring(0, len));
		return sb.toString();
	}
	
	/**
	 * Created on first call with Locale.FRANCE, which sets its first-day-of-week rules, and
	 * returned to every later caller. dayNumberToDate, dayOfYear and addMillis all use this same
	 * instance, and since the method is public outside callers can receive and change it too.
	 */
	public static final GregorianCalendar getCalendar() {
		if (calendar == null) {
			calendar = new GregorianCalendar(Locale.FRANCE);
		}
		return calendar;
	}
	
	/**
	 * The three SimpleDateFormat fields and the three Pattern fields below start null and are
	 * filled by their matching get methods on first use.
	 */
	private static SimpleDateFormat dateFormat = null;
	
	private static Pattern datePattern = null;
	
	private static Pattern timePattern = null;
	
	private static Pattern dateTimePattern = null;
	
	private static SimpleDateFormat dateTimeFormat = null;
	
	private static SimpleDateFormat timeFormat = null;
	
	/**
	 * Only the first one to three characters are examined: a digit, a sign followed by a digit or
	 * by '.' and a digit, or '.' followed by a digit. So "12abc" and "-.5" give true, while "+",
	 * "-." and "abc" give false; null or empty gives false.
	 */
	public static boolean isNumeric(String str) {
		boolean isNumeric = false;
		if (str != null && !str.equals("")) {
			char firstChar = str.charAt(0);
			if (Character.isDigit(firstChar)) {
				isNumeric = true;
			} else {
				switch (firstChar) {
					case '+':
					case '-':
						if (str.length() > 1) {
							char nextChar = str.charAt(1);
							if (Character.isDigit(nextChar)) {
								isNumeric = true;
							} else if (nextChar == '.') {
								if (str.length() > 2 && Character.isDigit(str.charAt(2))) {
									isNumeric = true;
								}
							} else {
								isNumeric = false;
							}
						}
						break;
					case '.':
						if (str.length() > 1 && Character.isDigit(str.charAt(1))) {
							isNumeric = true;
						}
						break;
					default:
						isNumeric = false;
				}
			}
		}
		return isNumeric;
	}
	
	/**
	 * Lowercase letters map to the code of their uppercase form, uppercase letters and ASCII
	 * digits return their own character code, and anything else gives 0: 'b' and 'B' both give 66,
	 * '7' gives 55.
	 */
	public final static int digitValue(char c) {
		if (c>='a'&&c<='z') {
			return (int) (c+65-97);
		} else if (c>='A'&&c<='Z') {
			return (int) c;
		} else if (c>='0'&&c<='9') {
			return (int) c;
		} else {
			return 0;
		}
	}
	
	/**
	 * Trims, reads an optional '+' or '-', then accumulates digits until the first non-digit,
	 * ignoring the rest: "  -42xyz" gives -42, "abc" and "" give 0. Character.isDigit also accepts
	 * non-ASCII digits, which Character.digit converts, and values beyond the long range wrap as
	 * Java long arithmetic does.
	 */
	public final static long parseLong(String s) {
		int index = 0, sign;
		long value = 0;
		char[] chrs = s.trim().toCharArray();
		if (chrs.length != 0) {
			if (chrs[index] == '+') {
				++index;
				sign = 1;
			} else {
				if (chrs[index] == '-') {
					++index;
					sign = -1;
				} else {
					sign = 1;
				}
			}
			for (; index < chrs.length; index++) {
				if (Character.isDigit(chrs[index])) {
					value = value * 10 + Character.digit(chrs[index], 10);
				} else {
					break;
				}
			}
		} else {
			sign = 1;
		}
		
		return sign * value;
	}
	
	/**
	 * Same reading rules as parseLong but accumulated in an int, so "12:30" gives 12 and a value
	 * past Integer.MAX_VALUE wraps around. A null argument throws NullPointerException from trim.
	 */
	public final static int parseInteger(String s) {
		int index = 0, sign;
		int value = 0;
		char[] chrs = s.trim().toCharArray();
		if (chrs.length != 0) {
			if (chrs[index] == '+') {
				++index;
				sign = 1;
			} else {
				if (chrs[index] == '-') {
					++index;
					sign = -1;
				} else {
					sign = 1;
				}
			}
			for (; index < chrs.length; index++) {
				if (Character.isDigit(chrs[index])) {
					value = value * 10 + Character.digit(chrs[index], 10);
				} else {
					break;
				}
			}
		} else {
			sign = 1;
		}
		
		return sign * value;
	}
	
	/**
	 * All digits, integer and fraction, are gathered into one number r, with decDigits counting
	 * those after '.'; the scale is applied once at the end. Trace "-1.25e2": r = 125, decDigits =
	 * 2, exp = 2, so 125 * 10^0 gives -125. ".5" gives 5 * 10^-1 = 0.5.
	 */
	public final static double parseDouble(String s) {
		int index = 0, sign;
		double r = 0;
		char[] chrs = s.trim().toCharArray();
		if (chrs.length != 0) {
			if (chrs[index] == '+') {
				++index;
				sign = 1;
			} else {
				if (chrs[index] == '-') {
					++index;
					sign = -1;
				} else {
					sign = 1;
				}
			}
			for (; index < chrs.length; index++) {
				if (Character.isDigit(chrs[index])) {
					r = r * 10 + Character.digit(chrs[index], 10);
				} else {
					break;
				}
			}
			
			int decDigits = 0;
			if (index < chrs.length && chrs[index] == '.') {
				++index;
				for (; index < chrs.length; index++) {
					if (Character.isDigit(chrs[index])) {
						++decDigits;
						r = r * 10 + Character.digit(chrs[index], 10);
					} else {
						break;
					}
				}
			}
			
			int exp = 0;
			// 'd' and 'D' are accepted as exponent markers alongside 'e' and 'E'; a marker with no
			// digits after it leaves exp at 0.
			if (index < chrs.length && (chrs[index] == 'e' || chrs[index] == 'E' || chrs[index] == 'd' || chrs[index] == 'D')) {
				int expSign;
				++index;
				if (index < chrs.length && chrs[index] == '+') {
					expSign = 1;
					++index;
				} else if (index < chrs.length && chrs[index] == '-') {
					expSign = -1;
					++index;
				} else {
					expSign = 1;
				}
				for (; index < chrs.length; index++) {
					if (Character.isDigit(chrs[index])) {
						exp = exp * 10 + Character.digit(chrs[index], 10);
					} else {
						break;
					}
				}
				exp *= expSign;
			}
			// One multiplication by 10^(exp - decDigits) applies both the fraction scale and the
			// exponent; "3.5" gives 35 * 10^-1 = 3.5.
			r *= Math.pow(10, exp - decDigits);
		} else {
			sign = 1;
		}
		return sign * r;
	}
	
	public final static double parseRadixDouble(String s, int radix) {
		// radix is clamped to 2..36, the range Integer.parseInt accepts; radix 10 goes to
		// parseDouble and keeps fraction and exponent, while every other radix returns a whole
		// number.
		if (radix < 2) {
			radix = 2;
		}
		if (radix > 36) {
			radix = 36;
		}
		if (radix == 10) {
			return parseDouble(s);
		}
		s = s.toLowerCase();
		String encodedString = encodedStrings[69];
		StringCharacterIterator iterator = new StringCharacterIterator(s);
		StringBuffer buffer = new StringBuffer("");
		char ch = iterator.first();
		// first() is read before the loop and next() after each step, so index follows the
		// iterator's position; the loop stops at the first character whose position in entry 69 is
		// missing or not below radix.
		for (int index = iterator.getBeginIndex(), end = iterator.getEndIndex(); index < end; ch = iterator.next(), index++) {
			int charIndex = encodedString.indexOf(ch);
			if (charIndex != -1 && charIndex < radix) {
				buffer.append(ch);
			} else {
				break;
			}
		}
		
		// Nothing collected gives 0; a prefix too large for an int makes Integer.parseInt throw
		// NumberFormatException.
		return buffer.toString().equals("") ? 0 : Integer.parseInt(buffer.toString(), radix);
	}
	
	/**
	 * The pattern and the value are read from their ends toward the start, so fields line up from
	 * the right and a value shorter than the pattern simply leaves the leftmost fields at 0. An
	 * empty pattern returns new WDDuree() without reading the value.
	 */
	public static WDDuree parseDuree(String localizedString, String pattern) {
		int lf = pattern.length();
		int lv = localizedString.length();
		if (lf == 0) {
			return new WDDuree();
		}
		int sign = 1;
		int jours = 0;
		int heures = 0;
		int minutes = 0;
		int secondes = 0;
		int millisecondes = 0;
		// lecture du pattern et de la valeur en partant de la fin
		int f = lf - 1;
		int v = lv - 1;
		while (f >= 0) {
			char c = pattern.charAt(f);
			// The loop stops once the value is used up even if pattern characters remain; those
			// fields keep their initial 0.
			if (v < 0) {
				break;
			}
			switch (c) {
				case '+':
					// indexOf('-', v) == v is true only when the character at v is '-'; a sign
					// field is consumed either way.
					if (v >= 0 && localizedString.indexOf('-', v) == v) {
						sign = -1;
					}
					v--;
					f--;
					break;
				case 'L': // cas des millisecondes
					// Three widths depend on which table entry starts just before f: entry 66 two
					// places back reads three digits as milliseconds; entry 64 one place back
					// reads two digits times 10, so "45" gives 450; otherwise one digit times 100,
					// so "7" gives 700. Math.max clamps the start at 0 when the value is short.
					if (f >= 2 && pattern.indexOf(encodedStrings[66], f - 2) == f - 2) {
						// on lit les millisecondes
						millisecondes = parseInteger(localizedString.substring(Math.max(v - 2, 0), Math.min(lv, v + 1)));
						v -= 3;
						f -= 3;
					} else if (f >= 1 && pattern.indexOf(encodedStrings[64], f - 1) == f - 1) {
						// on lit les centiemes de seconde
						millisecondes = parseInteger(localizedString.substring(Math.max(0, v - 1), Math.min(lv, v + 1))) * 10;
						v -= 2;
						f -= 2;
					} else {
						// on lit les dixiemes de seconde
						millisecondes = parseInteger(localizedString.substring(Math.max(0, v), Math.min(lv, v + 1))) * 100;
						v--;
						f--;
					}
					break;
				case 'S': // cas des secondes
					// When entry 63 starts one position back, two value digits are read as
					// seconds; otherwise one character is skipped on each side and seconds stay 0.
					// The minute and hour cases below follow the same rule with entries 48 and 65.
					if (f >= 1 && pattern.indexOf(encodedStrings[63], f - 1) == f - 1) {
						secondes = parseInteger(localizedString.substring(Math.max(0, v - 1), Math.min(lv, v + 1)));
						v -= 2;
						f -= 2;
					} else {
						v--;
						f--;
					}
					break;
				case 'M': // cas des minutes
					if (f >= 1 && pattern.indexOf(encodedStrings[48], f - 1) == f - 1) {
						minutes = parseInteger(localizedString.substring(Math.max(0, v - 1), Math.min(lv, v + 1)));
						v -= 2;
						f -= 2;
					} else {
						v--;
						f--;
					}
					break;
				case 'H': // cas des heures
					if (f >= 1 && pattern.indexOf(encodedStrings[65], f - 1) == f - 1) {
						heures = parseInteger(localizedString.substring(Math.max(0, v - 1), Math.min(lv, v + 1)));
						v -= 2;
						f -= 2;
					} else {
						v--;
						f--;
					}
					break;
				// Collects every consecutive digit going left, so days are not width-limited: a
				// value ending in "123" before the next field gives 123 days. Only one pattern
				// character is consumed, and if there are no digits, v does not move.
				case 'J': { // cas des jours : tous les chiffres precedents
					StringBuffer buf = new StringBuffer();
					while (v >= 0 && Character.isDigit(localizedString.charAt(v))) {
						buf.append(localizedString.charAt(v--));
					}
					jours = parseInteger(buf.reverse().toString());
					f--;
				}
					break;
				default:
					// Separators and unknown pattern letters consume one character from each
					// string without checking that the two match.
					v--;
					f--;
			}
		}
		
		return new WDDuree(jours, heures, minutes, secondes, millisecondes, sign);
	}
	
	private static Pattern getDateTimePattern() {
		if (dateTimePattern == null) {
			dateTimePattern = Pattern.compile(encodedStrings[67]);
		}
		return dateTimePattern;
	}
	
	private static Pattern getTimePattern() {
		if (timePattern == null) {
			timePattern = Pattern.compile(encodedStrings[70]);
		}
		return timePattern;
	}
	
	private static Pattern getDatePattern() {
		if (datePattern == null) {
			datePattern = Pattern.compile(encodedStrings[50]);
		}
		return datePattern;
	}
	
	/**
	 * null or a value the pattern does not match gives table entry 43; an empty string stays
	 * empty. find() searches anywhere in the input, so text outside the match is dropped. For
	 * groups 1 to 7, a missing or empty group is replaced by a default: entry 46 for group 1,
	 * entry 45 for groups 2 and 3, entry 44 for groups 4 to 6, entry 42 for group 7. Groups past
	 * groupCount() count as missing.
	 */
	public final static String normalizeDateTime(String dateTime) {
		String result;
		if (dateTime != null) {
			if (dateTime.equals("")) {
				result = "";
			} else {
				StringBuffer res = new StringBuffer(17);
				Matcher matcher = getDateTimePattern().matcher(dateTime);
				if (matcher.find()) {
					int count = matcher.groupCount();
					for (int i = 1; i <= 7; i++) {
						String part = i <= count ? matcher.group(i) : null;
						if (part == null || part.equals("")) {
							switch (i) {
								case 1: {
									res.append(encodedStrings[46]);
								}
									break;
								case 2:
								case 3: {
									res.append(encodedStrings[45]);
								}
									// continue and break have the same effect here, since the
									// switch is the last statement in the loop body.
									continue;
								case 4:
								case 5:
								case 6:
									res.append(encodedStrings[44]);
									break;
								case 7:
									res.append(encodedStrings[42]);
									break;
							}
						} else {
							res.append(part);
						}
					}
					result = res.toString();
				} else {
					result = encodedStrings[43];
				}
			}
		} else {
			result = encodedStrings[43];
		}
		return result;
	}
	
	/**
	 * Same scheme as normalizeDateTime over four groups: entry 44 fills missing groups 1 to 3 and
	 * entry 42 a missing group 4. null or no match gives entry 51.
	 */
	public final static String normalizeTime(String time) {
		String result;
		if (time != null) {
			if (time.equals("")) {
				result = "";
			} else {
				StringBuffer res = new StringBuffer(9);
				Matcher matcher = getTimePattern().matcher(time);
				if (matcher.find()) {
					int count = matcher.groupCount();
					for (int i = 1; i <= 4; i++) {
						String part = i <= count ? matcher.group(i) : null;
						if (part == null || part.equals("")) {
							switch (i) {
								case 1:
								case 2:
								case 3:
									res.append(encodedStrings[44]);
									break;
								case 4:
									res.append(encodedStrings[42]);
									break;
							}
						} else {
							res.append(part);
						}
					}
					result = res.toString();
				} else {
					result = encodedStrings[51];
				}
			}
		} else {
			result = encodedStrings[51];
		}
		return result;
	}
	
	/**
	 * Three groups: a missing group 1 becomes entry 46 and missing groups 2 or 3 become entry 45;
	 * null or no match gives entry 62.
	 */
	public final static String normalizeDate(String date) {
		String result;
		if (date != null) {
			if (date.equals("")) {
				result = "";
			} else {
				StringBuffer res = new StringBuffer(8);
				Matcher matcher = getDatePattern().matcher(date);
				if (matcher.find()) {
					int count = matcher.groupCount();
					for (int i = 1; i <= 3; i++) {
						String part = i <= count ? matcher.group(i) : null;
						if (part == null || part.equals("")) {
							switch (i) {
								case 1:
									res.append(encodedStrings[46]);
									break;
								case 2:
								case 3:
									res.append(encodedStrings[45]);
							}
						} else {
							res.append(part);
						}
					}
					result = res.toString();
				} else {
					result = encodedStrings[62];
				}
			}
		} else {
			result = encodedStrings[62];
		}
		
		return result;
	}
	
	/**
	 * The cleared shared calendar starts at midnight on January 1 of 1970 in its time zone, and
	 * the result is that point plus the given amount. With ms false, each chunk is multiplied by
	 * 10 before it is added.
	 */
	public static Date addMillis(long millis, boolean ms) {
		GregorianCalendar time = getCalendar();
		time.clear();
		// ajout par tranches pour rester dans les limites d'un int
		do {
			int millisToAdd;
			// Calendar.add takes an int, so larger amounts go in chunks of Integer.MAX_VALUE:
			// 2147483652 is added as 2147483647 and then 5. A negative or zero amount is added
			// once, and the loop ends because millis is set to 0.
			if (millis>Integer.MAX_VALUE) {
				millis -= Integer.MAX_VALUE;
				millisToAdd = Integer.MAX_VALUE;
			} else {
				millisToAdd = (int) millis;
				millis = 0;
			}
			if (!ms) {
				time.add(Calendar.MILLISECOND, millisToAdd*10);
			} else {
				time.add(Calendar.MILLISECOND, millisToAdd);
			}
		} while (millis > 0);
		return time.getTime();
	}
	
	// octets dans l'ordre de la mémoire (poids faible en premier)
	public static byte[] intToBytes(int value) {
		// 0x01020304 gives {0x04, 0x03, 0x02, 0x01}; the shifts keep the sign, but each cast keeps
		// only the low 8 bits.
		return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
	}
	
	 public static byte[] doubleToBytes( double d )
	 {
	 	// Uses the IEEE 754 bit pattern from doubleToLongBits, in which every NaN gets the same
	 	// bits, then the eight-byte little-endian layout of longToBytes.
	 	return longToBytes(Double.doubleToLongBits(d));
	 }
	
	public static byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			// Byte i holds bits 8i to 8i+7, so the least significant byte comes first, as in
			// intToBytes.
			bytes[i] = (byte) (value >> (8 * i));
		}
		return bytes;
	}
	
	public static byte[] booleanToBytes(boolean value) {
		// One byte: 1 for true, 0 for false.
		return new byte[]{(byte) (value?0x01:0x00)};
	}
	
	public static String[] toStrings(WDObjet[] objets) {
		// The result has the same length as the input; a null element throws NullPointerException
		// from getString.
		final int l = objets.length;
		String[] res = new String[l];
		for (int i = 0; i < l; i++) {
			res[i] = objets[i].getString();
		}
		return res;
	}
	
	public final static WDDate toWDDate(WDObjet valeur, boolean tronque, boolean memorise) {
		WDDate d;
		// When getValeur() already returns a date, that same object is cast and returned, not
		// copied, so verifDate below runs on the caller's object; otherwise a new WDDate is built
		// from valeur.
		if (valeur.getValeur().isDate()) {
			d = (WDDate) valeur.getValeur();
		} else {
			d = new WDDate(valeur);
		}
		if (tronque) {
			d.verifDate(memorise);
		}
		return d;
	}
	
	public final static WDDateHeure toWDDateTime(WDObjet valeur, boolean tronque, boolean memorise) {
		WDDateHeure d;
		// Same rule as toWDDate: an existing WDDateHeure is returned as the same object and
		// verifDateHeure runs on it when tronque is true.
		if (valeur.getValeur().isDateHeure()) {
			d = (WDDateHeure) valeur.getValeur();
		} else {
			d = new WDDateHeure(valeur);
		}
		if (tronque) {
			d.verifDateHeure(memorise);
		}
		return d;
	}
	
	public static WDHeure toWDHeure(WDObjet valeur, boolean tronque) {
		WDHeure h;
		// An existing WDHeure is reused as is; verifHeure runs only when tronque is true, and this
		// method takes no memorise flag.
		if (valeur.getValeur().isHeure()) {
			h = (WDHeure) valeur.getValeur();
		} else {
			h = new WDHeure(valeur);
		}
		if (tronque) {
			h.verifHeure();
		}
		return h;
	}
	
	public static WDDuree toWDDuree(WDObjet valeur) {
		WDDuree d;
		// Reuses an existing WDDuree or builds one from valeur; no check step runs here.
		if (valeur.getValeur().isDuree()) {
			d = (WDDuree) valeur.getValeur();
		} else {
			d = new WDDuree(valeur);
		}
		return d;
	}
	
	public final static WDDate fillDate(String date, WDDate d) {
		// The elements are applied in order year, month, day through the unchecked setters;
		// missing elements leave d's fields as they were, and non-numeric ones set 0 through
		// parseInteger. The same d is returned.
		String[] elem = date.split("");
		if (elem.length > 0) {
			d.setAnneeSansVerif(parseInteger(elem[0]));
		}
		if (elem.length > 1) {
			d.setMoisSansVerif(parseInteger(elem[1]));
		}
		if (elem.length > 2) {
			d.setJourSansVerif(parseInteger(elem[2]));
		}
		return d;
	}
	
	public final static WDDateHeure fillDateTime(String v, WDDateHeure d) {
		// The first split separates a date part from a time part; each is split again and missing
		// parts leave d's fields unchanged.
		String[] elem = v.split("");
		String eltDate = "", eltHeure = "";
		if (elem.length > 0) {
			eltDate = elem[0];
		}
		if (elem.length > 1) {
			eltHeure = elem[1];
		}
		if (!eltDate.equals("")) {
			elem = eltDate.split("");
			if (elem.length > 0) {
				d.setAnneeSansVerif(parseInteger(elem[0]));
			}
			if (elem.length > 1) {
				d.setMoisSansVerif(parseInteger(elem[1]));
			}
			if (elem.length > 2) {
				d.setJourSansVerif(parseInteger(elem[2]));
			}
		}
		if (!eltHeure.equals("")) {
			elem = eltHeure.split("");
			if (elem.length > 0) {
				d.setHeureSansVerif(parseInteger(elem[0]));
			}
			if (elem.length > 1) {
				d.setMinuteSansVerif(parseInteger(elem[1]));
			}
			if (elem.length > 2) {
				// The third time element is split once more into seconds and a sub-second value;
				// the sub-second value is multiplied by 10, so "45" sets 450 milliseconds.
				elem = elem[2].split("");
				if (elem.length > 0) {
					d.setSecondeSansVerif(parseInteger(elem[0]));
				}
				if (elem.length > 1) {
					d.setMillisecondeSansVerif(parseInteger(elem[1]) * 10);
				} // convertie les ms*10 en ms
			}
		}
		return d;
	}
	
	public final static WDHeure fillTime(String v, WDHeure h) {
		// Same time handling as fillDateTime's time part, applied to a WDHeure and returning the
		// same h.
		String[] elem = v.split("");
		if (elem.length > 0) {
			h.setHeureSansVerif(parseInteger(elem[0]));
		}
		if (elem.length > 1) {
			h.setMinuteSansVerif(parseInteger(elem[1]));
		}
		if (elem.length > 2) {
			elem = elem[2].split("");
			if (elem.length > 0) {
				h.setSecondeSansVerif(parseInteger(elem[0]));
			}
			if (elem.length > 1) {
				h.setMillisecondeSansVerif(parseInteger(elem[1]) * 10);
			} // convertie les ms*10 en ms
		}
		return h;
	}
	
	public final static boolean isNonZero(String value) {
		// Only the leading integer counts: "-3" gives true, "0.5" and "abc" give false.
		return parseInteger(value) != 0;
	}
	
	public static final BigDecimal toBigDecimal(String value) {
		BigDecimal decimal;
		try {
			// Double.parseDouble only checks the text; when both it and the BigDecimal constructor
			// accept the text, the value keeps its exact decimal form, so "1.10" keeps scale 2.
			Double.parseDouble(value);
			decimal = new BigDecimal(value);
		} catch (NumberFormatException e) {
			// Any NumberFormatException in the try, from either call, falls back to WDChaine.atof;
			// BigDecimal(double) then holds the exact binary value of that double.
			decimal = new BigDecimal(new WDChaine(value).atof());
		}
		return decimal;
	}
	
	public static String getErrorMessage(int errorCode) {
		String errorMessage;
		// Each code selects a table entry used as the key for WDMSG.getAltMessage. Several codes
		// share one entry: 4 and 8, 5 and 9, 17, 19, 21, 22 and 23, 1002 and 1005, 1003 and 1016,
		// 1004 and 1006, 1011 and 1019. Any unlisted code uses entry 23.
		switch (errorCode) {
			case 1: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[35]);
			}
				break;
			case 4:
			case 8: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[28]);
			}
				break;
			case 5:
			case 9: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[8]);
			}
				break;
			case 10: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[13]);
			}
				break;
			case 12: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[25]);
			}
				break;
			case 14: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[39]);
			}
				break;
			case 17:
			case 19:
			case 21:
			case 22:
			case 23: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[33]);
			}
				break;
			case 20: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[24]);
			}
				break;
			case 24: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[29]);
			}
				break;
			case 25: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[5]);
			}
				break;
			case 26: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[1]);
			}
				break;
			case 27: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[2]);
			}
				break;
			case 28: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[18]);
			}
				break;
			case 30: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[17]);
			}
				break;
			case 34: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[31]);
			}
				break;
			case 36: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[3]);
			}
				break;
			case 37: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[12]);
			}
				break;
			case 62: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[38]);
			}
				break;
			case 70: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[20]);
			}
				break;
			case 111: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[15]);
			}
				break;
			case 1001: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[41]);
			}
				break;
			case 1002: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[10]);
			}
				break;
			case 1003: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[21]);
			}
				break;
			case 1004: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[37]);
			}
				break;
			case 1005: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[10]);
			}
				break;
			case 1006: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[37]);
			}
				break;
			case 1007: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[27]);
			}
				break;
			case 1008: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[30]);
			}
				break;
			case 1009: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[34]);
			}
				break;
			case 1010: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[14]);
			}
				break;
			case 1011: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[26]);
			}
				break;
			case 1012: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[22]);
			}
				break;
			case 1013: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[11]);
			}
				break;
			case 1014: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[9]);
			}
				break;
			case 1015: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[32]);
			}
				break;
			case 1016: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[21]);
			}
				break;
			case 1017: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[19]);
			}
				break;
			case 1018: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[16]);
			}
				break;
			case 1019: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[26]);
			}
				break;
			case 1020: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[36]);
			}
				break;
			case 1021: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[40]);
			}
				break;
			case 1022: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[7]);
			}
				break;
			case 1023: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[4]);
			}
				break;
			case 1024: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[6]);
			}
				break;
			default: {
				errorMessage = WDMSG.getAltMessage(encodedStrings[23]);
			}
		}
		return errorMessage;
	}
	
	/**
	 * Routine en charge de reconnaitre les informations déclarées dans un patern
	 * de formatage de date (enlevant au passage les séparateurs déclarés par ce
	 * même pattern).
	 * 
	 * @param dateString
	 *            Représentation textuelle de la date formaté selon le
	 *            pattern(sans les séparateurs).<br/>
	 *            Cad de la forme :<code> "[jjmm]aaaa"</code> (cas du pattern
	 *            jj/mm/aa par exemple).
	 * @param pattern
	 *            le pattern de date (la casse est ignorée).
	 * @return
	 *         la chaine de la forme "aaaammjj" (sans les séparateurs).<br/>
	 *         La chaine vide si la date (selon le pattern) n'est pas reconnu.
	 */
	public static final String convertDatePattern(String dateString, String pattern) {
		String result = "";
		// Only the pattern is uppercased, so 'j' and 'J' or 'a' and 'A' act the same; i walks the
		// pattern and offset counts extra characters taken from dateString by one-or-two-digit
		// fields.
		final String cleanedDate = pattern.toUpperCase();
		final int patternLength = cleanedDate.length();
		// Scratch buffer filled with the current letter to build runs of two or four of it for the
		// indexOf checks.
		final char[] dummy = new char[4];
		try {
			int offset = 0, day = 0, year = 0, month = 0;
			for (int i = 0; i < patternLength; i++) {
				switch (cleanedDate.charAt(i)) {
					case 'A':
					case 'Y': {
						Arrays.fill(dummy, cleanedDate.charAt(i));
						String item = new String(dummy, 0, 4);
						// indexOf(item) searches from the start of the pattern, so only the first
						// four-letter run of A or Y reads four digits; i += 3 then skips the rest
						// of the run.
						if (cleanedDate.indexOf(item) == i) {
							// lecture au format yyyy
							year = parseInteger(dateString.substring(offset + i, offset + i + 4));
							i += 3;
						} else if (cleanedDate.indexOf(new String(dummy, 0, 2), i) == i) {
							// lecture au format yy
							String n = dateString.substring(offset + i, offset + i + 2);
							// Two-digit years up to 50 get the prefix from entry 49 and higher
							// ones the prefix from entry 47; the joined text is then parsed as the
							// year.
							if (parseInteger(n) <= 50) {
								n = encodedStrings[49] + n;
							} else {
								n = encodedStrings[47] + n;
							}
							year = parseInteger(n);
							i++;
						}
					}
						break;
					case 'M': {
						if (cleanedDate.indexOf(encodedStrings[48], i) == i) {
							// cas des mois
							month = parseInteger(dateString.substring(offset + i, offset + i + 2));
							i++;
						}
						else if (cleanedDate.indexOf("", i) == i) {
							// Variable-width field: one and two characters are read; if they
							// differ, the field is taken as two digits and offset grows by one.
							// "12" gives m = 1 and n = 12, so 12 is used; "1x" gives 1 for both,
							// so 1 is used.
							int m = parseInteger(dateString.substring(offset + i, offset + i + 1));
							int n = parseInteger(dateString.substring(offset + i, offset + i + 2));
							if (m != n) {
								offset++;
								m = n;
							}
							month = m;
						}
					}
						break;
					case 'D':
					case 'J': {
						Arrays.fill(dummy, cleanedDate.charAt(i));
						String item = new String(dummy, 0, 2);
						// A doubled day letter reads exactly two digits; a single letter uses the
						// same one-or-two-digit rule as the month.
						if (cleanedDate.indexOf(item, i) == i) {
							// cas des jours
							day = parseInteger(dateString.substring(offset + i, offset + i + 2));
							i++;
						} else if (cleanedDate.indexOf(cleanedDate.charAt(i), i) == i) {
							// cas des jours
							int m = parseInteger(dateString.substring(offset + i, offset + i + 1));
							int n = parseInteger(dateString.substring(offset + i, offset + i + 2));
							if (m != n) {
								offset++;
								m = n;
							}
							day = m;
						}
					}
				}
			}
			
			// A zero year, month or day, or a length that does not equal the pattern length plus
			// the extra digits read, gives an empty result. Otherwise the fields are padded to
			// four, two and two digits: year 5, month 3, day 7 gives "00050307".
			if (year == 0 || month == 0 || day == 0 || dateString.length() != offset + patternLength) {
				result = "";
			} // la date n'est pas conforme au patternnage
			else {
				StringBuffer temp = new StringBuffer(8);
				temp.append(padInt(year, 4));
				temp.append(padInt(month, 2));
				temp.append(padInt(day, 2));
				result = temp.toString();
			}
		} catch (IndexOutOfBoundsException e) {
			/* saisie plus courte que le pattern : date non reconnue */
		}
		return result;
	}
}
