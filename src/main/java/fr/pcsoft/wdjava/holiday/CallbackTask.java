package fr.pcsoft.wdjava.holiday;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.exception.ReportableException;
import fr.pcsoft.wdjava.framework.exception.WDSilentError;
import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

public abstract class CallbackTask {

	/**
	 * L'id du timer 
	 */
	protected int id = 0;
    
	/**
	 * Référence sur la fenêtre. Cela permet de savoir si celle-ci est toujours ouverte ou non.
	 */
	protected WDAbstractFenetre fenetre = null;
	
	/**
	 * Constructeur de {@link CallbackTask}
	 */
	public CallbackTask(int id_, int delay, WDCallback callback, WDAbstractFenetre fenetre_) {
		id = id_;
		fenetre = fenetre_;
	}

	/**
	 * Libère l'objet 
	 */
	public void release() {
		fenetre = null;
	}
	
	public abstract void start();
	
	public abstract void stop();

	
    /**
     * Exécute le callback si la fenêtre est toujours ouverte ; sinon le timer est supprimé.
     */
    protected void execute(WDCallback currentTimerCallback) {
    	if( fenetre==null || fenetre.estOuverte() ) {
    		TimerRegistry.currentId = id;
    		try {
    			currentTimerCallback.executerProcedureCallback(new WDObjet[0], false );
    		} catch (WDSilentError e) {
    			// Pas d'erreur : ignoré
    		} catch (ReportableException e) {
    			e.report();
    		} catch (Exception ex) {
    			// Problème grave : non géré
    			ErrorReporter.reportError(ex.getMessage());
    		} finally {
    			TimerRegistry.currentId = -1;
    		}
    	} else {
    		// La fenêtre est fermée : le timer est supprimé
    		TimerRegistry.unregister(id) ;
    	}
    }

	/**
	 * @return identifiant du timer
	 */
	public int getId() {
		return id;
	}
	
}
