/*
 * Loads the current Wi-Fi IP settings from WifiIPService at construction and publishes them in
 * liveDataWifiData, and sends new settings back through setNewIPSettings. Both paths first check
 * the connection and, if it is down, request that the screen close. Otherwise they show a progress
 * dialog, run the service call on a new thread, and handle the result on the main thread, where
 * they hide the dialog and report errors or success through a snackbar.
 */
package com.rennebex.ble.boxe.ui.device.change_wifi_ip;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.data.service.WifiIPService;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.model.WiFiData;
import com.rennebex.ble.boxe.ui.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class BleChangeWifiIPViewModel extends BaseViewModel {
  @Inject
  WifiIPService mWifiIPService;

  /**
   * Public and mutable so the fragment can observe it and read its current value. It stays empty
   * if loading fails, and then the fragment's done action does nothing.
   */
  public MutableLiveData<WiFiData> liveDataWifiData = new MutableLiveData<>();

  public BleChangeWifiIPViewModel() {
    init();
  }

  private void init() {
    // Requests the screen close when disconnected, and starts no read.
    if (!mWifiIPService.isConnected()) {
      CloseActivityLiveData.setValue(true);
      return;
    }

    // A pair of true and a message id shows the dialog, while false with null hides it.
    ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
    getCompositeDisposable().add(mWifiIPService.getWifiData()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.newThread())
      .subscribe(wiFiData -> {
        // setValue is allowed here because observeOn delivers results on the main thread.
        liveDataWifiData.setValue(wiFiData);
        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
      }, throwable -> {
        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
        SnackBarLiveData.setValue(R.string.error);
      }));
  }

  /**
   * On success only a snackbar is shown, and liveDataWifiData is not updated, so the screen keeps
   * the values loaded earlier.
   */
  public void setNewIPSettings(boolean mIsAPMode, WiFiData.Type type, String ipAddress, String subnetMask, @Nullable String gateway) {
    if (!mWifiIPService.isConnected()) {
      CloseActivityLiveData.setValue(true);
      return;
    }

    WiFiData wiFiData = new WiFiData(mIsAPMode, type, ipAddress, subnetMask, gateway);

    ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
    getCompositeDisposable().add(mWifiIPService.setWifiData(wiFiData)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.newThread())
      .subscribe(aBoolean -> {
        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
        SnackBarLiveData.setValue(R.string.apply_successful);
      }, throwable -> {
        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
        SnackBarLiveData.setValue(R.string.error);
      }));
  }


  @Override
  public void inject(AppComponent appComponent) {
    // Lets the app component fill mWifiIPService.
    appComponent.inject(this);
  }
}
