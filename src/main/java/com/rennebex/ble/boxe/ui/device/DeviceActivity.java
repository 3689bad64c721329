/*
 * Hosts the device screens in one container, starting with BleMenuFragment, and closes itself when
 * a USB device is detached. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy tells the first fragment to detach before finishing. Back presses pop pushed screens
 * and finish only when the menu is the last back stack entry.
 */
package com.rennebex.ble.boxe.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.base.BaseActivity;
import com.rennebex.ble.boxe.ui.device.menu.BleMenuFragment;

import java.util.List;

public class DeviceActivity extends BaseActivity {

    private BroadcastReceiver mDetachReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a duplicate menu.
        if (savedInstanceState == null) {
            BleMenuFragment fragment = new BleMenuFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The menu itself goes on the back stack, so the count starts at 1, which
            // onBackPressed relies on.
            transaction.add(R.id.container, fragment).addToBackStack(null);
            transaction.commit();
        }

        mDetachReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    // Only the first fragment in the manager's list is notified, and it is cast to
                    // BleMenuFragment.
                    if (fragmentList.size() > 0)
                        ((BleMenuFragment) fragmentList.get(0)).detachUsbDevice();
                    finish();
                }
            }
        };

        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mDetachReceiver, usbFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mDetachReceiver);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Example: the menu plus one pushed screen gives a count of 2, so back pops to the menu;
        // with only the menu left it finishes rather than leaving an empty container.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

}
