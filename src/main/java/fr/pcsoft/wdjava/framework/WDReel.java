/*
 * Wraps a double and implements the runtime's arithmetic and comparison operators for it. Each
 * binary operator first unwraps the right operand with getValeur(), takes the double path when
 * that operand is numeric, and otherwise hands it to the superclass. Results are new WDReel
 * objects, except opInc and opDec, which change this value and return this.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.holiday.DoubleCompare;

import java.math.BigDecimal;

/**
 * Réel (double) du WLangage.
 */
public class WDReel extends WDOperationResultat
{
	private double valeur;

	public WDReel()
	{
		this.valeur = 0;
	}

	public WDReel(double valeur)
	{
		this.valeur = valeur;
	}

	public WDReel(String valeur)
	{
		setValeur(valeur);
	}

	@Override
	public double getDouble()
	{
		return this.valeur;
	}

	@Override
	public BigDecimal getMonetaire()
	{
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 gives 0.1
		// rather than its full binary expansion.
		return BigDecimal.valueOf(this.valeur);
	}

	// Ecriture sans zéros inutiles ni exposant : 2.5, 3, 0.0001
	@Override
	public String getString()
	{
		// BigDecimal cannot hold NaN or infinities, so these keep Java's own text, such as "NaN"
		// or "Infinity".
		if (Double.isNaN(this.valeur) || Double.isInfinite(this.valeur))
		{
			return String.valueOf(this.valeur);
		}
		// Worked values: 2.50 gives "2.5", 3.0 gives "3", 100.0 strips to 1E+2 but toPlainString
		// prints "100", and 1.0E-4 prints "0.0001".
		return BigDecimal.valueOf(this.valeur).stripTrailingZeros().toPlainString();
	}

	@Override
	public int getTypeVar()
	{
		return 12;
	}

	@Override
	public boolean isReel()
	{
		return true;
	}

	@Override
	public boolean isDecimal()
	{
		return true;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = new WDChaine(valeur).getDouble();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = valeur.getValeur().getDouble();
	}

	@Override
	public void razVariable()
	{
		this.valeur = 0;
	}

	@Override
	public boolean opEgal(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		return droit.isNumerique() ? DoubleCompare.isEqual(this.valeur, droit.getDouble()) : super.opEgal(droit);
	}

	@Override
	public WDOperationResultat opPlus(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		// Checked before the numeric case, so 2.5 plus the string "x" gives the string "2.5x",
		// built from this value's getString.
		if (droit.isChaine() || droit.isDate() || droit.isHeure())
		{
			return new WDChaine(getString() + droit.getString());
		}
		return droit.isNumerique() ? new WDReel(this.valeur + droit.getDouble()) : super.opPlus(droit);
	}

	@Override
	public WDOperationResultat opMoins(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		return droit.isNumerique() ? new WDReel(this.valeur - droit.getDouble()) : super.opMoins(droit);
	}

	@Override
	public WDOperationResultat opMult(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		return droit.isNumerique() ? new WDReel(this.valeur * droit.getDouble()) : super.opMult(droit);
	}

	@Override
	public WDOperationResultat opDiv(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		// A zero divisor never reaches the double division, so no Infinity or NaN is produced
		// here; the superclass decides.
		if (droit.isNumerique() && droit.getDouble() != 0)
		{
			return new WDReel(this.valeur / droit.getDouble());
		}
		return super.opDiv(droit);
	}

	@Override
	public WDOperationResultat opMod(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		if (droit.isNumerique() && droit.getDouble() != 0)
		{
			return new WDReel(this.valeur % droit.getDouble());
		}
		return super.opMod(droit);
	}

	@Override
	public WDOperationResultat opInc()
	{
		// Changes this object in place, so every holder of this reference sees the new value.
		this.valeur++;
		return this;
	}

	@Override
	public WDOperationResultat opDec()
	{
		this.valeur--;
		return this;
	}

	@Override
	public WDOperationResultat opMoinsUnaire()
	{
		return new WDReel(-this.valeur);
	}
}
