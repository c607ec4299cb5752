package fr.pcsoft.wdjava.api.WDCOM;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.network.SocketConfig;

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
				case 1 :
					SocketConfig.ms_bOptimiseTrameReseau = false;
					break;
				case 4 :
					SocketConfig.ms_bReutilisationAdresse = false;
					break;
				case 0 :
					SocketConfig.ms_bReutilisationAdresse = true;
					SocketConfig.ms_bOptimiseTrameReseau = true;
					break;
				default :
					break;
			}
  	}
	}

	@Override
	public void setValeur(WDObjet fsrc)
	{
		setValeur(fsrc.getInt());
	}
}
