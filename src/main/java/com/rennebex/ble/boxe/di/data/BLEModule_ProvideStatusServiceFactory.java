/*
 * Supplies StatusService for Dagger by passing the current USB and BLE managers to
 * BLEModule.provideStatusService. get() resolves through provideInstance, which pulls each
 * provider once per call, and then proxyProvideStatusService, which performs the null check.
 * create builds the factory from the module and both providers. Only those three references are
 * kept, so each request makes a fresh StatusService.
 */
package com.rennebex.ble.boxe.di.data;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.StatusService;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEModule_ProvideStatusServiceFactory implements Factory<StatusService> {
  private final BLEModule module;

  private final Provider<UsbDataManager> usbDataManagerProvider;

  private final Provider<BleDataManager> bleDataManagerProvider;

  public BLEModule_ProvideStatusServiceFactory(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    this.module = module;
    this.usbDataManagerProvider = usbDataManagerProvider;
    this.bleDataManagerProvider = bleDataManagerProvider;
  }

  @Override
  public StatusService get() {
    return provideInstance(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static StatusService provideInstance(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    // Arguments are evaluated left to right, so the USB manager is obtained before the BLE manager
    // on every call.
    return proxyProvideStatusService(
        module,
        usbDataManagerProvider.get(),
        bleDataManagerProvider.get()
    );
  }

  public static BLEModule_ProvideStatusServiceFactory create(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    return new BLEModule_ProvideStatusServiceFactory(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static StatusService proxyProvideStatusService(
      BLEModule instance,
      UsbDataManager usbDataManager,
      BleDataManager bleDataManager) {
    // The module must not return null: a null here throws NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        instance.provideStatusService(
            usbDataManager,
            bleDataManager
        ),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
