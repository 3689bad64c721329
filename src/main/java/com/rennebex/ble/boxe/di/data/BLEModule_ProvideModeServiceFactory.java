/*
 * Supplies ModeService for Dagger by pulling the USB and BLE managers from their providers and
 * passing them to BLEModule.provideModeService. The instance method get() and the static
 * provideInstance lead to the same proxy call. The static forms let a caller with concrete
 * managers skip the providers entirely. No service is stored, so repeated get() calls return
 * distinct objects.
 */
package com.rennebex.ble.boxe.di.data;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.ModeService;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEModule_ProvideModeServiceFactory implements Factory<ModeService> {
  private final BLEModule module;

  private final Provider<UsbDataManager> usbDataManagerProvider;

  private final Provider<BleDataManager> bleDataManagerProvider;

  public BLEModule_ProvideModeServiceFactory(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    this.module = module;
    this.usbDataManagerProvider = usbDataManagerProvider;
    this.bleDataManagerProvider = bleDataManagerProvider;
  }

  @Override
  public ModeService get() {
    return provideInstance(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static ModeService provideInstance(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    // The USB provider is resolved first and the BLE provider second, matching the parameter order
    // of provideModeService.
    return proxyProvideModeService(
        module,
        usbDataManagerProvider.get(),
        bleDataManagerProvider.get()
    );
  }

  public static BLEModule_ProvideModeServiceFactory create(
      BLEModule module,
      Provider<UsbDataManager> usbDataManagerProvider,
      Provider<BleDataManager> bleDataManagerProvider) {
    return new BLEModule_ProvideModeServiceFactory(module, usbDataManagerProvider, bleDataManagerProvider);
  }

  public static ModeService proxyProvideModeService(
      BLEModule instance,
      UsbDataManager usbDataManager,
      BleDataManager bleDataManager) {
    // This fails with NullPointerException and the message below if the module returns null, since
    // the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        instance.provideModeService(
            usbDataManager,
            bleDataManager
        ),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
