package fr.pcsoft.wdjava.framework.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;

import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

final class SmsSender extends BlockingTask
{
	// Action du broadcast signalant le retour de l'envoi
	private static String g_action = decode(
			prepare("")
			);

	private static String decode(char[] p_tab)
	{
		// initialisation de la cle
		char l_key = 0;
		int i = 0;

		for (final int l_tabSize = p_tab.length; l_tabSize > i; i++)
		{
			// changement de la cle ?
			switch (i % 0x5)
			{// changement de la cle
				case 0:
				{
					l_key = 'E';
					break;
				}
				case 1:
				{
					l_key = '8';
					break;
				}
				case 2:
				{
					l_key = 'F';
					break;
				}
				case 3:
				{
					l_key = '%';
					break;
				}
				default:
				{
					l_key = 'Z';
					break;
				}
			}
			// decodage
			p_tab[i] = (char) (p_tab[i] ^ l_key);
		}
		// on retourne la chaine
		return new String(p_tab).intern();
	}

	private static char[] prepare(String p_in)
	{
		// obtention du tabulateur de caracteres
		char[] l_tab = p_in.toCharArray();
		// traitement sur le tabulateur de caractere suivant la taille
		if (l_tab.length == 1)
		{// 1 seul caractere
			l_tab[0] = (char) (l_tab[0] ^ 'Z');
		}
		// on retourne le tabulateur de caracteres
		return l_tab;
	}

	final String	message;

	final String	destination;

	SmsSender(String p_dest, String p_message)
	{
		super();
		destination = p_dest;
		message = p_message;
	}

	@Override
	protected void run()
	{
		boolean c = SmsState.resultFlag;

		// On récupère l'activité courante du projet
		Context l_currentContext = ActivityHolder.getCurrentContext();

		// On créé une action
		PendingIntent l_actionSignal = PendingIntent.getBroadcast(l_currentContext, 0, new Intent(g_action), 0);

		// On créé un récepteur
		BroadcastReceiver l_replyReceiver = new SmsResultReceiver(this);
		// On enregistre le signal pour ce récepteur
		l_currentContext.registerReceiver(l_replyReceiver, new IntentFilter(g_action));

		// Envoi du SMS
		SmsManager l_sms = SmsManager.getDefault();
		l_sms.sendTextMessage(destination, null, message, l_actionSignal, null);

		if (WDObjet.controlFlag)
			SmsState.resultFlag= !c;
	}

	static void execute(SmsSender p_sender)
	{
		p_sender.complete();
	}
}
