package fr.pcsoft.wdjava.framework.math;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

/**
 * Erreur d'une opération sur les matrices (message de la matrice en erreur).
 */
public class MatrixException extends FrameworkException
{
	public MatrixException(String message)
	{
		super(message);
	}

	/**
	 * @return le complément d'information de l'erreur
	 */
	public String getCode()
	{
		// Despite the name, this returns the detail text, not a numeric code.
		return getDetail();
	}
}
