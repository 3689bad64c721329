/*
 * Holds one open USB device connection and the bulk IN and OUT endpoints of its first interface.
 * connect looks the device up by name in the UsbManager device list, opens it, claims interface 0
 * and picks the endpoints. write and read are blocking bulk transfers with a 10 second timeout
 * that throw IOException on a non-positive result. disconnect clears all state, and isConnected
 * only checks whether a device reference is held.
 */
package com.rennebex.ble.boxe.data.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

class UsbPort {

    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice;
    private UsbDeviceConnection usbDeviceConnection;
    private UsbEndpoint mUsbEndpointIn;
    private UsbEndpoint mUsbEndpointOut;

    UsbPort(UsbManager mUsbManager) {
        this.mUsbManager = mUsbManager;
    }

    /**
     * deviceName must be a key of UsbManager.getDeviceList(). Returns false, after clearing state
     * through disconnect, when no interface or no bulk IN/OUT endpoint pair is found.
     */
    boolean connect(String deviceName) {
        mUsbDevice = mUsbManager.getDeviceList().get(deviceName);

        usbDeviceConnection = mUsbManager.openDevice(mUsbDevice);

        UsbInterface usbInterface = findHidInterface(mUsbDevice);

        boolean found = findEndpoint(usbInterface);
        if (!found) {
            disconnect();
        }
        return found;
    }

    void disconnect() {
        if (usbDeviceConnection != null) {
            usbDeviceConnection.close();
        }

        mUsbDevice = null;
        mUsbEndpointIn = null;
        mUsbEndpointOut = null;
        usbDeviceConnection = null;
    }

    /**
     * True from a successful connect until disconnect; a failed connect has already cleared the
     * device.
     */
    boolean isConnected() {
        return mUsbDevice != null;
    }

    UsbDevice getUsbDevice() {
        return mUsbDevice;
    }

    /**
     * Returns interface 0 without checking its class.
     */
    private UsbInterface findHidInterface(UsbDevice usbDevice) {
        if (usbDevice != null) {
            return usbDevice.getInterface(0);
        } else {
            return null;
        }
    }

    /**
     * Claims the interface with force set to true, which lets Android detach any kernel driver
     * bound to it. Among the bulk endpoints, the last OUT and the last IN found are used, and both
     * must exist.
     */
    private boolean findEndpoint(UsbInterface usbIf) {
        if (usbIf != null) {
            if (usbDeviceConnection.claimInterface(usbIf, true)) {
                UsbEndpoint epOut = null;
                UsbEndpoint epIn = null;
                for (int i = 0; i < usbIf.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbIf.getEndpoint(i);
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                            epOut = ep;
                        }
                        if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                            epIn = ep;
                        }
                    }
                }
                if (epOut != null && epIn != null) {
                    mUsbEndpointOut = epOut;
                    mUsbEndpointIn = epIn;
                    return true;
                }
            } else {
                usbDeviceConnection.close();
            }
        }
        return false;
    }

    /**
     * Sends the whole buffer in one transfer; a result of zero or less, such as a timeout, throws.
     */
    void write(byte[] buffer) throws IOException {
        if (usbDeviceConnection.bulkTransfer(mUsbEndpointOut, buffer, buffer.length, 10000) <= 0) {
            throw new IOException("USB write error!");
        }
    }

    /**
     * Returns the number of bytes received, between 1 and buffer.length; zero or less throws
     * instead.
     */
    int read(byte[] buffer) throws IOException {
        int len = usbDeviceConnection.bulkTransfer(mUsbEndpointIn, buffer, buffer.length, 10000);
        if (len <= 0) {
            throw new IOException("USB read error!");
        }
        return len;
    }
}
