/*
 * Loads the device status once when the view model is built and publishes it in liveDataStatus for
 * the fragment. It shows a progress dialog while waiting and a snackbar on error. With no
 * connection it only asks the activity to close.
 */
package com.rennebex.ble.boxe.ui.device.status;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.service.StatusService;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.model.Status;
import com.rennebex.ble.boxe.ui.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class BleStatusViewModel extends BaseViewModel {

    @Inject
    BleDataManager mBleDataManager;
    /**
     * init reads this inside the constructor, so it must be set by the time super() returns.
     */
    @Inject StatusService  mStatusService;
    public MutableLiveData<Status> liveDataStatus = new MutableLiveData<>();

    public BleStatusViewModel() {
        super();
        init();
    }

    private void init() {
        // Closes the activity and sends no status request when not connected.
        if(!mStatusService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        ShowProgressDialogLiveData.setValue(Pair.create(true,R.string.please_wait));
        getCompositeDisposable().add(
                mStatusService.getStatus()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(status -> {
                            // The status is set first, and postValue delivers the dialog hide on a
                            // later main-loop pass.
                            liveDataStatus.setValue(status);
                            ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        },error -> {
                            ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                            SnackBarLiveData.setValue(R.string.error);
                        })
        );
    }

    @Override
    public void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
