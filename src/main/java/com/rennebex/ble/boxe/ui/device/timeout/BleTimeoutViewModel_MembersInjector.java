/*
 * Sets the view model's TimeoutService field from a provider, taking one fresh get per injected
 * instance.
 */
package com.rennebex.ble.boxe.ui.device.timeout;

import com.rennebex.ble.boxe.data.service.TimeoutService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleTimeoutViewModel_MembersInjector implements MembersInjector<BleTimeoutViewModel> {

    /**
     * Queried on every injectMembers call, not once at construction.
     */
    private final Provider<TimeoutService> mTimeoutServiceProvider;

    public BleTimeoutViewModel_MembersInjector(Provider<TimeoutService> mTimeoutServiceProvider) {
        this.mTimeoutServiceProvider = mTimeoutServiceProvider;
    }

    public static MembersInjector<BleTimeoutViewModel> create(Provider<TimeoutService> timeoutServiceProvider) {
        return new BleTimeoutViewModel_MembersInjector(timeoutServiceProvider);
    }

    @Override
    public void injectMembers(BleTimeoutViewModel instance) {
        injectMTimeoutService(instance, mTimeoutServiceProvider.get());
    }

    /**
     * Assigns the field directly, which works because the field is package-private and this class
     * shares its package.
     */
    public static void injectMTimeoutService(BleTimeoutViewModel instance, TimeoutService timeoutService) {
        instance.mTimeoutService = timeoutService;
    }
}
