/*
 * Holds a signed 64-bit integer as a script-level value object and implements the runtime's
 * conversions, comparisons and arithmetic operators for it. Each binary operator unwraps its
 * operand with getValeur(), then switches on the operand's getTypeVar() code to pick the result
 * class: WDEntier8, WDReel, WDMonetaire or WDChaine. Operators return new objects, except opInc
 * and opDec, which change this instance and return it. A zero divisor or an unsupported operand
 * type is reported through WDAPIJava.a and the method returns null.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.DoubleCompare;
import fr.pcsoft.wdjava.holiday.ValueConverter;

import java.math.BigDecimal;
import java.security.InvalidParameterException;

public class WDEntier8 extends WDOperationResultat
{
	/**
	 * The only state. Every getter derives from it, and setValeur, opInc, opDec and razVariable
	 * overwrite it.
	 */
	private long	value;

	public WDEntier8()
	{
		super();
		value = 0;
	}

	/**
	 * The double goes through setValeur(double), which truncates toward zero: 2.9 becomes 2 and
	 * -2.9 becomes -2.
	 */
	public WDEntier8(double vp)
	{
		super();
		setValeur(vp);
	}

	public WDEntier8(int vp)
	{
		super();
		value = vp;
	}

	public WDEntier8(long vp)
	{
		super();
		value = vp;
	}

	public WDEntier8(WDObjet vp)
	{
		super();
		setValeur(vp);
	}

	public WDEntier8(String vp)
	{
		super();
		setValeur(vp);
	}

	public WDEntier8(boolean p)
	{
		super();
		setValeur(p);
	}

	/**
	 * Message strings decoded once when the class loads. Index 0 is used for unsupported-operand
	 * reports, 3 by compare, 4 in every zero-divisor branch, and 1, 2 and 5 for the type name, the
	 * XML type and opMod.
	 */
	private static String[] values = new String[] {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")) };

	// XOR-decodes the characters with a cyclic five-value key
	private static String decode(char[] p)
	{
		int s = p.length;
		for (int i = 0; s > i; ++i)
			p[i] ^= 0 == i % 5 ? '0' : 1 == i % 5 ? 'u' : 2 == i % 5 ? 'X' : 3 == i % 5 ? 11 : 4;

		return new String(p).intern();
	}

	/**
	 * Only a single-character input gets the extra XOR with 4; longer inputs pass through
	 * unchanged.
	 */
	private static char[] toChars(String p)
	{
		char[] c = p.toCharArray();
		if (c.length == 1)
			c[0] ^= 4;
		return c;
	}

	/**
	 * Numeric operand codes return the difference as a double, so its sign gives the order: 5
	 * against 7.5 gives -2.5. String codes compare decimal text, so 10 against "9" is negative
	 * because '1' < '9'. Any other code throws.
	 */
	@Override
	protected double compare(WDObjet vp)
	{
		double valeurCompare;
		WDObjet valeur = vp.getValeur();
		switch (valeur.getTypeVar())
		{
		case 1:
		case 8:
		case 9:
		case 10:
		case 12:
		case 27:
			// value is widened to double here, so magnitudes above 2^53 can lose precision.
			valeurCompare = value - valeur.getDouble();
			break;
		case 19:
		case 28:
		case 30:
			valeurCompare = getString().compareTo(valeur.getString());
			break;
		default:
			throw new InvalidParameterException(values[3]);
		}
		return valeurCompare;
	}

	@Override
	public boolean getBoolean()
	{
		return 0 != getLong();
	}

	@Override
	public double getDouble()
	{
		return value;
	}

	@Override
	public long getDuree()
	{
		return value;
	}

	@Override
	public int getInt()
	{
		// The cast keeps the low 32 bits: 4294967297 becomes 1.
		return (int) value;
	}

	@Override
	public long getLong()
	{
		return value;
	}

	@Override
	public BigDecimal getMonetaire()
	{
		// Building from the decimal text gives an exact BigDecimal with no double rounding.
		return new BigDecimal(getString());
	}

	@Override
	public String getNomType()
	{
		return WDMSG.d(values[1]);
	}

	@Override
	public String getString()
	{
		return Long.toString(value);
	}

	@Override
	public int getTypeVar()
	{
		return 9;
	}

	@Override
	public String getTypeXMLPourSerialisation()
	{
		return values[2];
	}

	@Override
	public boolean isEntier()
	{
		return true;
	}

	@Override
	public boolean isNotNull()
	{
		return 0 != value;
	}

	@Override
	public boolean isNull()
	{
		return 0 == value;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public WDOperationResultat opDec()
	{
		// Mutates in place and returns this. Long.MIN_VALUE wraps to Long.MAX_VALUE, as Java long
		// arithmetic does.
		--value;
		return this;
	}

	@Override
	public boolean opDiff(double vp)
	{
		// Equality against a double is delegated to DoubleCompare.isEqual rather than ==.
		return !DoubleCompare.isEqual(getDouble(), vp);
	}

	@Override
	public boolean opDiff(int vp)
	{
		return value != vp;
	}

	@Override
	public boolean opDiff(long vp)
	{
		return value != vp;
	}

	@Override
	public boolean opDiff(WDObjet vp)
	{
		WDObjet valeur = vp.getValeur();
		// Only real operands take the DoubleCompare path. Everything else goes to the superclass
		// with the unwrapped value.
		return valeur.isReel() ? !DoubleCompare.isEqual(getDouble(), valeur.getDouble()) : super.opDiff(valeur);
	}

	@Override
	public WDOperationResultat opDiv(double vp)
	{
		WDOperationResultat resultat = null;
		if (0 == vp)
		{
			WDAPIJava.a(WDMSG.c(values[4]));
		}
		else
		{
			// The quotient is always a WDReel, even for an integer divisor: 7 / 2 gives 3.5.
			resultat = new WDReel(getDouble() / vp);
		}
		// Stays null when the divisor was zero, so callers must handle a null result.
		return resultat;
	}

	@Override
	public WDOperationResultat opDiv(int vp)
	{
		WDOperationResultat resultat = null;
		if (0 == vp)
		{
			WDAPIJava.a(WDMSG.c(values[4]));
		}
		else
		{
			resultat = new WDReel(getDouble() / vp);
		}
		return resultat;
	}

	@Override
	public WDOperationResultat opDiv(long vp)
	{
		WDOperationResultat resultat = null;
		if (0 == vp)
		{
			WDAPIJava.a(WDMSG.c(values[4]));
		}
		else
		{
			resultat = new WDReel(getDouble() / vp);
		}
		return resultat;
	}

	@Override
	public WDOperationResultat opDiv(WDObjet vp)
	{
		WDOperationResultat resultat = null;

		WDObjet valeur = vp.getValeur();
		// The zero test runs on getDouble before the type switch, so any operand whose double
		// value is 0 is reported, whatever its type.
		if (0 == valeur.getDouble())
		{
			WDAPIJava.a(WDMSG.c(values[4]));
		}
		else
		{
			switch (valeur.getTypeVar())
			{
			case 1:
				resultat = new WDReel(getDouble() / valeur.getDouble());
				break;

			case 8:
				/*$FALL-THROUGH$*/
			case 9:
				resultat = new WDReel(getDouble() / valeur.getDouble());
				break;
			
			case 10:
				// Code 10 yields a WDMonetaire built from value divided by the operand's double.
				resultat = new WDMonetaire(value / valeur.getDouble());
				break;

			case 12:
				resultat = new WDReel(getDouble() / valeur.getDouble());
				break;

			default:
				// Reports both type names; resultat stays null.
				WDAPIJava.a(WDMSG.a(values[0], "", getNomType(), valeur.getNomType()));
				break;
			}
		}
		return resultat;
	}

	@Override
	public boolean opEgal(double vp)
	{
		return DoubleCompare.isEqual(getDouble(), vp);
	}

	@Override
	public boolean opEgal(int vp)
	{
		return value == vp;
	}

	@Override
	public boolean opEgal(long vp)
	{
		return value == vp;
	}

	@Override
	public boolean opEgal(WDObjet vp)
	{
		WDObjet valeur = vp.getValeur();
		return valeur.isReel() ? DoubleCompare.isEqual(getDouble(), valeur.getDouble()) : super.opEgal(valeur);
	}

	@Override
	public WDOperationResultat opEtBinaire(long vp)
	{
		return new WDEntier8(getLong() & vp);
	}

	@Override
	public WDOperationResultat opEtBinaire(WDObjet vp)
	{
		// Bitwise operators read vp.getLong() directly, without the getValeur() unwrapping the
		// arithmetic operators do.
		return new WDEntier8(value & vp.getLong());
	}

	@Override
	public WDOperationResultat opInc()
	{
		++value;
		return this;
	}

	@Override
	public boolean opInf(double vp)
	{
		// value is promoted to double for the comparison.
		return value < vp;
	}

	@Override
	public boolean opInf(int vp)
	{
		return value < vp;
	}

	@Override
	public boolean opInf(long vp)
	{
		return value < vp;
	}

	@Override
	public boolean opInfEgal(double vp)
	{
		return value <= vp;
	}

	@Override
	public boolean opInfEgal(int vp)
	{
		return value <= vp;
	}

	@Override
	public boolean opInfEgal(long vp)
	{
		return value <= vp;
	}

	@Override
	public WDOperationResultat opMod(WDObjet vp)
	{
		WDOperationResultat resultat = null;
		WDObjet valeur = vp.getValeur();
		if (0 == valeur.getDouble())
		{
			WDAPIJava.a(WDMSG.c(values[4]));
		}
		else
		{
			switch (valeur.getTypeVar())
			{
			case 1:
			case 8:
			case 9:
				// Integer remainder takes the sign of the dividend: -7 % 3 gives -1.
				resultat = new WDEntier8(value % valeur.getLong());
				break;
			case 10:
			case 12:
				// Codes 10 and 12 give a real remainder: 7 % 2.5 gives 2.0 as a WDReel.
				resultat = new WDReel(value % valeur.getDouble());
				break;
			default:
				// Unlike the other operators' reports, this one passes values[5] as the second
				// argument instead of an empty string.
				WDAPIJava.a(WDMSG.a(values[0], values[5], getNomType(), valeur.getNomType()));
				break;
			}
		}
		return resultat;
	}

	@Override
	public WDOperationResultat opMoins(double vp)
	{
		return new WDReel(value - vp);
	}

	@Override
	public WDOperationResultat opMoins(int vp)
	{
		// Long arithmetic wraps silently on overflow: Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
		return new WDEntier8(value - vp);
	}

	@Override
	public WDOperationResultat opMoins(long vp)
	{
		return new WDEntier8(value - vp);
	}

	@Override
	public WDOperationResultat opMoins(WDObjet vp)
	{
		WDOperationResultat resultat = null;

		WDObjet valeur = vp.getValeur();
		switch (valeur.getTypeVar())
		{
		case 1:
			// The operand's long value is used, so the result stays a WDEntier8.
			resultat = new WDEntier8(value - valeur.getLong());
			break;

		case 8:
			/*$FALL-THROUGH$*/
		case 9:
			/*$FALL-THROUGH$*/
		case 27:
			resultat = new WDEntier8(value - valeur.getLong());
			break;

		case 12:
			resultat = new WDReel(value - valeur.getDouble());
			break;
			
		case 10:
			// Both sides are converted to BigDecimal and subtracted exactly.
			resultat = new WDMonetaire(getMonetaire().subtract(valeur.getMonetaire()) );
			break;

		default:
			WDAPIJava.a(WDMSG.a(values[0], "", getNomType(), valeur.getNomType()));
			break;
		}
		return resultat;
	}

	@Override
	public WDOperationResultat opMoinsUnaire()
	{
		// -Long.MIN_VALUE overflows back to Long.MIN_VALUE.
		return new WDEntier8(-value);
	}

	@Override
	public WDOperationResultat opMult(double vp)
	{
		return new WDReel(value * vp);
	}

	@Override
	public WDOperationResultat opMult(int vp)
	{
		return new WDEntier8(value * vp);
	}

	@Override
	public WDOperationResultat opMult(long vp)
	{
		return new WDEntier8(value * vp);
	}

	@Override
	public WDOperationResultat opMult(WDObjet vp)
	{
		WDOperationResultat resultat = null;

		WDObjet valeur = vp.getValeur();
		switch (valeur.getTypeVar())
		{
		case 1:
			resultat = new WDEntier8(value * valeur.getLong());
			break;

		case 8:
			/*$FALL-THROUGH$*/
		case 9:
			/*$FALL-THROUGH$*/
		case 27:
			resultat = new WDEntier8(value * valeur.getLong());
			break;
			
		case 12:
			resultat = new WDReel(value * valeur.getDouble());
			break;
			
		case 10:
			// The product is computed exactly on BigDecimal values built from each side's
			// getMonetaire().
			resultat = new WDMonetaire(getMonetaire().multiply(valeur.getMonetaire()));
			break;

		default:
			WDAPIJava.a(WDMSG.a(values[0], "", getNomType(), valeur.getNomType()));
			break;
		}
		return resultat;
	}

	@Override
	public WDOperationResultat opOuBinaire(long vp)
	{
		return new WDEntier8(getLong() | vp);
	}

	@Override
	public WDOperationResultat opOuBinaire(WDObjet vp)
	{
		return new WDEntier8(value | vp.getLong());
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(long vp)
	{
		return new WDEntier8(getLong() ^ vp);
	}

	@Override
	public WDOperationResultat opOuExclusifBinaire(WDObjet vp)
	{
		return new WDEntier8(value ^ vp.getLong());
	}

	@Override
	public WDOperationResultat opPlus(double vp)
	{
		return new WDReel(value + vp);
	}

	@Override
	public WDOperationResultat opPlus(int vp)
	{
		return new WDEntier8( value + vp );
	}

	@Override
	public WDOperationResultat opPlus(long vp)
	{
		return new WDEntier8(value + vp);
	}

	@Override
	public WDOperationResultat opPlus(WDObjet vp)
	{
		WDOperationResultat resultat = null;
		WDObjet valeur = vp.getValeur();
		switch (valeur.getTypeVar())
		{
		case 1:
			resultat = new WDEntier8( value + valeur.getLong() );
			break;

		case 8:
			/*$FALL-THROUGH$*/
		case 9:
			/*$FALL-THROUGH$*/
		case 27:
			resultat = new WDEntier8( value + valeur.getLong() );
			break;

		case 10:
			resultat = new WDMonetaire(getMonetaire().add(valeur.getMonetaire()));
			break;

		case 12:
			resultat = new WDReel(value + valeur.getDouble());
			break;

		case 19:
			/*$FALL-THROUGH$*/
		case 24:
			// String-type operands concatenate the decimal text: 12 + "ab" gives "12ab".
			resultat = new WDChaine(getString() + valeur.getString());
			break;

		case 25:
			/*$FALL-THROUGH$*/
		case 28:
			/*$FALL-THROUGH$*/
		case 30:
			resultat = new WDChaine(getString() + valeur.getString());
			break;

		default:
			WDAPIJava.a(WDMSG.a(values[0], "", getNomType(), valeur.getNomType()));
			break;

		}
		return resultat;
	}

	@Override
	public boolean opSup(double vp)
	{
		return value > vp;
	}

	@Override
	public boolean opSup(int vp)
	{
		return value > vp;
	}

	@Override
	public boolean opSup(long vp)
	{
		return value > vp;
	}

	@Override
	public boolean opSupEgal(double vp)
	{
		return value >= vp;
	}

	@Override
	public boolean opSupEgal(int vp)
	{
		return value >= vp;
	}

	@Override
	public boolean opSupEgal(long vp)
	{
		return value >= vp;
	}

	@Override
	public void razVariable()
	{
		// Resets to the same state as the no-argument constructor.
		value = 0;
	}

	@Override
	public void release()
	{

	}
	@Override
	public void setValeur(double vp)
	{
		// A Java narrowing cast truncates toward zero, maps NaN to 0 and saturates out-of-range
		// values at Long.MIN_VALUE or Long.MAX_VALUE.
		value = (long) vp;
	}

	@Override
	public void setValeur(int vp)
	{
		value = vp;
	}

	@Override
	public void setValeur(long vp)
	{
		value = vp;
	}

	@Override
	public void setValeur(WDObjet vp)
	{
		// Unwraps the operand first, then keeps its long value.
		value = vp.getValeur().getLong();
	}

	@Override
	public void setValeur(String vp)
	{
		// Parsing is delegated to ValueConverter.parseLong, and the result is stored through
		// setValeur(long).
		setValeur(ValueConverter.parseLong(vp));
	}

	@Override
	public void setValeur(boolean vp)
	{
		// true stores 1 and false stores 0, which getBoolean maps back to the same truth value.
		value = vp ? 1 : 0;
	}
}
