/*
 * Fills the view model's mWifiIPService field from a Provider through Dagger's MembersInjector
 * interface. The field is package-private, so this class, in the same package, writes it directly.
 * The static helper can also be called without an injector instance.
 */
package com.rennebex.ble.boxe.ui.device.change_wifi_ip;

import com.rennebex.ble.boxe.data.service.WifiIPService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleChangeWifiIPViewModel_MembersInjector implements MembersInjector<BleChangeWifiIPViewModel> {
  private final Provider<WifiIPService> mWifiIPServiceProvider;

  public BleChangeWifiIPViewModel_MembersInjector(Provider<WifiIPService> mWifiIPServiceProvider) {
    this.mWifiIPServiceProvider = mWifiIPServiceProvider;
  }

  public static MembersInjector<BleChangeWifiIPViewModel> create(
      Provider<WifiIPService> mWifiIPServiceProvider) {
    return new BleChangeWifiIPViewModel_MembersInjector(mWifiIPServiceProvider);
  }

  @Override
  public void injectMembers(BleChangeWifiIPViewModel instance) {
    // The provider is asked once per injection; whether each call returns a new or a shared
    // service depends on how the provider is bound.
    injectMWifiIPService(instance, mWifiIPServiceProvider.get());
  }

  public static void injectMWifiIPService(BleChangeWifiIPViewModel instance,
      WifiIPService mWifiIPService) {
    instance.mWifiIPService = mWifiIPService;
  }
}
