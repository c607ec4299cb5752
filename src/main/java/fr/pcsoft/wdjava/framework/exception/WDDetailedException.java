package fr.pcsoft.wdjava.framework.exception;

/**
 * Exception pouvant contenir une information détaillée.<br>
 * </br>
 */
public class WDDetailedException extends FrameworkException {

	public WDDetailedException( String msg ) {
		super(msg);
	}
	
	public WDDetailedException( String msg, String detail ) {
	   super( msg, detail );
	}
}
