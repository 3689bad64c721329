/*
 * Declares a data source that connects by address, disconnects, reports state and device name, and
 * sends batches of text commands through RxJava Observables.
 */
package com.rennebex.ble.boxe.data;

import com.rennebex.ble.boxe.model.ConnectionData;

import io.reactivex.Observable;

import java.util.List;

public interface DataManager {

    Observable<ConnectionData> connect(String address);
    void disconnect();
    boolean isConnected();
    String getDeviceName();
    Observable<List<Request>> request(java.util.List<String> commands);

}
