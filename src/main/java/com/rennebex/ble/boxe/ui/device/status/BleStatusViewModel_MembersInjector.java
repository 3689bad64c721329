/*
 * Fills both injected fields of a BleStatusViewModel from two Providers. create stores the
 * providers, and injectMembers gets one BleDataManager and one StatusService per call. Each one is
 * written through its own static setter, which may also be used alone.
 */
package com.rennebex.ble.boxe.ui.device.status;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.StatusService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleStatusViewModel_MembersInjector implements MembersInjector<BleStatusViewModel> {
  private final Provider<BleDataManager> mBleDataManagerProvider;

  private final Provider<StatusService> mStatusServiceProvider;

  public BleStatusViewModel_MembersInjector(
      Provider<BleDataManager> mBleDataManagerProvider,
      Provider<StatusService> mStatusServiceProvider) {
    this.mBleDataManagerProvider = mBleDataManagerProvider;
    this.mStatusServiceProvider = mStatusServiceProvider;
  }

  public static MembersInjector<BleStatusViewModel> create(
      Provider<BleDataManager> mBleDataManagerProvider,
      Provider<StatusService> mStatusServiceProvider) {
    return new BleStatusViewModel_MembersInjector(
        mBleDataManagerProvider, mStatusServiceProvider);
  }

  @Override
  public void injectMembers(BleStatusViewModel instance) {
    // Fields are written in declaration order, data manager first; whether each get returns a new
    // or shared object is up to the provider.
    injectMBleDataManager(instance, mBleDataManagerProvider.get());
    injectMStatusService(instance, mStatusServiceProvider.get());
  }

  public static void injectMBleDataManager(BleStatusViewModel instance,
      BleDataManager mBleDataManager) {
    instance.mBleDataManager = mBleDataManager;
  }

  public static void injectMStatusService(BleStatusViewModel instance,
      StatusService mStatusService) {
    instance.mStatusService = mStatusService;
  }
}
