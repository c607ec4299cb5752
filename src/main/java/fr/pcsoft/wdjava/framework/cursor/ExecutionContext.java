/*
 * Holds one data-access error, filled once by the constructor and read through getters. getHandler
 * builds a new WDErreurNonFatale from the message and detail on each call. copy returns a clone,
 * or this object itself if cloning throws. release clears only message and detail, so a later
 * getHandler gets nulls while the codes and other texts remain.
 */
package fr.pcsoft.wdjava.framework.cursor;

import fr.pcsoft.wdjava.framework.exception.WDErreurNonFatale;

/**
 * Dernière erreur d'accès aux données de la session (code, message et détails), lue par HErreurInfo.
 */
public class ExecutionContext implements Cloneable
{
	private int code;
	private String message;
	private int numero;
	private String detail;
	private String corps;
	private String modeCommunication;
	private String methode;
	private String etape;

	public ExecutionContext(int code, String message, int numero, String detail, String corps, String modeCommunication, String methode, String etape)
	{
		this.code = code;
		this.message = message;
		this.numero = numero;
		this.detail = detail;
		this.corps = corps;
		this.modeCommunication = modeCommunication;
		this.methode = methode;
		this.etape = etape;
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	public int getNumero()
	{
		return numero;
	}

	public String getDetail()
	{
		return detail;
	}

	public String getCorps()
	{
		return corps;
	}

	public String getModeCommunication()
	{
		return modeCommunication;
	}

	public String getMethode()
	{
		return methode;
	}

	public String getEtape()
	{
		return etape;
	}

	/**
	 * @return l'erreur non fatale à mémoriser dans le contexte d'appel
	 */
	public WDErreurNonFatale getHandler()
	{
		return new WDErreurNonFatale(message, detail);
	}

	public ExecutionContext copy()
	{
		try
		{
			// Object.clone copies the field references, so the copy shares the same strings and
			// later release on the original does not touch it.
			return (ExecutionContext)clone();
		}
		catch(CloneNotSupportedException e)
		{
			return this;
		}
	}

	public void release()
	{
		message = null;
		detail = null;
	}
}
