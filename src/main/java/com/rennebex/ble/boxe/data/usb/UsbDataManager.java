/*
 * Implements DataManager for a USB-attached device by forwarding every call unchanged to the
 * UsbDataServer given at construction, so connection state, device name and command exchange all
 * live in that server and its port.
 */
package com.rennebex.ble.boxe.data.usb;

import com.rennebex.ble.boxe.data.DataManager;
import com.rennebex.ble.boxe.data.Request;
import com.rennebex.ble.boxe.model.ConnectionData;

import io.reactivex.Observable;

import java.util.List;

public class UsbDataManager implements DataManager {

    /**
     * Server that owns the USB port; it is set once in the constructor and never replaced.
     */
    private UsbDataServer usbDataServer;

    public UsbDataManager(UsbDataServer usbDataServer) {
        this.usbDataServer = usbDataServer;
    }

    @Override
    public Observable<ConnectionData> connect(String deviceName) {
        return usbDataServer.connect(deviceName);
    }

    @Override
    public void disconnect() {
        usbDataServer.disconnect();
    }

    @Override
    public boolean isConnected() {
        return usbDataServer.isConnected();
    }

    @Override
    public String getDeviceName() {
        return usbDataServer.getDeviceName();
    }

    @Override
    public Observable<List<Request>> request(List<String> commandStrings) {
        return usbDataServer.request(commandStrings);
    }
}
