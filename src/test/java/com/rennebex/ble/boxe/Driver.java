package com.rennebex.ble.boxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.rennebex.ble.boxe.box.Box;
import com.rennebex.ble.boxe.ui.device.DeviceActivity;
import com.rennebex.ble.boxe.ui.scanner.ScannerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Drives the app as a user would, with the box stand-in in range. */
public class Driver {

    public static final String NAME = "OPX-BOXe 0042";
    public static final String ADDRESS = "00:11:22:33:44:55";

    /** The device screen opened last. */
    public static ActivityController<DeviceActivity> device;

    /** Launches the activity the manifest names as launcher, Bluetooth on and location granted. */
    public static ActivityController<ScannerActivity> startScanner(Intent intent, boolean granted) {
        // The adapter is enabled in every case; only the location grant varies with the argument.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // setup runs the activity through create, start and resume, so its first fragment is in
        // place on return.
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup();
    }

    public static Intent launcherIntent() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Resolved through the package manager, so the test fails if the manifest stops naming
        // ScannerActivity as the launcher.
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        return intent;
    }

    /** Scans, taps the box's row and opens the device screen the app asks for. */
    public static DeviceActivity connectBle(Box box) {
        box.advertise(NAME, ADDRESS, -60);
        return tapBox(startScanner(launcherIntent(), true).get());
    }

    /** Taps the box's row in the scanner list and opens the device screen the app asks for. */
    public static DeviceActivity tapBox(ScannerActivity scanner) {
        View row = findText(scanner, NAME);
        assertNotNull(row);
        ((View) row.getParent().getParent()).performClick();
        return openDevice(scanner);
    }

    /** Starts the launcher with the box's USB_DEVICE_ATTACHED intent and opens the device screen. */
    public static DeviceActivity connectUsb(Box box, String product) {
        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intent.putExtra(UsbManager.EXTRA_DEVICE, box.plugIn(RuntimeEnvironment.getApplication(), product));
        return openDevice(startScanner(intent, true).get());
    }

    private static DeviceActivity openDevice(Activity scanner) {
        // A one-element array lets the lambda pass out the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        assertEquals(DeviceActivity.class.getName(), next[0].getComponent().getClassName());
        // Kept in the static field so tests can drive the screen's later lifecycle, as pause, stop
        // and destroy.
        device = Robolectric.buildActivity(DeviceActivity.class, next[0]).setup();
        return device.get();
    }

    /** Opens a row of the device menu and waits until the screen has loaded. */
    public static View open(DeviceActivity device, int rowId) {
        device.findViewById(rowId).performClick();
        idle();
        waitForProgress();
        // The fragment added last is the screen the row opened.
        View screen = device.getSupportFragmentManager().getFragments()
                .get(device.getSupportFragmentManager().getFragments().size() - 1).getView();
        assertNotNull(screen);
        return screen;
    }

    /** Waits until the current request of a screen has ended (its progress dialog is gone). */
    public static void waitForProgress() {
        // Done when no dialog was ever shown or the latest one is hidden.
        waitFor(() -> !(org.robolectric.shadows.ShadowProgressDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowProgressDialog.getLatestDialog().isShowing()));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s of wall time. Each 5 ms pass idles the main looper so work posted
        // from background threads gets to run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String title(View screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    public static TextView findText(View view, String text) {
        // isShown drops text under a hidden ancestor, so a screen left on the back stack does not
        // match. The search is depth-first and returns the first match in child order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
