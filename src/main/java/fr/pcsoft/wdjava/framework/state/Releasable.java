/*
 * Contract for the contexts ContextStore holds; its release calls this on each one in index order.
 */
package fr.pcsoft.wdjava.framework.state;

public interface Releasable {
	void release();
}
