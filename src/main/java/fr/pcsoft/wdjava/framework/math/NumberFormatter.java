/*
 * Formats numbers as text from a printf-like pattern, rescales numeric values, and picks the
 * minimum or maximum of a set of values. The public format overloads pass non-empty patterns to
 * formatWithPattern, which parses flags, width, decimals and a conversion letter. It then
 * dispatches to formatFixed, formatScientific or the integer formatters, all of which end in
 * formatInteger. formatScientific builds on formatFixed, which builds on formatDecimal. The
 * errorCodes message keys are decoded once at class load and shared by setScale and
 * formatWithPattern.
 */
package fr.pcsoft.wdjava.framework.math;

import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDMonetaire;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;

public class NumberFormatter
{
	/**
	 * Index 0 is the message for a negative scale in setScale; index 1 is the message for every
	 * rejected pattern in formatWithPattern.
	 */
	private static String[] errorCodes = new String[]
			{
					decrypt(toXorArray("")),
					decrypt(toXorArray(""))
			};

	/**
	 * A null or empty pattern falls back to the WDChaine constructor's default conversion; any
	 * other pattern goes through formatWithPattern and may throw NumberFormatException.
	 */
	public static final WDChaine format(double value,String pattern) throws NumberFormatException
	{
		if(pattern==null || pattern.equals(""))
			return new WDChaine(value);
		return new WDChaine(formatWithPattern(value, pattern));
	}

	/**
	 * The int is widened to double when it is passed to formatWithPattern.
	 */
	public static final WDChaine format(int value,String pattern) throws NumberFormatException
	{
		if(pattern==null || pattern.equals(""))
			return new WDChaine(value);
		return new WDChaine(formatWithPattern(value, pattern));
	}

	/**
	 * rmode is a BigDecimal rounding-mode constant. Monetary values keep their BigDecimal, while
	 * real and integer values go through BigDecimal.valueOf, so 2.675 with scale 2 and
	 * ROUND_HALF_UP becomes 2.68.
	 */
	public static final WDObjet setScale(WDObjet value,int scale,int rmode)
	{
		if(scale < 0)
		{
			ExceptionRaiser.throwError(WDMSG.getFormattedMessage(errorCodes[0]));
		}

		WDObjet ret;
		if(value.isMonetaire())
		{
			BigDecimal decimal = ((WDMonetaire)value).getMonetaire();
			decimal = decimal.setScale(scale,rmode);
			ret = new WDMonetaire(decimal);
		}
		else
		{
			BigDecimal decimal = BigDecimal.valueOf(value.getDouble());
			decimal = decimal.setScale(scale,rmode);
			if(value.isReel())
			{
				ret = new WDReel(decimal.doubleValue());
			}
			else
			{
				// intValue drops whatever fraction the requested scale kept, so an integer result
				// carries no decimals.
				ret = new WDEntier(decimal.intValue());
			}
		}
		return ret;
	}

	/**
	 * Returns an empty WDChaine for null or empty input. Otherwise it starts from values[0], so
	 * element 0 is compared with itself; because the test is strict, ties keep the earlier
	 * element. Entries whose getValeur is null are skipped.
	 */
	public static final WDObjet min(WDObjet[] values)
	{
		WDObjet ret;
		if(values == null || values.length == 0)
		{
			ret = new WDChaine("");
		}
		else
		{
			ret = values[0];

			for (int i=0,len=values.length;i<len;++i)
			{
				WDObjet value = values[i].getValeur();
				if (value == null)
				{
					continue;
				}
				// strings are compared as text, everything else with the object's own operator
				if (value.isChaine())
				{
					// When value is a string, ret is compared through getString even if ret is not
					// a string.
					int comparison = TextUtils2.compare(value.getString(), ret.getString(), 8);
					if (comparison < 0)
					{
						ret = value;
					}
				}
				else if (value.opInf(ret))
				{
					ret = value;
				}
			}
		}
		return ret;
	}

	/**
	 * Callers pass an already rounded value for 'd'; formatInteger truncates the value to a long
	 * either way.
	 */
	private static final String formatDecimal(boolean align,boolean sign,boolean zeros,int size,int decimals,boolean group,double value)
	{
		return formatInteger(align, sign, zeros, size, decimals,group,value,10);
	}

