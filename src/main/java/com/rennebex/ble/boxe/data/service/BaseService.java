/*
 * Chooses one transport for a service at construction and lets subclasses look up each command's
 * returned request by its exact command string.
 */
package com.rennebex.ble.boxe.data.service;

import com.rennebex.ble.boxe.data.DataManager;
import com.rennebex.ble.boxe.data.Request;
import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import java.util.List;

public class BaseService {
    private DataManager mDataManager;

    /**
     * USB is used whenever it reports connected at construction time. The choice is never
     * revisited, so a later USB connect or drop needs a new service.
     */
    BaseService(UsbDataManager usbDataManager, BleDataManager bleDataManager) {
        if (usbDataManager.isConnected())
            mDataManager = usbDataManager;
        else mDataManager = bleDataManager;
    }

    public boolean isConnected() {
        return mDataManager.isConnected();
    }

    /**
     * Matches by exact string equality and returns the first hit, or null when no request carries
     * that command.
     */
    Request findRequest(List<Request> list, String command) {
        for (Request r : list) {
            if (r.getCommand().equals(command)) {
                return r;
            }
        }
        return null;
    }

    DataManager getDataManager() {
        return mDataManager;
    }
}
