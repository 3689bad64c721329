// Part of the box stand-in: Robolectric's UsbDeviceConnection shadow sends every bulk transfer
// out, whatever the endpoint; this one hands OUT transfers to the plugged-in box and fills IN
// transfers from its replies.
package com.rennebex.ble.boxe.box;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.Arrays;

@Implements(UsbDeviceConnection.class)
public class BoxUsbConnection extends ShadowUsbDeviceConnection {

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        // Ignores timeout: -1 at once when nothing queued, where Android waits.
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
            return Box.plugged.sendUsb(buffer, offset, length);
        }
        Box.plugged.receiveUsb(Arrays.copyOfRange(buffer, offset, offset + length));
        return length;
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }
}
