/*
 * Holds the state behind the device menu: a fixed list of five categories, each pairing a label
 * string resource with an item kind. It also reads the device name from the injected USB and BLE
 * data managers. The managers are set through the inject hook, so getDeviceName,
 * isUsbDeviceConnected and onCleared depend on it having run. When the view model is cleared, any
 * connected link is closed.
 */
package com.rennebex.ble.boxe.ui.device.menu;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BleMenuViewModel extends BaseViewModel {

    @Inject
    UsbDataManager mUsbDataManager;
    @Inject
    BleDataManager mBleDataManager;



    /**
     * Immutable pairing of a label resource and its item kind; the private constructor means only
     * this view model creates entries.
     */
    public static class BleCategory {

        public final int resTextId;

        public final BleDeviceItem bleDeviceCategory;

        private BleCategory(int resTextId, BleDeviceItem bleDeviceCategory) {
            this.resTextId = resTextId;
            this.bleDeviceCategory = bleDeviceCategory;
        }
    }

    enum BleDeviceItem {
        TIMEOUT,
        ETHERNET_IP,
        WIFI_IP,
        AP_MODE,
        STATUS
    }


    /**
     * Built once in the constructor, so every caller gets the same list instance.
     */
    private List<BleCategory> mCategoriesList;

    public BleMenuViewModel() {
        mCategoriesList = buildCategoriesList();
    }

    /**
     * A USB connection takes precedence; with neither link connected the result is an empty
     * string.
     */
    public String getDeviceName() {
        if(mUsbDataManager.isConnected())
            return mUsbDataManager.getDeviceName();

        if(mBleDataManager.isConnected())
            return mBleDataManager.getDeviceName();

        return "";
    }

    public List<BleCategory> getCategoriesList() {
        return mCategoriesList;
    }

    /**
     * Order here is the order shown: entry 0 is the timeout item, entry 4 the status item.
     */
    private List<BleCategory> buildCategoriesList() {
        List<BleCategory> mBleCategoryList = new ArrayList<>();
        mBleCategoryList.add(new BleCategory(R.string.ble_device_item_timeout, BleDeviceItem.TIMEOUT));
        mBleCategoryList.add(new BleCategory(R.string.ble_device_item_ethernet_ip, BleDeviceItem.ETHERNET_IP));
        mBleCategoryList.add(new BleCategory(R.string.ble_device_item_wifi_ip, BleDeviceItem.WIFI_IP));
        mBleCategoryList.add(new BleCategory(R.string.ble_device_item_ap_mode, BleDeviceItem.AP_MODE));
        mBleCategoryList.add(new BleCategory(R.string.ble_device_item_status, BleDeviceItem.STATUS));
        return mBleCategoryList;
    }

    public boolean isUsbDeviceConnected() {
        return mUsbDataManager.isConnected();
    }

    @Override
    protected void onCleared() {
        // Each link is checked before disconnecting, so clearing with nothing connected makes no
        // disconnect call.
        if (mUsbDataManager.isConnected()) {
            mUsbDataManager.disconnect();
        }
        if (mBleDataManager.isConnected()) {
            mBleDataManager.disconnect();
        }
        super.onCleared();
    }

    @Override
    public void inject(AppComponent mAppComponent) {
        mAppComponent.inject(this);
    }
}