	private static final String formatScientific(boolean align,boolean sign,boolean zeros,int size,int decimals,boolean group,double value,char separator)
	{
		String val2 = "";
		// The exponent is log10 of |value| truncated toward zero, so 1234.5 gives 3 with a
		// mantissa of 1.2345, and 0.05 gives -1 with a mantissa of 0.5.
		int fsize = (int)(StrictMath.log(StrictMath.abs(value)) / StrictMath.log(10.0D));

		// For a zero value the log is negative infinity, and the int cast yields
		// Integer.MIN_VALUE.
		if(fsize == Integer.MIN_VALUE)
		{
			fsize = 0;
		}

		double dtemp = StrictMath.pow(10.0D,fsize);

		// The mantissa width is size minus 2, minus 1 more when the exponent is below 10, minus
		// the digit count of |fsize|; this matches the suffix appended below.
		val2 = formatFixed(align, sign, zeros,(fsize < 10 ? size - 2 - 1:size - 2) - (""+StrictMath.abs(fsize)).length(),decimals,group, value / dtemp,separator);

		// Trailing padding from formatFixed is removed so that the exponent suffix directly
		// follows the digits.
		while(val2.charAt(val2.length()-1) == ' ')
		{
			val2 = val2.substring(0, val2.length()-1);
		}
		val2 += "";
		if(fsize >= 0)
		{
			val2 += "";
		}
		else
		{
			val2 += "";
		}
		if(fsize < 10)
		{
			val2 += "";
		}
		val2 += StrictMath.abs(fsize);

		while(val2.length() < size)
		{
			if(align)
			{
				val2 += " ";
			}
			else
			{
				val2 = " " + val2;
			}
		}
		return val2;
	}

	private static final String formatInteger(boolean align, boolean sign, boolean zeros, int size, int decimalLength, boolean flag, double d, int radix)
	{
		String val2 = "";
		if(radix == 10)
		{
			// Decimal output works from the absolute value and inserts the sign later. Hex and
			// octal use the long's two's-complement form, so -1 gives 16 hex digits.
			val2 = Long.toString(StrictMath.abs((long) d),radix);
		}
		if(radix == 16)
		{
			val2 = Long.toHexString((long) d);
		}
		if(radix == 8)
		{
			val2 = Long.toOctalString((long) d);
		}
		int fsize = val2.length();

		// fsize counts the sign character as part of the width.
		if(radix == 10 && (sign || d < 0.0D))
		{
			fsize += 1;
		}

		if(radix == 10 && flag)
		{
			String tmpstring = "";

			// Digits are cut into groups of three from the right and joined with spaces. The loop
			// adds one per group and the line after it subtracts one, so 1234567 becomes "1 234
			// 567" with fsize 9.
			for(int groupIndex=0,groupCount=(int)StrictMath.ceil((double)val2.length()/3.0D);groupIndex< groupCount;++groupIndex)
			{
				int iend = val2.length() - (groupIndex + 1) * 3;
				if(iend < 0)
					iend = 0;
				String digits = val2.substring(iend, val2.length() - (groupIndex * 3));
				tmpstring = digits + " " + tmpstring;
				fsize++;
			}
			val2 = tmpstring.substring(0, tmpstring.length()).trim();
			fsize--;
		}

		String padding = " ";

		if(fsize < size)
		{
			// After right padding fsize equals size, so the zero and left-padding loops below do
			// nothing in that case.
			if(align)
			{
				while(fsize < size)
				{
					val2 += padding;
					++fsize;
				}
			}
			if(zeros)
			{
				while(fsize < size)
				{
					String tempstring;
					if (flag && (val2.length() + padding.length()) % (3 + padding.length()) == 0)
					{
						tempstring = padding;
					} else
					{
						tempstring = "";
					}
					val2 = tempstring + val2;
					++fsize;
				}
			}
			while(fsize < size)
			{
				val2 = padding + val2;
				++fsize;
			}
		}

		if((sign || d < 0.0D) && radix == 10)
		{
			int index;
			// The sign is inserted just before the first non-space character, after any left
			// padding.
			for(index = 0; (val2.charAt(index) == padding.charAt(0)) && (index < fsize) ; ++index);
			String signText;
			if(d < 0.0D)
			{
				signText = "";
			}
			else
			{
				signText = "";
			}
			val2 = val2.substring(0, index) + signText + val2.substring(index, val2.length());
		}

		if(radix != 10 && d < 0.0D)
		{
			// Keeps only the last size characters of the two's-complement text, so -1 in hex with
			// size 4 gives "ffff".
			val2 = val2.substring(val2.length()-size, val2.length());
		}

		return val2;
	}

