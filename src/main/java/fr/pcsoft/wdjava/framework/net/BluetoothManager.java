package fr.pcsoft.wdjava.framework.net;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.api.WDJava.WDAPIJava;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.NetworkException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.holiday.BlockingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth de l'appareil : activation, visibilité, état et périphériques (appairés ou détectés par une recherche).
 * <p>
 * Les états sont ceux du WiFi : 1 activé, 2 en cours d'activation, 3 en cours de désactivation, 4 désactivé.
 */
public class BluetoothManager
{
	/**
	 * Périphériques de la dernière liste, dans l'ordre de la liste (lus par {@link #getDeviceInfo(int, int)}).
	 */
	private static List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	/**
	 * One callback and one receiver at a time; setStateCallback replaces both.
	 */
	private static WDCallback procedure = null;
	private static BroadcastReceiver stateReceiver = null;

	private static final int toWdState(int state)
	{
		switch (state)
		{
			case BluetoothAdapter.STATE_ON:
				return 1;
			case BluetoothAdapter.STATE_TURNING_ON:
				return 2;
			case BluetoothAdapter.STATE_TURNING_OFF:
				return 3;
			case BluetoothAdapter.STATE_OFF:
				return 4;
			default:
				// States not in the list map to -1.
				return -1;
		}
	}

