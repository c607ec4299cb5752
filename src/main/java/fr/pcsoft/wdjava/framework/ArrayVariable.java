package fr.pcsoft.wdjava.framework;

/**
 * Tableau dynamique d'une variable globale d'API (Email.Destinataire, Contact.Email...).
 */
public class ArrayVariable extends WDTableauSimple
{
	public ArrayVariable(int nbDimension, int[] nbElementParDimension, int numDimension, int typeElement)
	{
		// Arguments pass through unchanged. All behaviour is in WDTableauSimple.
		super(nbDimension, nbElementParDimension, numDimension, typeElement);
	}
}
