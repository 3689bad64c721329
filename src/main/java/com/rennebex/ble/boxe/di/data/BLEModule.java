/*
 * Dagger module that builds the two transport managers and the services on top of them. Each
 * manager wraps a new server made from the injected Context. Each of the five services takes both
 * managers, USB first and then BLE. The managers are @Singleton, so within one component every
 * service shares the same pair. The services are unscoped, so each request gets a new one.
 */
package com.rennebex.ble.boxe.di.data;

import android.content.Context;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.ble.BleDataServer;
import com.rennebex.ble.boxe.data.service.EthernetIPService;
import com.rennebex.ble.boxe.data.service.ModeService;
import com.rennebex.ble.boxe.data.service.StatusService;
import com.rennebex.ble.boxe.data.service.TimeoutService;
import com.rennebex.ble.boxe.data.service.WifiIPService;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataServer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class BLEModule {

    @Provides
    @Singleton
    UsbDataManager provideUsbDataManager(Context context) {
        return new UsbDataManager(new UsbDataServer(context));
    }

    @Provides
    @Singleton
    BleDataManager provideBLEDataManager(Context context) {
        return new BleDataManager(new BleDataServer(context));
    }

    /**
     * This is unscoped, so every injection point gets its own TimeoutService, though the managers
     * passed in are the shared scoped ones.
     */
    @Provides
    TimeoutService provideTimeoutService(UsbDataManager usb, BleDataManager ble) {
        return new TimeoutService(usb, ble);
    }

    @Provides
    StatusService provideStatusService(UsbDataManager usb, BleDataManager ble) {
        return new StatusService(usb, ble);
    }

    @Provides
    EthernetIPService provideEthernetIPService(UsbDataManager usb, BleDataManager ble) {
        return new EthernetIPService(usb, ble);
    }

    @Provides
    WifiIPService provideWifiIPService(UsbDataManager usb, BleDataManager ble) {
        return new WifiIPService(usb, ble);
    }

    @Provides
    ModeService provideModeService(UsbDataManager usb, BleDataManager ble) {
        return new ModeService(usb, ble);
    }
}
