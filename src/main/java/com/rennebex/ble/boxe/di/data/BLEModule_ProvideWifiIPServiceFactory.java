/*
 * Supplies WifiIPService for Dagger by handing both transport managers to
 * BLEModule.provideWifiIPService. A request flows from get() through provideInstance, which
 * resolves the providers, to proxyProvideWifiIPService, which calls the module and rejects null.
 * create is the static way to build the factory. Because only the module and providers are stored,
 * each get() returns a new WifiIPService.
 */
package com.rennebex.ble.boxe.di.data;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.WifiIPService;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEModule_ProvideWifiIPServiceFactory implements Factory<WifiIPService> {
  private final BLEModule module;

  private final Provider<UsbDataManager> usbDataManagerProvider;

  private final Provider<BleDataManager> bleDataManagerProvider;

  public BLEModule_ProvideWifiIPServiceFactory(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    this.module = module;
    this.usbDataManagerProvider = usbDataManagerProvider;
    this.bleDataManagerProvider = bleDataManagerProvider;
  }

  @Override
  public WifiIPService get() {
    return provideInstance(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static WifiIPService provideInstance(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    // The USB manager is fetched before the BLE manager. If either provider throws, the module
    // method is never reached.
    return proxyProvideWifiIPService(
        module,
        usbDataManagerProvider.get(),
        bleDataManagerProvider.get()
    );
  }

  public static BLEModule_ProvideWifiIPServiceFactory create(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    return new BLEModule_ProvideWifiIPServiceFactory(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static WifiIPService proxyProvideWifiIPService(
      BLEModule instance,
      UsbDataManager usbDataManager,
      BleDataManager bleDataManager) {
    // A null return is turned into NullPointerException with this message, since the binding is
    // not declared @Nullable.
    return Preconditions.checkNotNull(
        instance.provideWifiIPService(
            usbDataManager,
            bleDataManager
        ),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
