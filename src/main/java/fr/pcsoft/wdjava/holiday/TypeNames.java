package fr.pcsoft.wdjava.holiday;

/**
 * Libellé d'un type WLangage à partir de son code (24 : date, 34 : tableau...).
 */
public class TypeNames
{
	public static String getNomType(int type)
	{
		// The label is whatever ValueConverter.getErrorMessage returns for the same code.
		return ValueConverter.getErrorMessage(type);
	}

	public static String nameOf(int type)
	{
		return getNomType(type);
	}
}
