/*
 * Single-method contract for objects that drop or free the resources they hold.
 */
package fr.pcsoft.wdjava.framework.ihm.paint;

public interface Releasable
{
	void release();
}
