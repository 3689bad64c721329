/*
 * Dagger members injector that sets BleChangeEthernetIPViewModel's service field from a provider.
 */
package com.rennebex.ble.boxe.ui.device.change_ethernet_ip;

import com.rennebex.ble.boxe.data.service.EthernetIPService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleChangeEthernetIPViewModel_MembersInjector
    implements MembersInjector<BleChangeEthernetIPViewModel> {
  private final Provider<EthernetIPService> mEthernetIPServiceProvider;

  public BleChangeEthernetIPViewModel_MembersInjector(
      Provider<EthernetIPService> mEthernetIPServiceProvider) {
    this.mEthernetIPServiceProvider = mEthernetIPServiceProvider;
  }

  public static MembersInjector<BleChangeEthernetIPViewModel> create(
      Provider<EthernetIPService> mEthernetIPServiceProvider) {
    return new BleChangeEthernetIPViewModel_MembersInjector(mEthernetIPServiceProvider);
  }

  @Override
  public void injectMembers(BleChangeEthernetIPViewModel instance) {
    // The provider is asked again on each call, so the binding's scope decides whether instances
    // are shared.
    injectMEthernetIPService(instance, mEthernetIPServiceProvider.get());
  }

  public static void injectMEthernetIPService(
      BleChangeEthernetIPViewModel instance, EthernetIPService mEthernetIPService) {
    // Writes the package-private field directly, which works because this class is in the same
    // package.
    instance.mEthernetIPService = mEthernetIPService;
  }
}
