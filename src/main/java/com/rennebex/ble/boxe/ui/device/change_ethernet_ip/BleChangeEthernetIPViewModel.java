/*
 * Loads the device's current Ethernet settings when created and sends new ones on request, through
 * an injected EthernetIPService. Both flows check the connection first and signal a close instead
 * of calling the service when it is down. While a call runs they show the progress dialog, and
 * they hide it on success or error. Results reach the fragment through liveDataNetworkData and the
 * snackbar LiveData; subscriptions go into the base CompositeDisposable, so they end when the view
 * model is cleared.
 */
package com.rennebex.ble.boxe.ui.device.change_ethernet_ip;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.data.service.EthernetIPService;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.model.NetworkData;
import com.rennebex.ble.boxe.ui.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class BleChangeEthernetIPViewModel extends BaseViewModel {

    @Inject
    EthernetIPService mEthernetIPService;

    public BleChangeEthernetIPViewModel() {
        // By now the base constructor has injected mEthernetIPService and the field initializers
        // have run, so init can use both.
        init();
    }

    /**
     * Set on each successful load; the fragment's observer reads its type to pick the spinner
     * position.
     */
    public MutableLiveData<NetworkData> liveDataNetworkData = new MutableLiveData<>();

    private void init() {
        // Signals a close and requests nothing when the device is not connected.
        if (!mEthernetIPService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
        getCompositeDisposable().add(mEthernetIPService.getEthernetData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(networkData -> {
                    liveDataNetworkData.setValue(networkData);
                    // postValue queues the hide, while the setValue above updates the data at
                    // once.
                    ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                }, e -> {
                    ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                    SnackBarLiveData.setValue(R.string.error);
                }));
    }

    public void setNewIPSettings(NetworkData.Type type, String ip, String subNet, String gate){
        if (!mEthernetIPService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        // For DHCP the fragment passes null for all three addresses.
        NetworkData networkData = new NetworkData(type, ip, subNet, gate);
        ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
        getCompositeDisposable().add(mEthernetIPService.setNetworkData(networkData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(s -> {
                    ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                    // The success value is ignored; only the snackbar reports the outcome.
                    SnackBarLiveData.setValue(R.string.apply_successful);
                }, e -> {
                    ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                    SnackBarLiveData.setValue(R.string.error);
                }));
    }

    @Override
    public void inject(AppComponent appComponent) {
        // Called from the BaseViewModel constructor, and fills the @Inject service field.
        appComponent.inject(this);
    }
}
