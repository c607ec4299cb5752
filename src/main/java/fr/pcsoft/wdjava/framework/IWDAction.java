package fr.pcsoft.wdjava.framework;

/**
 * Interface de base pour implémenter une action à exécuter.
 */
public interface IWDAction {
	public void execute();

}
