package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Chaîne du WLangage.<br>
 * Une chaîne construite à partir d'octets garde un caractère par octet, comme une chaîne ANSI.
 */
public class WDChaine extends WDOperationResultat implements IWDElement
{
	private String valeur;

	public WDChaine()
	{
		this.valeur = "";
	}

	public WDChaine(String valeur)
	{
		setValeur(valeur);
	}

	public WDChaine(byte[] valeur)
	{
		setValeur(valeur);
	}

	public WDChaine(WDObjet valeur)
	{
		setValeur(valeur);
	}

	public WDChaine(long valeur)
	{
		this.valeur = String.valueOf(valeur);
	}

	public WDChaine(double valeur)
	{
		this.valeur = new WDReel(valeur).getString();
	}

	public WDChaine(InputStream flux)
	{
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		try
		{
			byte[] bloc = new byte[4096];
			// Stops at end of stream, where read(byte[]) on a non-empty buffer returns -1.
			for (int n = flux.read(bloc); n > 0; n = flux.read(bloc))
			{
				octets.write(bloc, 0, n);
			}
		}
		catch (IOException e)
		{
			ExceptionRaiser.throwError(e.getMessage());
		}
		setValeur(octets.toByteArray());
	}

	/**
	 * Valeur numérique du début de la chaîne (comme atof en C) : 0 si elle ne commence pas par un nombre.
	 */
	public double atof()
	{
		String s = this.valeur.trim();
		// Tries the longest prefix first, so "12.5abc" gives 12.5. Double.parseDouble also accepts
		// forms such as "1e3" or "2d".
		for (int fin = s.length(); fin > 0; fin--)
		{
			try
			{
				return Double.parseDouble(s.substring(0, fin));
			}
			catch (NumberFormatException e)
			{
				// Essai sur un début plus court
			}
		}
		return 0;
	}

	/**
	 * Taille de la chaîne en octets.
	 */
	public int sizeOf()
	{
		return getDonneeBinaire().length;
	}

	@Override
	public String getString()
	{
		return this.valeur;
	}

	@Override
	public String toString()
	{
		return this.valeur;
	}

	@Override
	public double getDouble()
	{
		return atof();
	}

	@Override
	public BigDecimal getMonetaire()
	{
		return BigDecimal.valueOf(atof());
	}

	// Une chaîne vide ou qui vaut 0 est fausse
	@Override
	public boolean getBoolean()
	{
		String s = this.valeur.trim();
		// Text that is not a number, such as "abc", is true. "0", "0.00" and "-0" are false.
		return !s.equals("") && (atof() != 0 || !s.matches("[-+]?[0-9.]+"));
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		// Uses Latin-1, one byte per character, when every character fits, and UTF-8 otherwise. So
		// sizeOf gives 1 for "é" and 3 for "€".
		return StandardCharsets.ISO_8859_1.newEncoder().canEncode(this.valeur)
				? this.valeur.getBytes(StandardCharsets.ISO_8859_1) : this.valeur.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int getTypeVar()
	{
		return 19;
	}

	@Override
	public boolean isChaine()
	{
		return true;
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur != null ? valeur : "";
	}

	public void setValeur(byte[] valeur)
	{
		// Every byte becomes one character from U+0000 to U+00FF, so getDonneeBinaire gives back
		// the same bytes.
		this.valeur = new String(valeur, StandardCharsets.ISO_8859_1);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getValeur().getString());
	}

	@Override
	public void razVariable()
	{
		this.valeur = "";
	}

	@Override
	public WDOperationResultat opPlus(WDObjet opDroit)
	{
		WDObjet droit = opDroit.getValeur();
		// Concaténation optionnelle : la partie optionnelle n'est pas répétée
		if (droit instanceof WDChaineOptionnelle && this.valeur.endsWith(droit.getString()))
		{
			// Example: "dir/" + ["/"] stays "dir/". An empty optional part always matches here.
			return new WDChaine(this.valeur);
		}
		return new WDChaine(this.valeur + droit.getString());
	}

	@Override
	public WDOperationResultat opPlus(String opDroit)
	{
		return new WDChaine(this.valeur + opDroit);
	}
}
