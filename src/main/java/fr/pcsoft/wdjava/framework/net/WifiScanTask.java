/*
 * Blocking task that starts a Wi-Fi scan and registers a broadcast receiver for one action. run
 * first clears the receiver held by WifiHelper, starts the scan, then stores a new
 * WifiScanReceiver built with this task in WifiHelper and registers it on the application context.
 * finish completes a given task through BlockingTask.complete.
 */
package fr.pcsoft.wdjava.framework.net;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.holiday.BlockingTask;

final class WifiScanTask extends BlockingTask
{
	final WifiManager wifiManager;
	WifiScanTask( WifiManager manager)
	{
		super();
		wifiManager = manager;
	}

	static void finish(WifiScanTask task)
	{
		task.complete();
	}
	@Override
	public void run()
	{
		WifiHelper.clearStateReceiver();
		wifiManager.startScan();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( filterAction );
		// The receiver must be stored before registration because the next line reads it back
		// through getStateReceiver.
		WifiHelper.setStateReceiver( new WifiScanReceiver(this));
		// Registered on the application context, which requires ActivityHolder to hold an
		// activity.
		ActivityHolder.getActivity().getApplicationContext().registerReceiver( WifiHelper.getStateReceiver(), intentFilter);
	}

	/**
	 * The action string is decoded at class load, applying the one-character rule in toChars
	 * first.
	 */
	private static String filterAction = decodeChars( toChars(""));

	// XOR-decodes the characters in place with a five-value key
	private static String decodeChars(char[] chars)
	{
		// The key repeats every five characters, with 22 for positions where i % 5 is 4.
		int length = chars.length;
		int i;
		for(i = 0; length > i; ++i) {
			char c = chars[i];
			short key = 22;
			int mod = i % 5;
			if(mod == 0) {
				key = 95;
			} else if(mod == 1) {
				key = 119;
			} else if(mod == 2) {
				key = 60;
			} else if(mod == 3) {
				key = 46;
			}

			chars[i] = ((char)(c ^ key));
		}

		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length == 1) {
			// Only a single character is XORed before decoding; longer input passes through
			// unchanged.
			chars[0] ^= '\u0016';
		}

		return chars;
	}

}
