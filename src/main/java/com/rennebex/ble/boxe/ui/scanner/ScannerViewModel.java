/*
 * Holds the scanner screen's state as LiveData: a refreshing flag, the list of scan results for
 * devices whose name contains the configured prefix, and a one-shot event that fires on a
 * successful connection. The screen calls startScan to empty the list and show refreshing, passes
 * each scan result to addLiveDataBluetoothDeviceList, and then calls one of the connect methods
 * with a device address. Both connect methods drive the progress-dialog and snackbar LiveData
 * inherited from BaseViewModel. They also add their subscriptions to its composite disposable,
 * which onCleared disposes. The two managers are filled by inject(AppComponent), which must run
 * before any connect call.
 */
package com.rennebex.ble.boxe.ui.scanner;

import android.bluetooth.le.ScanResult;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.rennebex.ble.boxe.Const;
import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.model.ConnectionData;
import com.rennebex.ble.boxe.ui.base.BaseViewModel;
import com.rennebex.ble.boxe.ui.common.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ScannerViewModel extends BaseViewModel {
    @Inject
    UsbDataManager mUsbDataManager;
    @Inject
    BleDataManager mBleDataManager;

    public MutableLiveData<Boolean> liveDataRefreshList = new MutableLiveData<>();
    public MutableLiveData<List<ScanResult>> liveDataScanResultList = new MutableLiveData<>();
    public SingleLiveEvent<Boolean> liveDataConnectionData = new SingleLiveEvent<>();

    public ScannerViewModel() {
        liveDataRefreshList.setValue(false);
        // Seeding an empty ArrayList lets the clear and add methods below call getValue and change
        // the list without a null check.
        liveDataScanResultList.setValue(new ArrayList<>());
    }

    public void startScan() {
        clearLiveDataScanResultList();
        liveDataRefreshList.setValue(true);
    }

    private void clearLiveDataScanResultList() {
        List<ScanResult> scanResultList = liveDataScanResultList.getValue();
        //noinspection ConstantConditions
        scanResultList.clear();
        // The same list instance is emptied in place and then set again, so observers are told of
        // the change.
        liveDataScanResultList.setValue(scanResultList);
    }

    public void addLiveDataBluetoothDeviceList(ScanResult scanResult) {
        List<ScanResult> scanResultList = liveDataScanResultList.getValue();
        // Devices are matched with BluetoothDevice.equals, so a repeat result for a listed device
        // replaces its entry at the same index. This keeps one entry per device and leaves the
        // refreshing flag as it is.
        for (int i = 0; i < scanResultList.size(); i++) {
            if (scanResult.getDevice().equals(scanResultList.get(i).getDevice())) {
                scanResultList.set(i, scanResult);
                liveDataScanResultList.setValue(scanResultList);
                return;
            }
        }

        // Only OPX-BOXe devices are listed
        if (scanResult.getDevice().getName() != null && scanResult.getDevice().getName().contains(Const.BOXE_PREFIX)) {
            // A device with a null name is skipped. Adding any new match sets refreshing to false,
            // so the indicator stops at the first one.
            scanResultList.add(scanResult);
            liveDataScanResultList.setValue(scanResultList);
            liveDataRefreshList.setValue(false);
        }
    }

    public void connectBluetoothDevice(String address) {
        ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
        // The connect work runs on a new thread and its results arrive on the main thread, where
        // setValue must be called. The subscription is kept in the composite disposable so that
        // onCleared can end it.
        getCompositeDisposable().add(mBleDataManager.connect(address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(connectionData -> {
                    ConnectionData.STATUS status = connectionData.status;
                    switch (status) {
                        case CONNECTED: {
                            // The list is emptied before the one-shot event fires, so it holds no
                            // results once the connection is reported.
                            clearLiveDataScanResultList();
                            ShowProgressDialogLiveData.setValue(Pair.create(false, null));
                            liveDataConnectionData.setValue(true);
                            break;
                        }
                        case DISCONNECTED: {
                            ShowProgressDialogLiveData.setValue(Pair.create(false, null));
                            SnackBarLiveData.setValue(R.string.disconnected);
                            break;
                        }
                        case ERROR: {
                            ShowProgressDialogLiveData.setValue(Pair.create(false, null));
                            SnackBarLiveData.setValue(R.string.error);
                            break;
                        }
                    }
                }));
    }

    public void connectUsbDevice(String address) {
        ShowProgressDialogLiveData.setValue(Pair.create(true, R.string.please_wait));
        // Follows connectBluetoothDevice status for status, but passes the address to the USB
        // manager instead.
        getCompositeDisposable().add(mUsbDataManager.connect(address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(connectionData -> {
                    ConnectionData.STATUS status = connectionData.status;
                    switch (status) {
                        case CONNECTED: {
                            clearLiveDataScanResultList();
                            ShowProgressDialogLiveData.setValue(Pair.create(false, null));
                            liveDataConnectionData.setValue(true);
                            break;
                        }
                        case DISCONNECTED: {
                            ShowProgressDialogLiveData.setValue(Pair.create(false, null));
                            SnackBarLiveData.setValue(R.string.disconnected);
                            break;
                        }
                        case ERROR: {
                            ShowProgressDialogLiveData.setValue(Pair.create(false, null));
                            SnackBarLiveData.setValue(R.string.error);
                            break;
                        }
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Disposing here keeps a pending connect subscription from setting LiveData after the view
        // model has been cleared.
        getCompositeDisposable().dispose();
        super.onCleared();
    }

    @Override
    public void inject(AppComponent appComponent) {
        // Passes this instance to the component, which fills the two @Inject manager fields.
        appComponent.inject(this);
    }
}