	/**
	 * Mirrors min: empty or null input yields an empty WDChaine, null values are skipped, and ties
	 * keep the earlier element.
	 */
	public static WDObjet max(WDObjet[] values)
	{
		WDObjet ret;
		if(values == null || values.length == 0)
		{
			ret = new WDChaine("");
		}
		else
		{
			ret = values[0];

			for (int i=0,len=values.length;i<len;++i)
			{
				WDObjet value = values[i].getValeur();
				if (value == null)
				{
					continue;
				}
				// strings are compared as text, everything else with the object's own operator
				if (value.isChaine())
				{
					int comparison = TextUtils2.compare(value.getString(), ret.getString(), 8);
					if (comparison > 0)
					{
						ret = value;
					}
				}
				else if (value.opSup(ret))
				{
					ret = value;
				}
			}
		}
		return ret;
	}

	private static final String formatWithPattern(double value,String pattern) throws NumberFormatException
	{
		boolean sign = false;
		boolean zeros = false;
		boolean alignLeft = false;
		String result = "";
		// (char)46 is '.', and the second separator branch below switches it to 44, ','. Six
		// decimals are used when the pattern gives none.
		int decimalSeparator = 46;
		int decimalCount = 6;

		String spec = pattern;

		boolean enableoption = false;

		//parameter parsing
		do
		{
			if(enableoption) {
				enableoption = false;
			}

			if(spec.charAt(0) == '-')
			{
				alignLeft = true;
				spec = spec.substring(1, spec.length());
				enableoption = true;
			}
			else if(spec.charAt(0) == '0')
			{
				// a zero flag ends the option list
				zeros = true;
				spec = spec.substring(1, spec.length());
			}
			else if(spec.charAt(0) == '+')
			{
				sign = true;
				spec = spec.substring(1, spec.length());
				enableoption = true;
			}
		}
		while(enableoption);

		//format specification parsing
		boolean group = false;
		// A trailing s or S turns on digit grouping and is stripped before the conversion letter
		// is read.
		if(spec.charAt(spec.length()-1) == 's' || spec.charAt(spec.length()-1) == 'S')
		{
			group = true;
			spec = spec.substring(0, spec.length()-1);
		}

		char fchar = spec.charAt(spec.length()-1);
		spec = spec.substring(0, spec.length()-1);

		if(fchar != 'd' &&
				fchar != 'e' &&
				fchar != 'f' &&
				fchar != 'o' &&
				fchar != 'x' &&
				fchar != 'D' &&
				fchar != 'E' &&
				fchar != 'F' &&
				fchar != 'O' &&
				fchar != 'X' )
		{
			throw new NumberFormatException(WDMSG.getFormattedMessage(errorCodes[1]));
		}

		int fsize = 0;
		WDChaine tempws = new WDChaine(spec);
		// The width is parsed from what remains of the pattern after the flags and the letter;
		// anything above 100 is rejected.
		fsize = tempws.getInt();
		if(fsize > 100)
			throw new NumberFormatException(WDMSG.getFormattedMessage(errorCodes[1]));

		if (spec.indexOf("") != -1)
		{
			spec = spec.substring(spec.indexOf("") + 1, spec.length());
			tempws = new WDChaine(spec);
			int decimals = tempws.getInt();
			if(decimals > 100)
				throw new NumberFormatException(WDMSG.getFormattedMessage(errorCodes[1]));
			decimalCount = decimals;
		}
		else if (spec.indexOf("") != -1)
		{
			decimalSeparator = 44;
			spec = spec.substring(spec.indexOf("") + 1, spec.length());
			tempws = new WDChaine(spec);
			int decimals = tempws.getInt();
			if(decimals > 100)
				throw new NumberFormatException(WDMSG.getFormattedMessage(errorCodes[1]));
			decimalCount = decimals;
		}

		//formatting ...
		if(fchar == 'f' || fchar == 'F')
			result = formatFixed(alignLeft,sign,zeros,fsize,decimalCount,group,value,(char)decimalSeparator);
		else if(fchar == 'e')
			result = formatScientific(alignLeft,sign,zeros,fsize,decimalCount,group,value,(char)decimalSeparator);
		else if(fchar == 'E')
			result = formatScientific(alignLeft,sign,zeros,fsize,decimalCount,group,value,(char)decimalSeparator).toUpperCase();
		else if(fchar == 'o' || fchar == 'O')
			result = formatOctal(alignLeft,sign,zeros,fsize,decimalCount,group,value);
		else if(fchar == 'd' || fchar == 'D')
			result = formatDecimal(alignLeft, sign, zeros, fsize, decimalCount, group, StrictMath.round(value));
		else if(fchar == 'x')
			result = formatHex(alignLeft,sign,zeros,fsize,decimalCount,group,value);
		else if(fchar == 'X')
			result = formatHex(alignLeft,sign,zeros,fsize,decimalCount,group,value).toUpperCase();

		return result;
	}

