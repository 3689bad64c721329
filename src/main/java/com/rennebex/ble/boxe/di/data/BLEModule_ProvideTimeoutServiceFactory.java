/*
 * Supplies TimeoutService for Dagger by resolving the USB and BLE managers and passing them to
 * BLEModule.provideTimeoutService. The path is get(), then provideInstance, then
 * proxyProvideTimeoutService, where the module is called and its result is checked for null.
 * create is a static constructor shortcut taking the module and two providers. The factory caches
 * nothing, so every get() constructs another TimeoutService.
 */
package com.rennebex.ble.boxe.di.data;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.TimeoutService;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEModule_ProvideTimeoutServiceFactory implements Factory<TimeoutService> {
  private final BLEModule module;

  private final Provider<UsbDataManager> usbDataManagerProvider;

  private final Provider<BleDataManager> bleDataManagerProvider;

  public BLEModule_ProvideTimeoutServiceFactory(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    this.module = module;
    this.usbDataManagerProvider = usbDataManagerProvider;
    this.bleDataManagerProvider = bleDataManagerProvider;
  }

  @Override
  public TimeoutService get() {
    return provideInstance(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static TimeoutService provideInstance(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    // Each call asks both providers afresh, USB first. Whether the same manager comes back depends
    // on how those providers are scoped.
    return proxyProvideTimeoutService(
        module,
        usbDataManagerProvider.get(),
        bleDataManagerProvider.get()
    );
  }

  public static BLEModule_ProvideTimeoutServiceFactory create(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    return new BLEModule_ProvideTimeoutServiceFactory(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static TimeoutService proxyProvideTimeoutService(
      BLEModule instance,
      UsbDataManager usbDataManager,
      BleDataManager bleDataManager) {
    // A null from provideTimeoutService becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.provideTimeoutService(
            usbDataManager,
            bleDataManager),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
