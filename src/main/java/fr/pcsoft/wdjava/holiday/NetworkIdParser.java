package fr.pcsoft.wdjava.holiday;

/**
 * Lecture de l'identifiant d'un réseau Wi-Fi configuré.
 */
public class NetworkIdParser
{
	/**
	 * @return l'identifiant lu, -1 (aucun réseau) si la chaîne n'est pas un entier.
	 */
	public static int parseNetworkId(String p_sNetworkId)
	{
		// Surrounding blanks are ignored; a null string raises NullPointerException, which this
		// catch does not cover.
		try
		{
			return Integer.parseInt(p_sNetworkId.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
