/*
 * The contract for the traversals that WDParcoursFactory builds; the option constants are bit
 * flags that can be combined.
 */
package fr.pcsoft.wdjava.framework.pourtout;

import fr.pcsoft.wdjava.framework.WDObjet;

public interface IWDParcours
{
	public final int NONE				= 0;
	public final int OPTION_1			= 1;
	public final int OPTION_2			= 2;
	public final int OPTION_SELECTED	= 4;

	public void finParcours();

	public boolean testParcours();

	public WDObjet getVariableParcours();

	public void release();
}
