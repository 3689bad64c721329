/*
 * Declares the singleton Dagger graph built from AppModule and BLEModule. The App instance is
 * bound through the Builder, and each listed view model calls its inject overload to receive its
 * fields.
 */
package com.rennebex.ble.boxe.di;

import com.rennebex.ble.boxe.App;
import com.rennebex.ble.boxe.di.data.BLEModule;
import com.rennebex.ble.boxe.ui.device.change_ethernet_ip.BleChangeEthernetIPViewModel;
import com.rennebex.ble.boxe.ui.device.change_wifi_ip.BleChangeWifiIPViewModel;
import com.rennebex.ble.boxe.ui.device.menu.BleMenuViewModel;
import com.rennebex.ble.boxe.ui.device.mode.BleModeViewModel;
import com.rennebex.ble.boxe.ui.device.status.BleStatusViewModel;
import com.rennebex.ble.boxe.ui.device.timeout.BleTimeoutViewModel;
import com.rennebex.ble.boxe.ui.scanner.ScannerViewModel;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {AppModule.class, BLEModule.class})
public interface AppComponent {

    @Component.Builder
    interface Builder {

        /**
         * Binds the App instance into the graph, which AppModule needs in order to provide
         * Context.
         */
        @BindsInstance Builder application(App application);

        AppComponent build();
    }

    // Lets an object receive the component and inject itself.
    interface Injectable {
        void inject(AppComponent component);
    }

    // Each overload fills the fields of one view model type; which fields are set is decided by
    // the component implementation.
    void inject(ScannerViewModel scannerViewModel);
    void inject(BleMenuViewModel bleMenuViewModel);
    void inject(BleTimeoutViewModel bleTimeoutViewModel);
    void inject(BleStatusViewModel bleStatusViewModel);
    void inject(BleChangeEthernetIPViewModel bleChangeEthernetIPViewModel);
    void inject(BleChangeWifiIPViewModel bleChangeWifiIPViewModel);
    void inject(BleModeViewModel bleModeViewModel);
}
