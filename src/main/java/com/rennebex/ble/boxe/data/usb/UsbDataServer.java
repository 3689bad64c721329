/*
 * Wraps a UsbPort opened through the system UsbManager and exposes connecting and batch command
 * exchange as RxJava Observables. connect opens the port, runs a two-step setup exchange and emits
 * one ConnectionData with CONNECTED or ERROR status. request turns each command string into a
 * UsbRequest, then for each one sends a handshake byte, writes the command in parts and reads the
 * response in parts, acknowledging each read. The Status held by each request decides whether the
 * write and read loops continue, and one lock keeps whole batches from interleaving on the port.
 */
package com.rennebex.ble.boxe.data.usb;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.rennebex.ble.boxe.data.Request;
import com.rennebex.ble.boxe.model.ConnectionData;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsbDataServer {

    private UsbPort mUsbPort;
    /**
     * Lock held for a whole request batch, so the handshake, write and read steps of two batches
     * cannot mix on the single port.
     */
    private final Object syncObject = new Object();

    public UsbDataServer(Context context) {
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mUsbPort = new UsbPort(mUsbManager);
    }

    Observable<ConnectionData> connect(String deviceName) {
        // The blocking USB work runs only when the Observable is subscribed, on the subscriber's
        // thread. Each branch emits one ConnectionData and completes, so a failed connection shows
        // up as ERROR status rather than as onError.
        return Observable.create(emitter -> {
            if (mUsbPort.connect(deviceName)) {
                if (startSetupMode()) {
                    ConnectionData connectionData = new ConnectionData();
                    connectionData.status = ConnectionData.STATUS.CONNECTED;
                    emitter.onNext(connectionData);
                    emitter.onComplete();
                } else {
                    // The port opened but setup failed, so close it again; isConnected then
                    // returns false.
                    mUsbPort.disconnect();
                    ConnectionData connectionData = new ConnectionData();
                    connectionData.status = ConnectionData.STATUS.ERROR;
                    emitter.onNext(connectionData);
                    emitter.onComplete();
                }
            } else {
                ConnectionData connectionData = new ConnectionData();
                connectionData.status = ConnectionData.STATUS.ERROR;
                emitter.onNext(connectionData);
                emitter.onComplete();
            }
        });
    }

    /**
     * Writes 0x00 and reads up to 20 bytes, then writes 0x01 and reads up to 20 bytes. The replies
     * are not inspected, so this returns false only when a transfer throws, for example when
     * UsbPort gets no data within its 10 second timeout.
     */
    private boolean startSetupMode() {
        try {
            mUsbPort.write(new byte[]{0x00});
            byte[] response = new byte[20];
            mUsbPort.read(response);

            mUsbPort.write(new byte[]{0x01});
            byte[] responseOk = new byte[20];
            mUsbPort.read(responseOk);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    void disconnect() {
        mUsbPort.disconnect();
    }

    boolean isConnected() {
        return mUsbPort.isConnected();
    }

    String getDeviceName() {
        // Precondition: the port is connected; after disconnect getUsbDevice returns null.
        return mUsbPort.getUsbDevice().getProductName();
    }

    public Observable<List<Request>> request(List<String> commandStrings) {
        return Observable.create(emitter -> {
            synchronized (syncObject) {
                List<Request> requests = new ArrayList<>();
                // Every request is built before any I/O, so the list emitted at the end holds one
                // entry per command string, in the same order.
                for (String command : commandStrings) {
                    requests.add(UsbRequest.newRequest(command));
                }
                for (Request request : requests) {
                    writeCommand(request);
                    // Stops at the first request whose write step set ERROR; later requests in the
                    // batch are never sent.
                    if(request.getStatus().equals(Request.Status.ERROR) && !emitter.isDisposed()) {
                        emitter.onError(new NullPointerException("Command error!"));
                        emitter.onComplete();
                        return;
                    }

                    readCommand(request);
                    if(request.getStatus().equals(Request.Status.ERROR) && !emitter.isDisposed()) {
                        emitter.onError(new NullPointerException("Command error!"));
                        emitter.onComplete();
                        return;
                    }
                }
                // Reached only when no request ended in ERROR; each request now holds its
                // assembled response.
                emitter.onNext(requests);
                emitter.onComplete();
            }
        });
    }

    /**
     * Sends the single byte 0x1E and treats a one-byte reply of 0x06 as permission to write; any
     * other reply byte gives false, and a failed transfer throws to the caller's catch.
     */
    private boolean tuningCommand() throws IOException {
        byte[] command = new byte[]{0x1E};
        mUsbPort.write(command);

        byte[] buffer = new byte[1];
        mUsbPort.read(buffer);

        return buffer[0] == 0x06;
    }

    /**
     * Sends one part per call: handshake, then the next part of at most 512 bytes from
     * getWriteCommand, then a one-byte acknowledgement that must be 0x06. If getWriteCommand left
     * PART_WROTE, it recurses for the next part, which repeats the handshake. Example: a 1000-byte
     * command plus its 2-byte header is 1002 bytes, sent as parts of 512 and 490 bytes with two
     * handshakes. Any exception marks the request ERROR.
     */
    private void writeCommand(Request request) {
        try {
            if (tuningCommand()) {
                mUsbPort.write(request.getWriteCommand());
                if (request.getStatus() == Request.Status.ERROR) return;

                byte[] buffer = new byte[1];
                mUsbPort.read(buffer);

                if (buffer[0] != 0x06) {
                    request.setStatus(Request.Status.ERROR);
                } else {
                    if (request.getStatus().equals(Request.Status.PART_WROTE)) {
                        writeCommand(request);
                    } else if (request.getStatus().equals(Request.Status.WROTE)) return;
                }
            } else {
                request.setStatus(Request.Status.ERROR);
            }
        } catch (Exception e) {
            request.setStatus(Request.Status.ERROR);
        }
    }

    /**
     * Reads up to 512 bytes per transfer. A read of exactly one 0x06 byte is skipped and retried
     * after 100 ms. Each real part is acknowledged with 0x06 before setResponseRead stores it, and
     * the method recurses while the request reports PART_READ.
     */
    private void readCommand(Request request) {
        try {
            byte[] response = new byte[512];
            int len;
            while(true) {
                len = mUsbPort.read(response);
                if (!(len == 1 && response[0] == 0x06)) break;
                sleep();
            }
            if (len < 0) {
                request.setStatus(Request.Status.ERROR);
            } else {
                mUsbPort.write(new byte[]{0x06});
                request.setResponseRead(Arrays.copyOfRange(response, 0, len));
                if (request.getStatus().equals(Request.Status.PART_READ)) {
                    readCommand(request);
                }
            }
        } catch (Exception e) {
            request.setStatus(Request.Status.ERROR);
        }
    }

    /**
     * Pauses 100 ms between reads; an interrupt ends the pause early and is only logged.
     */
    private void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e ) {
            e.printStackTrace();
        }
    }
}
