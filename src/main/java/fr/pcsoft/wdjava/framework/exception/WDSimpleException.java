package fr.pcsoft.wdjava.framework.exception;

/**
 * Classe définissant une Exception simple.<br>
 */
public class WDSimpleException extends FrameworkException {

	public WDSimpleException( String msg ) {
		super( msg );
	}
}
