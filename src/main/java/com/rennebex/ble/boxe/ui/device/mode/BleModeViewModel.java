/*
 * Backs the device mode screen: the constructor reads the current mode, then a handler loop
 * refreshes WPA data while that mode is WPA. Every method that sends a request first checks the
 * connection and asks the activity to close if it is down. Requests run off the main thread and
 * deliver their results on it. Results go into liveDataAPMode and liveDataWPAData, and status goes
 * to the inherited dialog, toast, snackbar and close events.
 */
package com.rennebex.ble.boxe.ui.device.mode;

import android.os.Handler;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.data.service.ModeService;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.model.Mode;
import com.rennebex.ble.boxe.model.WPAData;
import com.rennebex.ble.boxe.ui.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Reads the device's AP/WPA mode once on creation, then polls WPA data every 20 seconds until
 * the view model is cleared.
 */
public class BleModeViewModel extends BaseViewModel {

    private static final String TAG = BleModeViewModel.class.getSimpleName();

    /**
     * init reads this inside the constructor, so it must be set by the time super() returns.
     */
    @Inject
    ModeService mModeService;
    public MutableLiveData<Mode> liveDataAPMode = new MutableLiveData<>();
    public MutableLiveData<WPAData> liveDataWPAData = new MutableLiveData<>();
    /**
     * Posts to the looper of the thread that builds the view model, and is shared by the poll loop
     * and connectToDevice.
     */
    private Handler handler = new Handler();

    public BleModeViewModel() {
        super();
        init();
    }

    private void init() {
        // Without a connection the activity closes and no mode request is sent.
        if (!mModeService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        ShowProgressDialogLiveData.setValue(Pair.create(true,R.string.please_wait));
        // subscribeOn runs getMode on a new thread and observeOn returns both callbacks to the
        // main thread, where setValue is allowed.
        getCompositeDisposable().add(
                mModeService.getMode()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(mode -> {
                        liveDataAPMode.setValue(mode);
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        // The poll loop starts only after the first mode read succeeds.
                        updateWPAData();
                    },error -> {
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        SnackBarLiveData.setValue(R.string.error);
                    })
        );
    }

    /**
     * Reschedules itself through the handler; onCleared removes the posted callbacks.
     */
    private void updateWPAData() {
        if (!mModeService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        /* We execute getWPAData every 20 secondes to update WPA data*/
        if(Mode.WPA.equals(liveDataAPMode.getValue())) {
            // In any other mode, null included, the loop only waits 20000 ms and checks again, so
            // a later switch to WPA is picked up on the next tick.
            getCompositeDisposable().add(
                    mModeService.getWPAData()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(data -> {
                            liveDataWPAData.setValue(data);
                            // The next poll is queued only after this one succeeds, so the loop's
                            // own requests never overlap; an error posts nothing and the loop
                            // ends.
                            handler.postDelayed(this::updateWPAData, 20000);
                        }, error -> {
                            ToastLiveData.setValue(R.string.error);
                        })
            );
        }
        else
            handler.postDelayed(this::updateWPAData, 20000);
    }

    public void getWPAData(){
        if (!mModeService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        // Only AP blocks the request; a null mode, as before getMode answers, still sends it.
        if(Mode.AP.equals(liveDataAPMode.getValue()))
            return;

        getCompositeDisposable().add(
                mModeService.getWPAData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(data -> {
                        liveDataWPAData.setValue(data);
                    },error -> {
                        ToastLiveData.setValue(R.string.error);
                    })
        );
    }

    public void setMode(boolean isAP){
        if (!mModeService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        ShowProgressDialogLiveData.setValue(Pair.create(true,R.string.please_wait));
        getCompositeDisposable().add(
                mModeService.setMode(isAP ? Mode.AP : Mode.WPA)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(mode -> {
                        // The mode returned by the device is stored, not the one requested.
                        liveDataAPMode.setValue(mode);
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        if(Mode.WPA.equals(mode))
                            getWPAData();
                    },error -> {
                        // On failure the requested mode is stored anyway: setMode(false) leaves
                        // WPA shown and then fetches WPA data.
                        liveDataAPMode.setValue(isAP ? Mode.AP : Mode.WPA);
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        if(!isAP)
                            getWPAData();
                    })

        );
    }

    public void connectToDevice(String ssId, String password){
        if (!mModeService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        ShowProgressDialogLiveData.setValue(Pair.create(true,R.string.please_wait));
        getCompositeDisposable().add(
                mModeService.connectToDevice(ssId,password)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(data -> {
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        ToastLiveData.setValue(R.string.please_wait_no_more_10_seconds);
                        // Success and failure both refresh WPA data after 5000 ms; the connect
                        // result itself is not used.
                        handler.postDelayed(this::getWPAData, 5000);
                    },error -> {
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        handler.postDelayed(this::getWPAData, 5000);
                    })
        );
    }

    @Override
    protected void onCleared() {
        // A null token removes every pending callback, ending the poll loop and any delayed
        // refresh before the disposables are cleared.
        handler.removeCallbacksAndMessages(null);
        super.onCleared();
    }

    @Override
    public void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
