/*
 * Loads the device's current timeout and the choices it allows, then publishes them as a list plus
 * the index of the current choice. The fetch starts from the constructor, and setTimeout writes a
 * new value and republishes the index on success. Both paths check the connection first and show a
 * progress dialog. They run the service call on a new thread and handle its result on the main
 * thread, where a snackbar reports failures.
 */
package com.rennebex.ble.boxe.ui.device.timeout;

import android.annotation.SuppressLint;

import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.data.service.TimeoutService;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.ui.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BleTimeoutViewModel extends BaseViewModel {

    /**
     * Pairs the number sent to the service with the string shown for it; 0 is the never entry.
     */
    static class TimeoutItem {
        final int value;
        @StringRes
        final int resId;

        TimeoutItem(int value, @StringRes int resId) {
            this.value = value;
            this.resId = resId;
        }
    }

    @Inject
    TimeoutService mTimeoutService;

    /**
     * Read by the fragment; findCurrentPosition also reads the list back from here.
     */
    public MutableLiveData<List<TimeoutItem>> liveDataTimeoutList;
    /**
     * Holds an index into the current list, or -1 when the device's value matches no entry.
     */
    public MutableLiveData<Integer> liveDataCurrentTimeoutPosition;

    public BleTimeoutViewModel() {
        liveDataTimeoutList = new MutableLiveData<>();
        liveDataCurrentTimeoutPosition = new MutableLiveData<>();
        init();
    }

    @SuppressLint("CheckResult")
    private void init() {
        // Requests the close and starts no fetch.
        if (!mTimeoutService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        // The dialog shown here is hidden again by both the success and the error path.
        ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
        // observeOn(mainThread) lets the callbacks use setValue, while the service call itself is
        // subscribed on a new thread.
        getCompositeDisposable().add(mTimeoutService.getTimeoutList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(timeout -> {
                    // The list must be set first, because findCurrentPosition on the next line
                    // looks the value up in it.
                    liveDataTimeoutList.setValue(createTimeoutList(timeout.isAllowNeverOff));
                    liveDataCurrentTimeoutPosition.setValue(findCurrentPosition(timeout.offTimeOut));
                    ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                }, throwable -> {
                    ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                    SnackBarLiveData.setValue(R.string.error);
                }));
    }

    /**
     * Seven fixed entries, plus an eighth with value 0 at the end when never-off is allowed.
     */
    private List<TimeoutItem> createTimeoutList(boolean isAllowNeverOff) {
        List<TimeoutItem> list = new ArrayList<>();
        list.add(new TimeoutItem(5, R.string.ble_device_timeout_item_5_minutes));
        list.add(new TimeoutItem(10, R.string.ble_device_timeout_item_10_minutes));
        list.add(new TimeoutItem(15, R.string.ble_device_timeout_item_15_minutes));
        list.add(new TimeoutItem(20, R.string.ble_device_timeout_item_20_minutes));
        list.add(new TimeoutItem(30, R.string.ble_device_timeout_item_30_minutes));
        list.add(new TimeoutItem(60, R.string.ble_device_timeout_item_1_hour));
        list.add(new TimeoutItem(120, R.string.ble_device_timeout_item_2_hour));
        if (isAllowNeverOff) {
            list.add(new TimeoutItem(0, R.string.ble_device_timeout_item_never));
        }
        return list;
    }

    /**
     * Linear search by value: with this list, 30 gives index 4, and 0 gives index 7 only if the
     * never entry exists, otherwise -1.
     */
    private int findCurrentPosition(int offTimeout) {
        List<TimeoutItem> list = liveDataTimeoutList.getValue();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).value == offTimeout) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("CheckResult")
    public void setTimeout(TimeoutItem item) {
        if (!mTimeoutService.isConnected()) {
            CloseActivityLiveData.setValue(true);
            return;
        }

        ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
        getCompositeDisposable().add(mTimeoutService.setTimeout(item.value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(result -> {
                    // A false result is a failure without an exception; the checked position stays
                    // where it was.
                    if (result) {
                        liveDataCurrentTimeoutPosition.setValue(findCurrentPosition(item.value));
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        SnackBarLiveData.setValue(R.string.apply_successful);
                    } else {
                        ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                        SnackBarLiveData.setValue(R.string.error);
                    }
                }, throwable -> {
                    ShowProgressDialogLiveData.postValue(Pair.create(false, null));
                    SnackBarLiveData.setValue(R.string.error);
                }));
    }

    @Override
    public void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
