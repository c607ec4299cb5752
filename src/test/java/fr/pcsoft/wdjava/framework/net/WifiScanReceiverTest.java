package fr.pcsoft.wdjava.framework.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.framework.projet.ProjetDeTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Access points found by a scan: SSID, BSSID, security and level.
 * (wifiDetectePointAcces cannot be called: WifiHelper asks getSystemService for an emptied name; the configured
 * network's id is not found either: WifiHelper.quoteString adds emptied quotes.)
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScanReceiverTest {

	@Test
	public void scanResultListsTheAccessPoint() {
		ProjetDeTest.installer();
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// Robolectric's WifiManager shadow holds the scan results the receiver reads.
		WifiManager wifi = (WifiManager) activite.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		ScanResult point = new ScanResult();
		point.SSID = "MaBox";
		point.BSSID = "00:11:22:33:44:55";
		point.capabilities = "[WPA2-PSK-CCMP][ESS]";
		point.level = -60;
		// A single access point, so the result holds exactly one entry.
		shadowOf(wifi).setScanResults(Collections.singletonList(point));

		WifiScanTask scan = new WifiScanTask(wifi);
		// The broadcast is delivered by hand. The receiver fills scan's result from wifi's current
		// scan results.
		new WifiScanReceiver(scan).onReceive(activite, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Every field is preceded by a tab, hence the leading "\t". The security text comes from
		// the same helper rather than a literal, so the test does not depend on how the
		// capabilities string is rendered.
		assertEquals("\tMaBox\t00:11:22:33:44:55\t" + WifiHelper.getScanSecurity(point) + "\t-60", scan.getResult().toString());
	}
}
