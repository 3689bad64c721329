/*
 * Supplies BleDataManager for Dagger. It resolves a Context from its provider and hands it to
 * BLEModule.provideBLEDataManager. get() goes through the static provideInstance and then
 * proxyProvideBLEDataManager, so the value can also be built without an instance of this class.
 */
package com.rennebex.ble.boxe.di.data;

import android.content.Context;

import com.rennebex.ble.boxe.data.ble.BleDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEModule_ProvideBLEDataManagerFactory implements Factory<BleDataManager> {
  private final BLEModule module;

  private final Provider<Context> contextProvider;

  public BLEModule_ProvideBLEDataManagerFactory(
      BLEModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BleDataManager get() {
    return provideInstance(module, contextProvider);
  }

  public static BleDataManager provideInstance(
      BLEModule module, Provider<Context> contextProvider) {
    return proxyProvideBLEDataManager(module, contextProvider.get());
  }

  public static BLEModule_ProvideBLEDataManagerFactory create(
      BLEModule module, Provider<Context> contextProvider) {
    return new BLEModule_ProvideBLEDataManagerFactory(module, contextProvider);
  }

  public static BleDataManager proxyProvideBLEDataManager(BLEModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideBLEDataManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