	private static final String formatHex(boolean align,boolean sign,boolean zeros,int size,int decimals,boolean group,double value)
	{
		return formatInteger(align, sign, zeros, size, decimals,group,value,16);
	}

	private static final String formatFixed(boolean align,boolean sign,boolean zeros,int size,int decimals,boolean group,double value,char separator)
	{
		String ret = "";
		// Extracts the rounded fraction of |value|: 3.14159 with 2 decimals gives 0.14159 × 100 =
		// 14.159, which rounds to 14, so tempdouble2 is 0.14 and substring(2) gives "14".
		double tempdouble2 = StrictMath.round((StrictMath.abs(value) - StrictMath.floor(StrictMath.abs(value)))*StrictMath.pow(10.0D,decimals))/StrictMath.pow(10.0D,decimals);
		String fractionText = ""+tempdouble2;
		String fractionDigits = fractionText.substring(2, fractionText.length());
		// The integer part is formatted in the width left after the decimals and the separator,
		// and its padding is stripped right below.
		ret = formatDecimal(align,sign,zeros,size-(decimals+1),decimals,group,value);

		if(align)
		{
			while(ret.charAt(ret.length()-1) == ' ')
			{
				ret = ret.substring(0, ret.length()-1);
			}
		}
		while(ret.charAt(0) == ' ')
		{
			ret = ret.substring(1);
		}
		if(decimals > 0)
		{
			ret = ret + separator;
			while(fractionDigits.length() < decimals)
			{
				fractionDigits = fractionDigits + "";
			}
			ret += fractionDigits.substring(0, decimals);
		}
		// The finished text is padded back to size, on the right when align is set and on the left
		// otherwise.
		while(ret.length() < size)
		{
			if(align)
			{
				String tempstring;
				if (zeros)
				{
					tempstring = "";
				} else
				{
					tempstring = " ";
				}
				ret += tempstring;
			}
			else
			{
				String tempstring2;
				if (zeros)
				{
					tempstring2 = "";
				} else
				{
					tempstring2 = " ";
				}
				ret = tempstring2 + ret;
			}
		}
		return ret;
	}

	private static final String formatOctal(boolean align,boolean sign,boolean zeros,int size,int decimals,boolean group,double value)
	{
		return formatInteger(align, sign, zeros, size, decimals,group,value,8);
	}

	/**
	 * XORs each character in place with a key that cycles every five positions and returns the
	 * interned result; the array passed in is modified.
	 */
	private static String decrypt(char[] cs)
	{
		int length = cs.length;
		for (int i = 0; length > i; i++)
		{
			char c = cs[i];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 40;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 15;
					break;
			}
			cs[i] = (char) (c ^ key);
		}
		return new String(cs).intern();
	}

	private static char[] toXorArray(String s)
	{
		char[] cs = s.toCharArray();
		// A single-character array gets an extra XOR with 0xf before decrypt runs.
		if (cs.length == 1)
		{
			cs[0] ^= 0xf;
		}
		return cs;
	}
}
