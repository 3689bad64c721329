// Stand-in for the network box itself (a device, so not rebuilt): it advertises over BLE and
// plugs in over USB through Robolectric's shadows, speaks the framing of BleRequest and
// UsbRequest, records each command line it receives and answers the output set for it.
package com.rennebex.ble.boxe.box;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

public class Box {

    public static final UUID SERVICE_UUID = UUID.fromString("12345678-1234-5678-1234-56789abcdef0");
    public static final UUID RW_UUID = UUID.fromString("12345678-1234-5678-1234-56789abcdef1");
    /** Bytes one BLE read or one USB bulk transfer carries at most. */
    static final int BLE_READ_SIZE = 180;
    static final int USB_PART_SIZE = 512;
    static final byte ACK = 0x06;
    static final byte NAK = 0x15;
    static final byte TURN = 0x1E;

    /** The box that is plugged in over USB, for the connection shadow. */
    static Box plugged;

    private final Map<String, String> outputs = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final Queue<byte[]> replies = new ArrayDeque<>();
    private boolean dropsConnection;
    private boolean corruptsAnswers;
    private boolean refusesTurns;
    private boolean partExpected;
    private int turns;
    private boolean failsFirstConnection;

    /** Sets the output the box answers to this exact command line. */
    public Box answer(String command, String output) {
        outputs.put(command, output);
        return this;
    }

    /** The command lines received so far, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The box accepts a GATT connection and drops it before offering its service. */
    public Box dropsConnection() {
        dropsConnection = true;
        return this;
    }

    /** Each BLE answer starts with a wrong command checksum. */
    public Box corruptsAnswers() {
        corruptsAnswers = true;
        return this;
    }

    /** The first GATT connection fails with the generic status 133, as a busy radio does. */
    public Box failsFirstConnection() {
        failsFirstConnection = true;
        return this;
    }

    /** The 0x1E turns received over USB so far. */
    public synchronized int turns() {
        return turns;
    }

    /** Over USB the box answers the 0x1E turn with NAK instead of ACK. */
    public Box refusesTurns() {
        refusesTurns = true;
        return this;
    }

    // ---- BLE ----

    /** Makes the box seen by the next scan, and the one that answers a GATT connection to it. */
    public BluetoothDevice advertise(String name, String address, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> accept(gatt, address));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, rssi, 0));
        return device;
    }

    private void accept(BluetoothGatt gatt, String address) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(RW_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        if (!dropsConnection) shadow.addDiscoverableService(service);
        // sits between the shadow and the app's callback
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                receiveBle(c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                byte[] part;
                synchronized (Box.this) {
                    part = replies.isEmpty() ? new byte[]{NAK} : replies.poll();
                }
                c.setValue(part);
                app.onCharacteristicRead(g, c, part, status);
            }
        });
        // a device answers later, not inside the call that connects to it
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failsFirstConnection) {
                failsFirstConnection = false;
                app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            shadow.notifyConnection(address);
            if (dropsConnection) shadow.notifyDisconnection(address);
        });
    }

    /** BLE frame: 2-byte length, command bytes, 1-byte sum of the command bytes. */
    private synchronized void receiveBle(byte[] bytes) {
        frame.write(bytes, 0, bytes.length);
        byte[] all = frame.toByteArray();
        if (all.length < 2) return;
        int length = ((all[0] & 0xFF) << 8) | (all[1] & 0xFF);
        if (all.length < length + 3) return;
        frame.reset();
        byte[] command = Arrays.copyOfRange(all, 2, 2 + length);
        if (all.length != length + 3 || sum(command) != all[length + 2]) {
            replies.add(new byte[]{NAK});
            return;
        }
        received.add(new String(command, StandardCharsets.UTF_8));
        byte[] output = outputFor(command);
        byte commandSum = (byte) (sum(command) ^ (corruptsAnswers ? 0xFF : 0));
        if (output.length == 0) {
            replies.add(new byte[]{commandSum});
            return;
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        answer.write(commandSum);
        answer.write(output.length >> 8);
        answer.write(output.length);
        answer.write(output, 0, output.length);
        answer.write(sum(output));
        split(answer.toByteArray(), BLE_READ_SIZE);
    }

    // ---- USB ----

    /** Plugs the box in: one interface with a bulk OUT and a bulk IN endpoint, permission given. */
    public UsbDevice plugIn(Context context, String productName) {
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, USB_PART_SIZE, 0);
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, USB_PART_SIZE, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "box", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{out, in});
        UsbConfiguration configuration = new UsbConfiguration(1, "box", 0, 0);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1209, 0x0001, 0, 0, 0,
                "Rennebex", productName, "1.0", new UsbConfiguration[]{configuration}, null,
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0042";
                    }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        plugged = this;
        return device;
    }

    /** A bulk transfer to the box. */
    synchronized void receiveUsb(byte[] bytes) {
        if (partExpected) {
            partExpected = false;
            frame.write(bytes, 0, bytes.length);
            replies.add(new byte[]{ACK});
            byte[] all = frame.toByteArray();
            int length = ((all[0] & 0xFF) << 8) | (all[1] & 0xFF);
            if (all.length < length + 2) return;
            frame.reset();
            byte[] command = Arrays.copyOfRange(all, 2, 2 + length);
            received.add(new String(command, StandardCharsets.UTF_8));
            byte[] output = outputFor(command);
            byte[] answer = new byte[output.length + 2];
            answer[0] = (byte) (output.length >> 8);
            answer[1] = (byte) output.length;
            System.arraycopy(output, 0, answer, 2, output.length);
            split(answer, USB_PART_SIZE);
        } else if (bytes.length == 1 && bytes[0] == TURN) {
            turns++;
            partExpected = !refusesTurns;
            replies.add(new byte[]{refusesTurns ? NAK : ACK});
        } else if (bytes.length == 1 && (bytes[0] == 0x00 || bytes[0] == 0x01)) {
            // start of setup mode
            replies.add(new byte[]{ACK});
        }
        // anything else, such as the app's ACK after each answer part, needs no reply
    }

    /** A bulk transfer from the box: the next reply, or -1 when it has nothing to say. */
    synchronized int sendUsb(byte[] buffer, int offset, int length) {
        byte[] reply = replies.poll();
        if (reply == null) return -1;
        int n = Math.min(length, reply.length);
        System.arraycopy(reply, 0, buffer, offset, n);
        return n;
    }

    // ---- both ----

    private byte[] outputFor(byte[] command) {
        String output = outputs.get(new String(command, StandardCharsets.UTF_8));
        return output == null ? new byte[0] : output.getBytes(StandardCharsets.UTF_8);
    }

    private void split(byte[] answer, int size) {
        for (int i = 0; i < answer.length; i += size) {
            replies.add(Arrays.copyOfRange(answer, i, Math.min(answer.length, i + size)));
        }
    }

    static byte sum(byte[] bytes) {
        byte sum = 0;
        for (byte b : bytes) sum += b;
        return sum;
    }
}