	private static final BluetoothAdapter requireAdapter() throws NetworkException
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			throw new NetworkException("Pas de Bluetooth sur cet appareil");
		return adapter;
	}

	private static final BluetoothAdapter requireEnabledAdapter() throws NetworkException
	{
		BluetoothAdapter adapter = requireAdapter();
		if (!adapter.isEnabled())
			throw new NetworkException("Le Bluetooth n'est pas activé");
		return adapter;
	}

	private static final Context getContext()
	{
		return ActivityHolder.getCurrentActivity().getApplicationContext();
	}

	/**
	 * @return l'état du Bluetooth après la demande d'activation ou de désactivation.
	 */
	public static final int activate(boolean enabled) throws NetworkException
	{
		BluetoothAdapter adapter = requireAdapter();
		// enable and disable return before the switch is done, so the state returned is often 2 or
		// 3, not yet 1 or 4.
		if (enabled && !adapter.isEnabled())
			adapter.enable();
		else if (!enabled && adapter.isEnabled())
			adapter.disable();
		return toWdState(adapter.getState());
	}

	public static final int getState() throws NetworkException
	{
		return toWdState(requireAdapter().getState());
	}

	/**
	 * @return true si l'appareil accepte les connexions entrantes (Bluetooth activé et appareil connectable).
	 */
	public static final boolean acceptConnection() throws NetworkException
	{
		int mode = requireEnabledAdapter().getScanMode();
		return mode == BluetoothAdapter.SCAN_MODE_CONNECTABLE || mode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	public static final boolean isVisible() throws NetworkException
	{
		return requireAdapter().getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	/**
	 * Demande à l'utilisateur de rendre l'appareil visible pendant la durée donnée (en secondes) ; pour le masquer, la
	 * visibilité est redemandée pour la durée la plus courte.
	 */
	public static final boolean setVisibility(boolean visible, int duration) throws NetworkException
	{
		requireEnabledAdapter();
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// A duration of 1 second, the shortest, stands in for hiding.
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, visible ? duration : 1);
		ActivityHolder.getCurrentActivity().startActivity(intent);
		// Returns true whatever the user answers in the system dialog.
		return true;
	}

	/**
	 * Liste les périphériques appairés, suivis des périphériques visibles trouvés si une recherche est demandée.
	 * 
	 * @param search recherche des périphériques visibles.
	 * @param timeout durée maximale de la recherche en centièmes de seconde (0 : jusqu'à la fin de la recherche).
	 * @param classes non utilisé.
	 * @return une ligne par périphérique : adresse et nom séparés par une tabulation.
	 */
	public static final String listDevices(boolean search, int timeout, int classes) throws NetworkException
	{
		BluetoothAdapter adapter = requireEnabledAdapter();
		// Paired devices come first; found devices are appended to the same list.
		List<BluetoothDevice> list = new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
		if (search)
		{
			SearchTask task = new SearchTask(adapter, list);
			try
			{
				// The timeout is in hundredths of a second and the task takes milliseconds.
				// Example: 50 becomes 500 ms. Negative values become 0.
				task.execute(BlockingTask.OPTION_AFFICHE_SABLIER, "", Math.max(0, timeout * 10));
			}
			catch (Exception e)
			{
				throw new NetworkException("Echec de la recherche des périphériques Bluetooth", e.getMessage());
			}
			finally
			{
				// Discovery stops and the receiver is removed even on timeout or failure.
				adapter.cancelDiscovery();
				getContext().unregisterReceiver(task.receiver);
			}
		}
		// Replaced only once the search succeeds; after a failure, getDeviceInfo still reads the
		// previous list.
		devices = list;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
		{
			if (i > 0)
				buffer.append("\r\n");
			// Info 3 gives the address and the name, separated by a tab; lines are separated by
			// CRLF.
			buffer.append(getDeviceInfo(i + 1, 3));
		}
		return buffer.toString();
	}

	/**
	 * @param index rang (à partir de 1) du périphérique dans la dernière liste.
	 * @param info 1 : adresse, 2 : nom (combinables, séparés par une tabulation).
	 * @return "" si le rang est hors de la liste.
	 */
	public static final String getDeviceInfo(int index, int info)
	{
		if (index < 1 || index > devices.size())
			return "";
		BluetoothDevice device = devices.get(index - 1);
		StringBuffer buffer = new StringBuffer();
		// Bit flags: 3 gives "address<TAB>name"; 0 gives "".
		if ((info & 1) == 1)
			buffer.append(device.getAddress());
		if ((info & 2) == 2)
		{
			if (buffer.length() > 0)
				buffer.append("\t");
			// A device whose name is unknown gives an empty name.
			buffer.append(device.getName() != null ? device.getName() : "");
		}
		return buffer.toString();
	}

	/**
	 * Procédure appelée à chaque changement d'état du Bluetooth, avec le nouvel état et l'état précédent ("" : plus
	 * d'appel).
	 */
	public static final void setStateCallback(String procedureName) throws NetworkException
	{
		requireAdapter();
		// The old receiver is removed first, so state changes never reach two receivers.
		if (stateReceiver != null)
		{
			getContext().unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		procedure = null;
		if (procedureName.equals(""))
			return;
		// A -1 count accepts a procedure with any number of parameters.
		procedure = WDCallback.chercherProcedure(procedureName, -1);
		if (procedure == null)
			ExceptionRaiser.raise("Procédure " + procedureName + " inconnue");
		stateReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (procedure == null)
					return;
				// The array takes the procedure's own size: 0 parameters means a call with none,
				// and positions after the second stay null.
				WDObjet[] params = new WDObjet[procedure.getNbParametre()];
				if (params.length >= 1)
					params[0] = new WDEntier(toWdState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)));
				if (params.length >= 2)
					params[1] = new WDEntier(toWdState(intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1)));
				try
				{
					procedure.executerProcedureCallback(params, true);
				}
				catch (Exception e)
				{
					// Errors are reported, not thrown out of the broadcast receiver.
					WDAPIJava.signalerErreur(e.getMessage());
				}
			}
		};
		getContext().registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	/**
	 * Recherche des périphériques visibles : se termine à la fin de la recherche (ou à l'expiration du délai).
	 */
	private static final class SearchTask extends BlockingTask
	{
		final BluetoothAdapter adapter;
		final List<BluetoothDevice> found;
		final BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
				{
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Skips devices already listed, paired ones included.
					if (device != null && !found.contains(device))
						found.add(device);
				}
				else
					complete();
			}
		};

		SearchTask(BluetoothAdapter adapter, List<BluetoothDevice> found)
		{
			this.adapter = adapter;
			this.found = found;
		}

		@Override
		protected void run()
		{
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			// Registered before discovery starts, so no early result is missed.
			getContext().registerReceiver(this.receiver, filter);
			this.adapter.startDiscovery();
		}
	}
}
