/*
 * Tests BluetoothManager against Robolectric's shadow Bluetooth adapter. Each test first grants
 * BLUETOOTH_CONNECT and sets a current activity. activate returns the same code that getState
 * reports afterwards: 1 once switched on, 4 once switched off. The paired device list is read only
 * while Bluetooth is on; otherwise listDevices throws NetworkException.
 */
package fr.pcsoft.wdjava.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.framework.exception.NetworkException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Bluetooth switched on and off, its state, and the list of paired devices. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

	@Before
	public void appareil() {
		// Newer Android levels require BLUETOOTH_CONNECT for adapter calls such as enabling it and
		// reading paired devices.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		ActivityHolder.setActivite(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void switchesOnAndOff() throws Exception {
		assertEquals(1, BluetoothManager.activate(true));
		assertEquals(1, BluetoothManager.getState());
		assertEquals(4, BluetoothManager.activate(false));
		assertEquals(4, BluetoothManager.getState());
	}

	@Test
	public void listsPairedDevices() throws Exception {
		BluetoothDevice casque = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(casque).setName("Casque");
		BluetoothDevice montre = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		shadowOf(montre).setName("Montre");
		// A LinkedHashSet keeps insertion order, so the listing's line order is predictable.
		Set<BluetoothDevice> appaires = new LinkedHashSet<BluetoothDevice>();
		appaires.add(casque);
		appaires.add(montre);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(appaires);
		// Bluetooth must be on before listing, as listingNeedsBluetoothOn checks.
		BluetoothManager.activate(true);

		// Each device becomes "address TAB name", and the lines are joined with CRLF.
		assertEquals("00:11:22:33:44:55\tCasque\r\n66:77:88:99:AA:BB\tMontre", BluetoothManager.listDevices(false, 240, 10));
		assertEquals("Montre", BluetoothManager.getDeviceInfo(2, 2));
		// With only two paired devices, 3,3 yields an empty string rather than an error.
		assertEquals("", BluetoothManager.getDeviceInfo(3, 3));
	}

	@Test
	public void listingNeedsBluetoothOn() throws Exception {
		// Switches Bluetooth off so that listing is attempted while it is off.
		BluetoothManager.activate(false);
		try {
			BluetoothManager.listDevices(false, 240, 10);
			fail();
		} catch (NetworkException e) {
			// expected: the list is only read once Bluetooth is on
		}
	}
}
