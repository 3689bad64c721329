/*
 * Drives one BLE GATT connection and runs batches of commands against a single read/write
 * characteristic, exposing both as RxJava Observables. Connecting follows a callback chain:
 * connect posts connectGatt to the handler, STATE_CONNECTED requests a larger MTU, onMtuChanged
 * starts service discovery, and onServicesDiscovered emits CONNECTED only if the expected service
 * and characteristic exist. A request fills commandQueue, and processCommandQueue writes the first
 * OPEN command; the write and read callbacks advance that command's status and call
 * processCommandQueue again until every command is READ or one is ERROR. A one-permit semaphore
 * lets only one batch run at a time, while the emitters, queue and current request are shared
 * between the subscribing thread and the GATT callbacks.
 */
package com.rennebex.ble.boxe.data.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.rennebex.ble.boxe.data.Request;
import com.rennebex.ble.boxe.model.ConnectionData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class BleDataServer {

    private static final String TAG = BleDataServer.class.getSimpleName();


    /**
     * Service the device must expose; BOXE_RW_UUID is the characteristic inside it that commands
     * are written to and responses read from.
     */
    private final UUID BOXE_UUID = UUID.fromString("12345678-1234-5678-1234-56789abcdef0");
    private final UUID BOXE_RW_UUID = UUID.fromString("12345678-1234-5678-1234-56789abcdef1");
    private BluetoothManager mBluetoothManager;
    private BluetoothGatt mBluetoothGatt;
    private ObservableEmitter<List<Request>> mLECommandEmitter;
    private ObservableEmitter<ConnectionData> mBleConnectionDataEmitter;
    private BluetoothDevice mBluetoothDevice;
    private boolean isConnected;
    private Context mContext;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * this object; connect, disconnect and close all run their GATT calls there, in the order they
     * were posted.
     */
    private Handler handler = new Handler();

    public BleDataServer(Context context){
        this.mContext = context;
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * count holds the status-133 retries of the current connect, and startTime is used only to log
     * how long the link took to come up.
     */
    private int count;
    private long startTime;
    /**
     * Resolves the device at once but starts nothing until subscription; each subscription resets
     * the retry counter, replaces the shared connection emitter and starts connectGatt, and the
     * GATT callbacks later emit a ConnectionData and complete.
     */
    public Observable<ConnectionData> connect(String address){
        mBluetoothDevice = mBluetoothManager.getAdapter().getRemoteDevice(address);
        return Observable.create(bleConnectionDataEmitter -> {
            count = 0;
            startTime = System.currentTimeMillis();
            mBleConnectionDataEmitter = bleConnectionDataEmitter;
            // Without a device the stream completes at once with DISCONNECTED.
            if (mBluetoothDevice != null) {
                connect();
            } else {
                ConnectionData connectionData = new ConnectionData();
                connectionData.status = ConnectionData.STATUS.DISCONNECTED;
                mBleConnectionDataEmitter.onNext(connectionData);
                mBleConnectionDataEmitter.onComplete();
            }
        });
    }

    /**
     * Stores the new client in mBluetoothGatt; when the disconnect callback retries, close() is
     * posted first on the same handler, so the old client is closed before this one replaces it.
     */
    public void connect(){
        handler.post(() ->
            mBluetoothGatt = BleUtils.connect(mContext, mBluetoothDevice, bluetoothGattCallback)
        );

    }

    public boolean getConnectionState(){
        return isConnected;
    }

    public BluetoothDevice getCurrentBluetoothDevice(){
        return mBluetoothGatt.getDevice();
    }

    /**
     * Returns null when no client is open; with a client it looks the service up directly, which
     * onServicesDiscovered checked before reporting CONNECTED.
     */
    private BluetoothGattCharacteristic getCharacteristic() {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getService(BOXE_UUID).getCharacteristic(BOXE_RW_UUID);
    }

    /**
     * Only asks the client to disconnect; the resulting STATE_DISCONNECTED callback then refreshes
     * the cache, closes the client and emits DISCONNECTED.
     */
    public void disconnect() {

        Log.e(TAG, "disconnect()");
        handler.post(() ->{
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
            }
        });
    }

    /**
     * Runs on the handler after any connect or disconnect already queued; clearing the field makes
     * getCharacteristic return null from then on.
     */
    public void close() {
        Log.e(TAG, "close()");
        handler.post(() -> {
            if (mBluetoothGatt == null) {
                return;
            }
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        });


    }


    public BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            Log.e(TAG, String.format("onConnectionStateChange newState=%d status=%d", newState, status));

            // BluetoothProfile defines states 0 to 3, so any higher value is reported as ERROR and
            // ends the connection stream.
            if(newState >= 4){
                isConnected = false;
                ConnectionData connectionData = new ConnectionData();
                connectionData.status = ConnectionData.STATUS.ERROR;
                mBleConnectionDataEmitter.onNext(connectionData);
                mBleConnectionDataEmitter.onComplete();
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                long duration = System.currentTimeMillis() - startTime;
                Log.e(TAG, "duration=" + duration);
                // The MTU reply drives the next step: onMtuChanged starts service discovery, so
                // CONNECTED is reported only after both have finished.
                gatt.requestMtu(184);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                // frees the permit of a request that the disconnect cut off
                if (semaphore.availablePermits() == 0) {
                    semaphore.release();
                }
                // status 133: generic connection failure, retry a few times on a new client
                if(status==133 && count < 3){
                    count++;
                    close();
                    connect();
                }else{
                    // Any other disconnect ends the attempt, as does a 133 once count reaches 3:
                    // counts 0, 1 and 2 each retry, so at most three reconnects happen before this
                    // branch runs.
                    BleUtils.refreshDeviceCache(mBluetoothGatt);
                    close();
                    ConnectionData connectionData = new ConnectionData();
                    connectionData.status = ConnectionData.STATUS.DISCONNECTED;
                    mBleConnectionDataEmitter.onNext(connectionData);
                    mBleConnectionDataEmitter.onComplete();
                }

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.e(TAG, "onServicesDiscovered status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // isConnected becomes true here rather than on STATE_CONNECTED, so
                // getConnectionState stays false until discovery succeeds.
                isConnected = true;
                for (BluetoothGattService bluetoothGattService : gatt.getServices()) {
                    Log.i(TAG, "onServicesDiscovered UUID: " + bluetoothGattService.getUuid().toString());
                    for (BluetoothGattCharacteristic characteristic : bluetoothGattService.getCharacteristics()) {
                        Log.i(TAG, "onServicesDiscovered Characteristic: " + characteristic.getUuid().toString());
                    }
                }

                // A missing service or characteristic disconnects the client and reports ERROR
                // instead of CONNECTED.
                if (gatt.getService(BOXE_UUID) != null && gatt.getService(BOXE_UUID).getCharacteristic(BOXE_RW_UUID) != null) {
                    ConnectionData connectionData = new ConnectionData();
                    connectionData.status = ConnectionData.STATUS.CONNECTED;
                    mBleConnectionDataEmitter.onNext(connectionData);
                    mBleConnectionDataEmitter.onComplete();
                } else {
                    gatt.disconnect();
                    ConnectionData connectionData = new ConnectionData();
                    connectionData.status = ConnectionData.STATUS.ERROR;
                    mBleConnectionDataEmitter.onNext(connectionData);
                    mBleConnectionDataEmitter.onComplete();
                }
            } else {
                // the disconnect reports DISCONNECTED and closes the client
                gatt.disconnect();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.e(TAG, "onMtuChanged=" + mtu);
            gatt.discoverServices();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // Status 14 is treated as a finished read and any other failure marks the current
            // request ERROR; in both cases processCommandQueue then reports the outcome or starts
            // the next command.
            if (status != BluetoothGatt.GATT_SUCCESS && status != 14) {
                currentRequest.setStatus(Request.Status.ERROR);
                processCommandQueue();
            } else if(status == 14){
                currentRequest.setStatus(Request.Status.READ);
                processCommandQueue();
            }else if(characteristic.getValue().length == 1 && characteristic.getValue()[0] == 0x6){
                // response not ready yet, read again after a pause
                Log.e(TAG, "onCharacteristicRead="+characteristic.getValue()[0]);
                // Blocks this callback thread for 200 ms before reading again.
                sleep();
                gatt.readCharacteristic(characteristic);
            }else {
                Log.e(TAG, "onCharacteristicRead="+new String(characteristic.getValue()));
                // setResponseRead decides the status: PART_READ means more bytes are expected, so
                // the characteristic is read again, while READ or ERROR hands control back to
                // processCommandQueue.
                currentRequest.setResponseRead(characteristic.getValue());
                if (currentRequest.getStatus().equals(Request.Status.PART_READ)) {
                    gatt.readCharacteristic(characteristic);
                } else {
                    processCommandQueue();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            Log.e(TAG, "onCharacteristicWrite="+new String(characteristic.getValue()));

            // Status 14 is accepted here like success.
            if (status != BluetoothGatt.GATT_SUCCESS && status != 14) {
                currentRequest.setStatus(Request.Status.ERROR);
                processCommandQueue();
            } else {
                // getWriteCommand already set WROTE or PART_WROTE when it produced the chunk just
                // written: after the last chunk the response is read, otherwise the next chunk of
                // up to 512 bytes is written.
                if (currentRequest.getStatus().equals(Request.Status.WROTE)) {
                    gatt.readCharacteristic(characteristic);
                } else if (currentRequest.getStatus().equals(Request.Status.PART_WROTE)) {
                    characteristic.setValue(currentRequest.getWriteCommand());
                    mBluetoothGatt.writeCharacteristic(characteristic);
                }
            }

        }

    };



    /**
     * commandQueue holds the current batch, and currentRequest is the command in flight that the
     * GATT callbacks update; the semaphore's single permit is held from request() until the batch
     * completes, fails or the link drops.
     */
    private List<Request> commandQueue = new ArrayList<>();
    private Request currentRequest;
    private Semaphore semaphore = new Semaphore(1);
    /**
     * Scans the queue from the start on each call: READ commands are skipped, the first ERROR
     * fails the batch, the first OPEN one is started, and when every command is READ the whole
     * list is emitted. Example with commands A and B: the first call writes A; once A is READ the
     * callback calls this again, which skips A and writes B; after B is READ no unfinished command
     * is left and [A, B] is emitted. An empty batch is emitted at once.
     */
    private void processCommandQueue() {

        boolean isComplete = true;
        for (Request command : commandQueue) {

            if (!command.getStatus().equals(Request.Status.READ)) {
                isComplete = false;
                if (command.getStatus().equals(Request.Status.ERROR)) {

                    if(!mLECommandEmitter.isDisposed()){
                        mLECommandEmitter.onError(new Exception("Command error!"));
                        mLECommandEmitter.onComplete();
                    }

                    semaphore.release();
                    return;

                } else if (command.getStatus().equals(Request.Status.OPEN)) {
                    currentRequest = command;
                    if (getCharacteristic() != null) {
                        // START is replaced at once, since getWriteCommand sets WROTE or
                        // PART_WROTE as it hands out the first chunk.
                        command.setStatus(Request.Status.START);
                        BluetoothGattCharacteristic characteristic = getCharacteristic();
                        characteristic.setValue(command.getWriteCommand());
                        mBluetoothGatt.writeCharacteristic(characteristic);
                    } else {


                        // isComplete is already false here, so the batch ends with only this
                        // error.
                        if(!mLECommandEmitter.isDisposed()){
                            mLECommandEmitter.onError(new Exception("Service = null!"));
                            mLECommandEmitter.onComplete();
                        }

                        semaphore.release();


                    }
                    // Only one command is in flight at a time; the rest wait until a callback
                    // calls this method again.
                    break;
                }

            }

        }

        if (isComplete) {

            mLECommandEmitter.onNext(commandQueue);
            mLECommandEmitter.onComplete();
            semaphore.release();
        }


    }




    /**
     * Nothing is sent until subscription; the subscriber then blocks in acquire while another
     * batch holds the permit, and an interrupt ends the stream with that error. Each string
     * becomes a new OPEN BleRequest before the first one is written.
     */
    public Observable<List<Request>> request(List<String> commands) {

        return Observable.create(bleCommandEmitter -> {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
                bleCommandEmitter.tryOnError(e);
                return;
            }
            mLECommandEmitter = bleCommandEmitter;
            commandQueue.clear();
            for(String command:commands){
                commandQueue.add(BleRequest.newRequest(command));
            }
            processCommandQueue();
        });
    }



    private void sleep(){
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
