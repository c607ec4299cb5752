package fr.pcsoft.wdjava.framework.cursor;

/**
 * Position mémorisée d'un curseur : son numéro et l'enregistrement qu'elle désigne.
 */
public class IndexEntry
{
	/**
	 * The row array is kept as given, so later changes to it show through getLigne().
	 */
	private final int numero;
	private final Object[] ligne;

	public IndexEntry(int numero, Object[] ligne)
	{
		this.numero = numero;
		this.ligne = ligne;
	}

	public int getNumero()
	{
		return numero;
	}

	public Object[] getLigne()
	{
		return ligne;
	}
}
