package com.rennebex.ble.boxe.ui.scanner;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.base.BaseActivity;

/**
 * The launcher: hosts the scanner, and connects over USB when started or brought back by an
 * attached box.
 */
public class ScannerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        if (savedInstanceState == null) {
            // Committed now, so the fragment has its view model before a USB device is handed on.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ScannerFragment.newInstance())
                    .commitNow();
            // Only on first creation: a recreated activity keeps the same intent and would
            // otherwise hand the same device on again.
            connectUsbDevice(getIntent());
        }
    }

    /**
     * Attach intents that reach the running activity come here, so they connect just as a launch
     * intent does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        connectUsbDevice(intent);
    }

    /**
     * Any action other than USB_DEVICE_ATTACHED, such as the plain launcher intent, is ignored.
     * The fragment in the container must be a ScannerFragment or the cast fails.
     */
    private void connectUsbDevice(Intent intent) {
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usbDevice != null) {
                ((ScannerFragment) getSupportFragmentManager().findFragmentById(R.id.container)).connectUsbDevice(usbDevice);
            }
        }
    }
}
