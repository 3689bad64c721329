/*
 * Sets the two data manager fields of the menu view model from Dagger providers. injectMembers
 * asks each provider for a value on every call and hands it to a static setter. The setters write
 * the fields directly, which works because those fields are package-private in the same package.
 */
package com.rennebex.ble.boxe.ui.device.menu;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleMenuViewModel_MembersInjector implements MembersInjector<BleMenuViewModel> {
  private final Provider<UsbDataManager> mUsbDataManagerProvider;

  private final Provider<BleDataManager> mBleDataManagerProvider;

  public BleMenuViewModel_MembersInjector(Provider<UsbDataManager> mUsbDataManagerProvider, Provider<BleDataManager> mBleDataManagerProvider) {
    this.mUsbDataManagerProvider = mUsbDataManagerProvider;
    this.mBleDataManagerProvider = mBleDataManagerProvider;
  }

  public static MembersInjector<BleMenuViewModel> create(Provider<UsbDataManager> mUsbDataManagerProvider, Provider<BleDataManager> mBleDataManagerProvider) {
    return new BleMenuViewModel_MembersInjector(mUsbDataManagerProvider, mBleDataManagerProvider);
  }

  @Override
  public void injectMembers(BleMenuViewModel instance) {
    // The USB manager is assigned before the BLE manager; each get call may return a shared or a
    // fresh instance depending on the provider's scope.
    injectMUsbDataManager(instance, mUsbDataManagerProvider.get());
    injectMBleDataManager(instance, mBleDataManagerProvider.get());
  }

  public static void injectMUsbDataManager(BleMenuViewModel instance, UsbDataManager mUsbDataManager) {
    instance.mUsbDataManager = mUsbDataManager;
  }

  public static void injectMBleDataManager(BleMenuViewModel instance, BleDataManager mBleDataManager) {
    instance.mBleDataManager = mBleDataManager;
  }
}
