/*
 * Static helpers for the GATT client: opening a connection with the transport and PHY settings the
 * Android version allows, and clearing the cached service list.
 */
package com.rennebex.ble.boxe.data.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class BleUtils {

    private static final String TAG = BleUtils.class.getSimpleName();

    // calls the hidden BluetoothGatt.refresh() via reflection to clear the cached services
    public static boolean refreshDeviceCache(BluetoothGatt bluetoothGatt) {
        // Returns false when the call throws, a null client included, and otherwise whatever
        // refresh reports.
        try {
            return (Boolean) bluetoothGatt.getClass().getMethod("refresh").invoke(bluetoothGatt);
        } catch (Exception e) {
            Log.e(TAG, "An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * Always passes autoConnect false, so this is a direct attempt whose outcome arrives through
     * gattCallback; the returned client is what later disconnect and close calls act on.
     */
    public static BluetoothGatt connect(final Context context, final BluetoothDevice device, final BluetoothGattCallback gattCallback){

        BluetoothGatt bluetoothGatt;

        // Android O and later take a preferred-PHY mask, 2M plus coded when the adapter supports
        // 2M and otherwise 1M plus coded; M and later can force the LE transport; older versions
        // use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(BluetoothAdapter.getDefaultAdapter().isLe2MPhySupported()){
                Log.e(TAG,"gatt = device.connectGatt(isLe2MPhySupported = true)");
                bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE,  BluetoothDevice.PHY_LE_2M_MASK | BluetoothDevice.PHY_LE_CODED_MASK);
            } else{
                Log.e(TAG,"gatt = device.connectGatt(isLe2MPhySupported = false)");
                bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE,  BluetoothDevice.PHY_LE_1M_MASK | BluetoothDevice.PHY_LE_CODED_MASK);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(TAG,"gatt = device.connectGatt(transportLE)");
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            Log.e(TAG,"gatt = device.connectGatt()");
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        }

        return bluetoothGatt;
    }
}
