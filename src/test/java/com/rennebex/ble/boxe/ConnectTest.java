/*
 * Runs the connection flows end to end under Robolectric through Driver. The tests cover which
 * scan results the scanner lists, what a dropped BLE link shows, and how a failed first connection
 * is retried. They also cover how a USB attach opens and a detach closes the device screen, and
 * when back navigation ends the link. Each test sets up a Box before the scanner starts, then
 * reads the effects from shadow Bluetooth objects.
 */
package com.rennebex.ble.boxe;

import static com.rennebex.ble.boxe.Driver.ADDRESS;
import static com.rennebex.ble.boxe.Driver.NAME;
import static com.rennebex.ble.boxe.Driver.findText;
import static com.rennebex.ble.boxe.Driver.idle;
import static com.rennebex.ble.boxe.Driver.title;
import static com.rennebex.ble.boxe.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.rennebex.ble.boxe.box.Box;
import com.rennebex.ble.boxe.ui.device.DeviceActivity;
import com.rennebex.ble.boxe.ui.scanner.ScannerActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @Test
    public void scannerListsOnlyTheBoxAndTappingItOpensItsMenu() {
        new Box().advertise(NAME, ADDRESS, -60);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice speaker = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(speaker).setName("Speaker");
        // A second device with a stronger signal (-40 against the box's -60) goes into the scan
        // results, so the list has something to leave out.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(speaker, null, -40, 0));
        ScannerActivity scanner = Driver.startScanner(Driver.launcherIntent(), true).get();
        assertNotNull(findText(scanner, NAME));
        assertNotNull(findText(scanner, ADDRESS));
        assertNotNull(findText(scanner, "-60 dBm"));
        // The box's name, address and RSSI with " dBm" appear, while the other device's name must
        // not.
        assertNull(findText(scanner, "Speaker"));

        DeviceActivity device = Driver.tapBox(scanner);
        assertEquals(NAME, title(device.findViewById(R.id.container)));
    }

    @Test
    public void droppedConnectionShowsDisconnectedAndNoDeviceScreen() {
        new Box().dropsConnection().advertise(NAME, ADDRESS, -60);
        ScannerActivity scanner = Driver.startScanner(Driver.launcherIntent(), true).get();
        View row = findText(scanner, NAME);
        ((View) row.getParent().getParent()).performClick();
        // waitFor idles the main looper until the text shows or ten seconds pass. After the drop,
        // no DeviceActivity may have been started.
        waitFor(() -> findText(scanner, "Disconnected") != null);
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void connectionFailingWithStatus133IsRetriedOnANewClient() {
        DeviceActivity device = Driver.connectBle(new Box().failsFirstConnection());
        assertEquals(NAME, title(device.findViewById(R.id.container)));
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts();
        // There is one GATT client per attempt: the first is closed after failing, and the second
        // succeeded, as the title shows.
        assertEquals(2, gatts.size());
        assertTrue(shadowOf(gatts.get(0)).isClosed());
    }

    @Test
    public void attachedUsbBoxOpensItsMenuAndDetachingClosesIt() {
        DeviceActivity device = Driver.connectUsb(new Box(), "BOXe USB");
        // A USB box is titled with the product name passed to plugIn, not an advertised BLE name.
        assertEquals("BOXe USB", title(device.findViewById(R.id.container)));

        device.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        // The broadcast is delivered only when the main looper runs, so finishing is checked after
        // idle.
        idle();
        assertTrue(device.isFinishing());
    }

    @Test
    public void backStepsToTheMenuAndLeavingItDisconnects() {
        DeviceActivity device = Driver.connectBle(new Box());
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        Driver.open(device, R.id.rl_status);
        // The menu and the status screen each hold a back-stack entry, so opening one row gives
        // two.
        assertEquals(2, device.getSupportFragmentManager().getBackStackEntryCount());

        device.onBackPressed();
        idle();
        assertEquals(1, device.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(device.isFinishing());

        device.onBackPressed();
        assertTrue(device.isFinishing());
        // Finishing alone leaves the GATT connected. It disconnects only after the controller
        // Driver.device (the last device screen opened) pauses, stops and destroys the activity
        // and the looper idles.
        assertTrue(shadowOf(gatt).isConnected());
        Driver.device.pause().stop().destroy();
        idle();
        assertFalse(shadowOf(gatt).isConnected());
    }
}
