package fr.pcsoft.wdandroid.email;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * Boucle de messages modale : le thread appelant traite les messages de sa file (boîtes de dialogue, événements)
 * jusqu'à l'arrivée du message attendu (fermeture d'une boîte, fin d'une tâche bloquante) ou la fin du délai.
 */
public class MessageLoop
{
	/**
	 * Indicateur global consulté par les appelants (faux par défaut).
	 */
	public static boolean breakFlag = false;

	private static int dernierId = 0;

	private static Handler handler = null;

	/**
	 * Messages attendus déjà arrivés, pas encore consommés par leur boucle.
	 */
	private static final HashSet recus = new HashSet();

	private static Method methodeSuivant = null;

	/**
	 * Ids start at 1 and increase by one; synchronized so two threads never get the same id.
	 */
	public static synchronized int nextMessageId()
	{
		return ++dernierId;
	}

	/**
	 * Handler auquel on envoie le message attendu par une boucle : depuis n'importe quel thread, le message est
	 * noté arrivé tout de suite (sans passer par la file) et débloque la boucle qui l'attend.
	 */
	public static synchronized Handler getHandler()
	{
		if (handler == null)
		{
			handler = new Handler(Looper.getMainLooper())
			{
				// Handler routes sendMessage, sendEmptyMessage and their delayed forms through
				// sendMessageAtTime, so all are caught here; the time is ignored and the message
				// is never queued or handled.
				@Override
				public boolean sendMessageAtTime(Message msg, long uptimeMillis)
				{
					synchronized (recus)
					{
						// A set: two sends of the same id before the loop consumes it count as one
						// arrival.
						recus.add(Integer.valueOf(msg.what));
						recus.notifyAll();
					}
					return true;
				}
			};
		}
		return handler;
	}

	/**
	 * Donne une boucle de messages au thread courant s'il n'en a pas.
	 */
	public static void prepareLooper()
	{
		if (Looper.myLooper() == null)
			Looper.prepare();
	}

	/**
	 * Traite les messages du thread courant jusqu'à l'arrivée du message <code>id</code>.
	 * 
	 * @param delai durée maximale en millisecondes, 0 pour attendre sans limite.
	 * @param id message attendu (voir {@link #nextMessageId()}).
	 */
	public static void runLoop(long delai, int id)
	{
		// A delay of 0 or less waits with no limit; a delay of 500 ends the loop about 500 ms
		// after the call.
		final long fin = (delai > 0) ? System.currentTimeMillis() + delai : Long.MAX_VALUE;
		final Looper looper = Looper.myLooper();
		// estArrive also removes the id, so each arrival releases one loop.
		while (!estArrive(id))
		{
			final long reste = fin - System.currentTimeMillis();
			if (reste <= 0)
				break;
			// With no looper, or nothing due in the queue, the thread waits on the set instead of
			// spinning.
			if (looper == null || !traiterMessage(looper.getQueue()))
			{
				synchronized (recus)
				{
					// Checked under the lock so a notifyAll sent just before the wait is not
					// missed.
					if (!recus.contains(Integer.valueOf(id)))
					{
						try
						{
							// At most 10 ms, so messages that reach the queue meanwhile are
							// handled soon.
							recus.wait(Math.min(reste, 10));
						}
						catch (InterruptedException e)
						{
							// An interrupt ends the loop without the message.
							break;
						}
					}
				}
			}
		}
	}

	private static boolean estArrive(int id)
	{
		synchronized (recus)
		{
			return recus.remove(Integer.valueOf(id));
		}
	}

	/**
	 * Traite le prochain message de la file s'il est dû.
	 * 
	 * @return false si aucun message n'était à traiter.
	 */
	private static boolean traiterMessage(MessageQueue file)
	{
		// isIdle is true when no message is due, so next() is only called when it can return at
		// once.
		if (file.isIdle())
			return false;
		Message msg;
		try
		{
			// next() is not public: it is looked up once by reflection and cached. Any failure
			// counts as nothing handled.
			if (methodeSuivant == null)
			{
				methodeSuivant = MessageQueue.class.getDeclaredMethod("next");
				methodeSuivant.setAccessible(true);
			}
			msg = (Message) methodeSuivant.invoke(file);
		}
		catch (Exception e)
		{
			return false;
		}
		// A message with no target is not dispatched but still counts as handled; null counts as
		// nothing handled.
		if (msg != null && msg.getTarget() != null)
			msg.getTarget().dispatchMessage(msg);
		return msg != null;
	}
}
