/*
 * Fills the mModeService field of a BleModeViewModel from a Provider. create wraps the provider,
 * and injectMembers fetches one ModeService per call and writes it through the static
 * injectMModeService, which can also be called directly with an instance in hand.
 */
package com.rennebex.ble.boxe.ui.device.mode;

import com.rennebex.ble.boxe.data.service.ModeService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleModeViewModel_MembersInjector implements MembersInjector<BleModeViewModel> {
  private final Provider<ModeService> mModeServiceProvider;

  public BleModeViewModel_MembersInjector(Provider<ModeService> mModeServiceProvider) {
    this.mModeServiceProvider = mModeServiceProvider;
  }

  public static MembersInjector<BleModeViewModel> create(
      Provider<ModeService> mModeServiceProvider) {
    return new BleModeViewModel_MembersInjector(mModeServiceProvider);
  }

  @Override
  public void injectMembers(BleModeViewModel instance) {
    injectMModeService(instance, mModeServiceProvider.get());
  }

  public static void injectMModeService(BleModeViewModel instance, ModeService mModeService) {
    instance.mModeService = mModeService;
  }
}
