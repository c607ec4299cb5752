package fr.pcsoft.wdjava.framework.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * Classe permettant de gerer le retour de l'envoie d'un SMS:<br>
 * <ul>
 * <li>Valeur de retour
 * </ul>
 * </p>
 */
class SmsResultReceiver extends BroadcastReceiver
{
	final SmsSender p_hote;

	SmsResultReceiver(SmsSender p_hote)
	{
		this.p_hote = p_hote;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1)
	{
		p_hote.setResult(new Integer(getResultCode()));
		arg0.unregisterReceiver(this);
		SmsSender.execute(p_hote);
	}
}
