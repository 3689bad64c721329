/*
 * Supplies EthernetIPService for Dagger by resolving both transport managers and passing them to
 * BLEModule.provideEthernetIPService. A request runs from get() to provideInstance to
 * proxyProvideEthernetIPService. create is the static way to build the factory from the module and
 * the two providers. The factory holds only the module and the providers, so each get() yields a
 * new service.
 */
package com.rennebex.ble.boxe.di.data;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.EthernetIPService;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEModule_ProvideEthernetIPServiceFactory implements Factory<EthernetIPService> {
  private final BLEModule module;

  private final Provider<UsbDataManager> usbDataManagerProvider;

  private final Provider<BleDataManager> bleDataManagerProvider;

  public BLEModule_ProvideEthernetIPServiceFactory(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    this.module = module;
    this.usbDataManagerProvider = usbDataManagerProvider;
    this.bleDataManagerProvider = bleDataManagerProvider;
  }

  @Override
  public EthernetIPService get() {
    return provideInstance(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static EthernetIPService provideInstance(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    // The USB provider is asked before the BLE provider, since Java evaluates arguments left to
    // right. An exception from either one ends the call before the module method runs.
    return proxyProvideEthernetIPService(
        module,
        usbDataManagerProvider.get(),
        bleDataManagerProvider.get()
    );
  }

  public static BLEModule_ProvideEthernetIPServiceFactory create(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    return new BLEModule_ProvideEthernetIPServiceFactory(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static EthernetIPService proxyProvideEthernetIPService(
      BLEModule instance,
      UsbDataManager usbDataManager,
      BleDataManager bleDataManager) {
    // A null from the module raises NullPointerException with this message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(
        instance.provideEthernetIPService(
            usbDataManager,
            bleDataManager
        ),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
