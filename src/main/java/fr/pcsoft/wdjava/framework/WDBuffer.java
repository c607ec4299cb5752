package fr.pcsoft.wdjava.framework;

/**
 * Buffer du WLangage : une suite d'octets, vue comme une chaîne d'un caractère par octet.
 */
public class WDBuffer extends WDChaine
{
	public WDBuffer()
	{
	}

	@Override
	public int getTypeVar()
	{
		return 28;
	}

	// Un buffer reçoit les octets de la valeur
	@Override
	public void setValeur(WDObjet valeur)
	{
		// A string with characters beyond Latin-1 arrives as UTF-8 bytes, then becomes one
		// character per byte.
		setValeur(valeur.getValeur().getDonneeBinaire());
	}
}
