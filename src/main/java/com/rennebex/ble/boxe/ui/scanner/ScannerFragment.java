/*
 * Starts a Bluetooth LE scan in onStart and stops it in onPause, showing the results through
 * ScannerAdapter. Every scan result goes to the view model, whose list LiveData refreshes the
 * adapter. The view model's refresh flag drives the swipe spinner and gates new scans, and a
 * connection emission opens DeviceActivity. startScan proceeds only when location permission is
 * granted and Bluetooth is on; otherwise it opens the matching prompt, and a granted or OK result
 * calls startScan again. A tapped row's device address is handed to the view model to connect.
 */
package com.rennebex.ble.boxe.ui.scanner;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.Const;
import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.about.AboutActivity;
import com.rennebex.ble.boxe.ui.base.BaseFragment;
import com.rennebex.ble.boxe.ui.device.DeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class ScannerFragment extends BaseFragment<ScannerViewModel> {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.srl_ble_scanner)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rv_ble_scanner)
    RecyclerView mRecyclerView;

    private ScannerAdapter mAdapter;

    /**
     * One shared callback instance, because stopScan in onPause must receive the same object that
     * startScan registered.
     */
    private ScanCallback mScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            getViewModel().addLiveDataBluetoothDeviceList(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are added one by one, the same as single results.
            for (ScanResult result : results) {
                getViewModel().addLiveDataBluetoothDeviceList(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {

        }
    };

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    @Override
    public ScannerViewModel createViewModel() {
        return ViewModelProviders.of(this).get(ScannerViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mAdapter = new ScannerAdapter();
        // Seeds the adapter with the current list before the observer delivers updates.
        mAdapter.setScanResultList(getViewModel().liveDataScanResultList.getValue());

        // These observers use the fragment as lifecycle owner, since they are added once in
        // onCreate, before any view exists.
        getViewModel().liveDataScanResultList.observe(this, list -> mAdapter.setScanResultList(list));

        // Any emitted connection data opens DeviceActivity; the value itself is not read.
        getViewModel().liveDataConnectionData.observe(this, connectionData -> startActivity(new Intent(getActivity(), DeviceActivity.class)));

        getViewModel().liveDataRefreshList.observe(this, aBoolean -> mSwipeRefreshLayout.setRefreshing(aBoolean));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_scanner, container, false);
        ButterKnife.bind(this, view);
        setToolbar();

        // The adapter built in onCreate is reused, so a recreated view shows the existing rows at
        // once.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        // Maps the tapped position back to its ScanResult and connects by the device's address.
        mAdapter.setOnConnectClickListener((view1, position) -> connectBluetoothDevice(mAdapter.getItemAtPosition(position).getDevice().getAddress()));

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A new scan starts only when none is running, going by the view model's refresh flag.
            if (!getViewModel().liveDataRefreshList.getValue()) {
                startScan();
            }
            // The gesture's spinner stays only while a scan runs, not while a prompt is open.
            mSwipeRefreshLayout.setRefreshing(getViewModel().liveDataRefreshList.getValue());
        });

        return view;
    }

    private void setToolbar() {
        mToolbar.setTitle(R.string.fragment_ble_scanner_name);
        mToolbar.inflateMenu(R.menu.main_toolbar);
        mToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.toolbar_about:
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                    return true;
                case R.id.toolbar_refresh:
                    // Same rule as the swipe gesture: no second scan while one is running.
                    if (!getViewModel().liveDataRefreshList.getValue()) {
                        startScan();
                    }
                    return true;
            }
            return false;
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start begins a fresh scan, which runs the permission and Bluetooth checks again.
        startScan();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Without a Bluetooth adapter or an LE scanner there is nothing to stop, so a missing
        // piece ends the method early.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(mScanCallback);
        }
    }

    /**
     * The checks run in order, permission first and then Bluetooth, and a failed check ends the
     * chain. On success the view model is told before the platform scan begins.
     */
    private void startScan() {
        if (checkLocationPermission()) {
            if (checkBluetoothOn()) {
                getViewModel().startScan();

                // The default adapter is non-null here because checkBluetoothOn has just returned
                // true.
                BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                bluetoothLeScanner.startScan(getScanFilterList(), getScanSettings(), mScanCallback);
            }
        }
    }

    public boolean checkLocationPermission() {
        String[] permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both fine and coarse location must be granted; otherwise both are requested together.
        if ((ContextCompat.checkSelfPermission(getActivity(), permissionArray[1])) == PackageManager.PERMISSION_GRANTED &&
                (ContextCompat.checkSelfPermission(getActivity(), permissionArray[0])) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(permissionArray, Const.REQUEST_LOCATION_CODE);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Const.REQUEST_LOCATION_CODE) {
            // Only the first result is checked, which is fine location because it is first in the
            // requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            }
        }
    }

    public boolean checkBluetoothOn() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth also takes the prompt branch, since a null adapter fails the
        // first test.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The request code ties this prompt to onActivityResult.
            startActivityForResult(enableBtIntent, Const.REQUEST_ENABLE_BT);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the enable prompt restarts the scan; everything else goes to the
        // superclass.
        if (requestCode == Const.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                startScan();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Low-latency mode applies on every version; from Android M on, every match is also reported
     * and matching is aggressive, while older versions keep the builder's defaults for those two.
     */
    public static ScanSettings getScanSettings() {
        ScanSettings.Builder scanSettings = new ScanSettings.Builder();
        scanSettings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanSettings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            scanSettings.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        }

        return scanSettings.build();
    }

    public static List<ScanFilter> getScanFilterList() {
        List<ScanFilter> scanFilterList = new ArrayList<>();
        // An empty filter matches every advertising device
        scanFilterList.add(new ScanFilter.Builder().build());

        return scanFilterList;
    }

    public void connectBluetoothDevice(String bluetoothAddress) {
        getViewModel().connectBluetoothDevice(bluetoothAddress);
    }

    public void connectUsbDevice(UsbDevice usbDevice) {
        // Only the USB device's name is passed on.
        getViewModel().connectUsbDevice(usbDevice.getDeviceName());
    }

}
