/*
 * Declares a remote server reachable through WDRemote, with paired export and connection lifecycle
 * calls and access to an SqlRemote; each call may throw WDRemoteException.
 */
package fr.pcsoft.wdjava.rmi;

import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.exception.WDRemoteException;

public interface IWDServeurRMI extends WDRemote {

	void export() throws WDRemoteException;

	void unexport() throws WDRemoteException;

	void connection() throws WDRemoteException;

	void deconnection() throws WDRemoteException;

	fr.pcsoft.wdjava.api.WDHF.SqlRemote getHF() throws WDRemoteException, WDException;

}
