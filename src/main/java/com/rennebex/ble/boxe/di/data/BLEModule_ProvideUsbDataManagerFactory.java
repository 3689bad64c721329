/*
 * Supplies UsbDataManager for Dagger. It resolves a Context and hands it to
 * BLEModule.provideUsbDataManager. get() delegates to the static provideInstance and then
 * proxyProvideUsbDataManager, so the value can also be produced without constructing this factory.
 */
package com.rennebex.ble.boxe.di.data;

import android.content.Context;

import com.rennebex.ble.boxe.data.usb.UsbDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEModule_ProvideUsbDataManagerFactory implements Factory<UsbDataManager> {
  private final BLEModule module;

  private final Provider<Context> contextProvider;

  public BLEModule_ProvideUsbDataManagerFactory(
      BLEModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbDataManager get() {
    return provideInstance(module, contextProvider);
  }

  public static UsbDataManager provideInstance(
      BLEModule module, Provider<Context> contextProvider) {
    return proxyProvideUsbDataManager(module, contextProvider.get());
  }

  public static BLEModule_ProvideUsbDataManagerFactory create(
      BLEModule module, Provider<Context> contextProvider) {
    return new BLEModule_ProvideUsbDataManagerFactory(module, contextProvider);
  }

  /**
   * This throws NullPointerException with the message below if the module yields null. No instance
   * is retained, so each call creates a new manager wrapping a new UsbDataServer.
   */
  public static UsbDataManager proxyProvideUsbDataManager(BLEModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideUsbDataManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
