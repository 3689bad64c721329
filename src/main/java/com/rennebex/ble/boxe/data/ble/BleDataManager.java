/*
 * Implements DataManager by forwarding each call unchanged to the BleDataServer given at
 * construction, which owns all Bluetooth state; this class holds only that reference, so the
 * server's threading and one-batch-at-a-time rules apply to every caller.
 */
package com.rennebex.ble.boxe.data.ble;

import com.rennebex.ble.boxe.data.DataManager;
import com.rennebex.ble.boxe.data.Request;
import com.rennebex.ble.boxe.model.ConnectionData;

import io.reactivex.Observable;

import java.util.List;

public class BleDataManager implements DataManager {


    private BleDataServer mBLEServer;

    public BleDataManager(BleDataServer bleServer){
        mBLEServer = bleServer;
    }

    @Override
    public Observable<ConnectionData> connect(String address) {
        return mBLEServer.connect(address);
    }

    @Override
    public void disconnect() {
        mBLEServer.disconnect();
    }

    @Override
    public boolean isConnected() {
        // True only once service discovery has succeeded on the server, and false again after a
        // disconnect is reported.
        return mBLEServer.getConnectionState();
    }

    @Override
    public String getDeviceName(){
        // Reads the name from the server's open GATT client, so a connection must have been made
        // first.
        return mBLEServer.getCurrentBluetoothDevice().getName();
    }

    @Override
    public Observable<List<Request>> request(List<String> commands) {
        return mBLEServer.request(commands);
    }
}
