/*
 * Fills a ScannerViewModel's USB and BLE manager fields from two providers. create wraps the
 * providers in an injector. On each call, injectMembers asks each provider for a value and writes
 * it through the static setters, USB first and then BLE. The static setters can also be called
 * directly with existing instances, which skips the providers.
 */
package com.rennebex.ble.boxe.ui.scanner;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScannerViewModel_MembersInjector implements MembersInjector<ScannerViewModel> {
    private final Provider<UsbDataManager> mUsbDataManagerProvider;
    private final Provider<BleDataManager> mBleDataManagerProvider;

    public ScannerViewModel_MembersInjector(Provider<UsbDataManager> mUsbDataManagerProvider, Provider<BleDataManager> mBleDataManagerProvider) {
        this.mUsbDataManagerProvider = mUsbDataManagerProvider;
        this.mBleDataManagerProvider = mBleDataManagerProvider;
    }

    public static MembersInjector<ScannerViewModel> create(Provider<UsbDataManager> mUsbDataManagerProvider, Provider<BleDataManager> mBleDataManagerProvider) {
        return new ScannerViewModel_MembersInjector(mUsbDataManagerProvider, mBleDataManagerProvider);
    }

    @Override
    public void injectMembers(ScannerViewModel instance) {
        // get is called on every injection, so whether two view models share a manager depends on
        // how the provider is scoped.
        injectMUsbDataManager(instance, this.mUsbDataManagerProvider.get());
        injectMBleDataManager(instance, this.mBleDataManagerProvider.get());
    }

    public static void injectMUsbDataManager(ScannerViewModel instance, UsbDataManager mUsbDataManager) {
        instance.mUsbDataManager = mUsbDataManager;
    }

    public static void injectMBleDataManager(ScannerViewModel instance, BleDataManager mBleDataManager) {
        instance.mBleDataManager = mBleDataManager;
    }
}
