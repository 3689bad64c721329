/*
 * Implements AppComponent with explicit providers. The App instance becomes a constant provider,
 * and Context, UsbDataManager and BleDataManager are each wrapped in DoubleCheck, so each is
 * created once per component and shared. The Timeout, Status, EthernetIP, WifiIP and Mode services
 * are built anew on each injection by calling BLEModule directly with the two shared managers.
 * Each public inject forwards to a private method that sets fields through the matching
 * MembersInjector helpers.
 */
package com.rennebex.ble.boxe.di;

import android.content.Context;

import com.rennebex.ble.boxe.App;
import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.EthernetIPService;
import com.rennebex.ble.boxe.data.service.ModeService;
import com.rennebex.ble.boxe.data.service.StatusService;
import com.rennebex.ble.boxe.data.service.TimeoutService;
import com.rennebex.ble.boxe.data.service.WifiIPService;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.di.data.BLEModule;
import com.rennebex.ble.boxe.di.data.BLEModule_ProvideBLEDataManagerFactory;
import com.rennebex.ble.boxe.di.data.BLEModule_ProvideEthernetIPServiceFactory;
import com.rennebex.ble.boxe.di.data.BLEModule_ProvideModeServiceFactory;
import com.rennebex.ble.boxe.di.data.BLEModule_ProvideStatusServiceFactory;
import com.rennebex.ble.boxe.di.data.BLEModule_ProvideTimeoutServiceFactory;
import com.rennebex.ble.boxe.di.data.BLEModule_ProvideUsbDataManagerFactory;
import com.rennebex.ble.boxe.di.data.BLEModule_ProvideWifiIPServiceFactory;
import com.rennebex.ble.boxe.ui.device.change_ethernet_ip.BleChangeEthernetIPViewModel;
import com.rennebex.ble.boxe.ui.device.change_ethernet_ip.BleChangeEthernetIPViewModel_MembersInjector;
import com.rennebex.ble.boxe.ui.device.change_wifi_ip.BleChangeWifiIPViewModel;
import com.rennebex.ble.boxe.ui.device.change_wifi_ip.BleChangeWifiIPViewModel_MembersInjector;
import com.rennebex.ble.boxe.ui.device.menu.BleMenuViewModel;
import com.rennebex.ble.boxe.ui.device.menu.BleMenuViewModel_MembersInjector;
import com.rennebex.ble.boxe.ui.device.mode.BleModeViewModel;
import com.rennebex.ble.boxe.ui.device.mode.BleModeViewModel_MembersInjector;
import com.rennebex.ble.boxe.ui.device.status.BleStatusViewModel;
import com.rennebex.ble.boxe.ui.device.status.BleStatusViewModel_MembersInjector;
import com.rennebex.ble.boxe.ui.device.timeout.BleTimeoutViewModel;
import com.rennebex.ble.boxe.ui.device.timeout.BleTimeoutViewModel_MembersInjector;
import com.rennebex.ble.boxe.ui.scanner.ScannerViewModel;
import com.rennebex.ble.boxe.ui.scanner.ScannerViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Constant provider that always returns the App passed to the Builder.
   */
  private Provider<App> applicationProvider;

  private Provider<Context> provideContextProvider;

  private Provider<UsbDataManager> provideUsbDataManagerProvider;

  /**
   * Scoped provider: every get returns the same BleDataManager instance.
   */
  private Provider<BleDataManager> provideBLEDataManagerProvider;

  /**
   * Module kept for the service getters, which call its provide methods directly instead of going
   * through a cached provider.
   */
  private BLEModule bLEModule;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Not scoped: each call builds a new TimeoutService around the shared managers.
   */
  private TimeoutService getTimeoutService() {
    return BLEModule_ProvideTimeoutServiceFactory.proxyProvideTimeoutService(
        bLEModule, provideUsbDataManagerProvider.get(), provideBLEDataManagerProvider.get());
  }

  private StatusService getStatusService() {
    return BLEModule_ProvideStatusServiceFactory.proxyProvideStatusService(
        bLEModule, provideUsbDataManagerProvider.get(), provideBLEDataManagerProvider.get());
  }

  private EthernetIPService getEthernetIPService() {
    return BLEModule_ProvideEthernetIPServiceFactory.proxyProvideEthernetIPService(
        bLEModule, provideUsbDataManagerProvider.get(), provideBLEDataManagerProvider.get());
  }

  private WifiIPService getWifiIPService() {
    return BLEModule_ProvideWifiIPServiceFactory.proxyProvideWifiIPService(
        bLEModule, provideUsbDataManagerProvider.get(), provideBLEDataManagerProvider.get());
  }

  private ModeService getModeService() {
    return BLEModule_ProvideModeServiceFactory.proxyProvideModeService(
        bLEModule, provideUsbDataManagerProvider.get(), provideBLEDataManagerProvider.get());
  }

  /**
   * Order matters: the Context provider reads applicationProvider, and both manager providers read
   * provideContextProvider, so each must be assigned before the next one uses it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck creates the value on the first get and caches it, using double-checked locking
    // so concurrent first calls still get one instance.
    this.provideContextProvider =
        DoubleCheck.provider(
            AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider));
    this.provideUsbDataManagerProvider =
        DoubleCheck.provider(
            BLEModule_ProvideUsbDataManagerFactory.create(
                builder.bLEModule, provideContextProvider));
    this.provideBLEDataManagerProvider =
        DoubleCheck.provider(
            BLEModule_ProvideBLEDataManagerFactory.create(
                builder.bLEModule, provideContextProvider));
    this.bLEModule = builder.bLEModule;
  }

  @Override
  public void inject(ScannerViewModel scannerViewModel) {
    injectScannerViewModel(scannerViewModel);
  }

  @Override
  public void inject(BleMenuViewModel bleMenuViewModel) {
    injectBleMenuViewModel(bleMenuViewModel);
  }

  @Override
  public void inject(BleTimeoutViewModel bleTimeoutViewModel) {
    injectBleTimeoutViewModel(bleTimeoutViewModel);
  }

  @Override
  public void inject(BleStatusViewModel bleStatusViewModel) {
    injectBleStatusViewModel(bleStatusViewModel);
  }

  @Override
  public void inject(BleChangeEthernetIPViewModel bleChangeEthernetIPViewModel) {
    injectBleChangeEthernetIPViewModel(bleChangeEthernetIPViewModel);
  }

  @Override
  public void inject(BleChangeWifiIPViewModel bleChangeWifiIPViewModel) {
    injectBleChangeWifiIPViewModel(bleChangeWifiIPViewModel);
  }

  @Override
  public void inject(BleModeViewModel bleModeViewModel) {
    injectBleModeViewModel(bleModeViewModel);
  }

  /**
   * Gives the scanner the same manager instances that every other view model receives.
   */
  private ScannerViewModel injectScannerViewModel(ScannerViewModel instance) {
    ScannerViewModel_MembersInjector.injectMUsbDataManager(instance, provideUsbDataManagerProvider.get());
    ScannerViewModel_MembersInjector.injectMBleDataManager(instance, provideBLEDataManagerProvider.get());
    return instance;
  }

  private BleMenuViewModel injectBleMenuViewModel(BleMenuViewModel instance) {
    BleMenuViewModel_MembersInjector.injectMUsbDataManager(instance, provideUsbDataManagerProvider.get());
    BleMenuViewModel_MembersInjector.injectMBleDataManager(instance, provideBLEDataManagerProvider.get());
    return instance;
  }

  /**
   * The timeout view model gets only its service, which wraps the shared managers.
   */
  private BleTimeoutViewModel injectBleTimeoutViewModel(BleTimeoutViewModel instance) {
    BleTimeoutViewModel_MembersInjector.injectMTimeoutService(instance, getTimeoutService());
    return instance;
  }

  /**
   * The status view model gets the shared BLE manager directly, as well as a new StatusService.
   */
  private BleStatusViewModel injectBleStatusViewModel(BleStatusViewModel instance) {
    BleStatusViewModel_MembersInjector.injectMBleDataManager(instance, provideBLEDataManagerProvider.get());
    BleStatusViewModel_MembersInjector.injectMStatusService(instance, getStatusService());
    return instance;
  }

  private BleChangeEthernetIPViewModel injectBleChangeEthernetIPViewModel(BleChangeEthernetIPViewModel instance) {
    BleChangeEthernetIPViewModel_MembersInjector.injectMEthernetIPService(instance, getEthernetIPService());
    return instance;
  }

  private BleChangeWifiIPViewModel injectBleChangeWifiIPViewModel(BleChangeWifiIPViewModel instance) {
    BleChangeWifiIPViewModel_MembersInjector.injectMWifiIPService(instance, getWifiIPService());
    return instance;
  }

  private BleModeViewModel injectBleModeViewModel(BleModeViewModel instance) {
    BleModeViewModel_MembersInjector.injectMModeService(instance, getModeService());
    return instance;
  }

  /**
   * Only the App setter exists here, so build always default-constructs both modules.
   */
  private static final class Builder implements AppComponent.Builder {
    private App application;

    private AppModule appModule;

    private BLEModule bLEModule;

    @Override
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (bLEModule == null) {
        this.bLEModule = new BLEModule();
      }
      // A component cannot be built without an App; the message names the App class.
      if (application == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(App application) {
      // Rejects null immediately with a NullPointerException rather than at build time.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
