package fr.pcsoft.wdjava.framework.exception;

/**
 * Représente un abonné aux erreurs non fatales.<br>
 * </br>
 */
public interface NonFatalErrorListener {
   public int getErrorCode();
   
   public void onNonFatalError( WDErreurNonFatale errNonFatale );
   
}
