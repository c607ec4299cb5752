package fr.pcsoft.wdjava.framework;

/**
 * Booléen du WLangage (vaut 1 ou 0 en nombre et en chaîne).
 */
public class WDBooleen extends WDObjet
{
	private boolean valeur;

	public WDBooleen()
	{
		this.valeur = false;
	}

	public WDBooleen(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return this.valeur;
	}

	@Override
	public String getString()
	{
		// Digits rather than true/false, so concatenation gives "1" or "0".
		return this.valeur ? "1" : "0";
	}

	@Override
	public double getDouble()
	{
		return this.valeur ? 1 : 0;
	}

	@Override
	public int getTypeVar()
	{
		return 1;
	}

	@Override
	public boolean isBooleen()
	{
		return true;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Any WDObjet can be assigned. Its truth value is read through getValeur().getBoolean().
		this.valeur = valeur.getValeur().getBoolean();
	}

	@Override
	public void razVariable()
	{
		// Resets to false, the same state as the no-argument constructor.
		this.valeur = false;
	}

	// Deux booléens sont égaux s'ils ont la même valeur de vérité
	@Override
	public boolean opEgal(WDObjet opDroit)
	{
		return this.valeur == opDroit.getValeur().getBoolean();
	}

	@Override
	public boolean opEgal(boolean opDroit)
	{
		return this.valeur == opDroit;
	}
}
