/*
 * Implemented by windows that track the threads started on them: ThreadManager adds a name at
 * start, removes it at stop, and reads the list to stop them.
 */
package fr.pcsoft.wdjava.framework.thread;

public interface ThreadRegistry {

	public void enregistrerThread( String sNomThread );


	public void supprimerThread(String sNomThread);

	public Object[] getLstThread();
}
