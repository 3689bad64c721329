/*
 * Checks how the app starts under Robolectric. The launcher intent opens the scanner, BLE scanning
 * waits for location permission, and the toolbar's About entry leads to the version and licences
 * screens.
 */
package com.rennebex.ble.boxe;

import static com.rennebex.ble.boxe.Driver.findText;
import static com.rennebex.ble.boxe.Driver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.rennebex.ble.boxe.ui.about.AboutActivity;
import com.rennebex.ble.boxe.ui.scanner.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsScannerAndScansOnceLocationIsGranted() {
        // The manifest's application class must be App, whose onCreate builds the Dagger
        // component.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ScannerActivity activity = Driver.startScanner(Driver.launcherIntent(), false).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Devices", toolbar.getTitle().toString());

        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // Started without permission, the scanner has requested it and has no active scan yet.
        assertTrue(scanner.getActiveScans().isEmpty());
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Granting what was requested and passing the result back, both entries granted, is what
        // starts the scan. The request code and permissions come from the activity's own request,
        // so they match what it checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(scanner.getActiveScans().isEmpty());
    }

    @Test
    public void aboutShowsVersionAndOpensLicences() {
        ScannerActivity activity = Driver.startScanner(Driver.launcherIntent(), true).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_about, 0);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Idling runs the fragment transaction AboutActivity committed, so the preferences exist
        // before they are read.
        idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) aboutActivity.getSupportFragmentManager().getFragments().get(0);
        // The version summary ends with the version in parentheses.
        assertTrue(fragment.findPreference(activity.getString(R.string.key_about_app_version)).getSummary().toString().endsWith("(1.22)"));
        View row = findText(aboutActivity, "Open source licences");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Tapping the licences row starts the OSS licenses menu activity.
        assertEquals(OssLicensesMenuActivity.class.getName(),
                shadowOf(aboutActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
