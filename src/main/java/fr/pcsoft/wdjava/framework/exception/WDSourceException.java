package fr.pcsoft.wdjava.framework.exception;

/**
 * Exception pouvant contenir une information détaillée.<br>
 * </br>
 */
public class WDSourceException extends DeserialisationException {

	public WDSourceException( String msg ) {
		super(msg);
	}

	public WDSourceException( String msg, String detail ) {
	   super( msg, detail );
	}
}
