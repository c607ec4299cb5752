/*
 * Integer value whose assignment also switches static SocketManager flags: 1 clears frame
 * optimisation, 4 clears address reuse, 0 sets both back, and other values only store the number.
 */
package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.network.SocketManager;

final class NetworkOptionEntier extends WDEntier
{
	@Override
	public void setValeur(int value)
	{
  	synchronized(this)
  	{
			super.setValeur(value);
			// Each value switches the matching socket options; other values change nothing
			switch(value)
			{
				// Flags are not reset first, so assigning 1 then 4 leaves both false until 0 is
				// assigned.
				case 1 :
					SocketManager.ms_bOptimiseTrameReseau = false;
					break;
				case 4 :
					SocketManager.ms_bReutilisationAdresse = false;
					break;
				case 0 :
					SocketManager.ms_bReutilisationAdresse = true;
					SocketManager.ms_bOptimiseTrameReseau = true;
					break;
				default :
					break;
			}
  	}
	}

	@Override
	public void setValeur(WDObjet fsrc)
	{
		// Sends object assignments through the int overload so they switch the flags too.
		setValeur(fsrc.getInt());
	}
}
