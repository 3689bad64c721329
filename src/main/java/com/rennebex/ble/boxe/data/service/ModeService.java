/*
 * Reads and switches the box's Wi-Fi mode between access point and WPA client, and lists and joins
 * WPA networks, all as shell command batches sent through the base data manager. getMode also
 * stores the firmware build stamp in buildDate, which setMode and connectToDevice read through
 * isManualMount. So getMode must have completed on this instance before either of them is called.
 * When isManualMount holds, those two methods place commands that create and mount a small tmpfs
 * at /cache before their main command, then unmount it and read a file from it afterwards.
 */
package com.rennebex.ble.boxe.data.service;

import android.text.TextUtils;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.model.Mode;
import com.rennebex.ble.boxe.model.WPAData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ModeService extends BaseService {
    private final String MKDIR_CACHE = "mkdir /cache";
    private final String MOUNT = "mount -t tmpfs -o size=1M,mode=0755 tmpfs /cache";
    private final String UMOUNT = "umount /cache";
    private final String READ_CACHE = "cat /cache/test";

    private final String BUILD_DATE = "cat /lib/firmware/build-date.txt";
    private final String GET_CURRENT_MODE = "/etc/init.d/hostapd status";
    private final String SET_AP_MODE = "/usr/local/network/network-switch.sh wifi-ap";
    private final String SET_WPA_MODE = "/usr/local/network/network-switch.sh wifi-wpa-dhcp";

    private final String WPA_CONNECTED_DEVICE = "wpa_cli status";
    private final String WPA_LIST_DEVICE = "/usr/local/network/wpa-show.sh";
    private final String WPA_CONNECT_WITH_PASSWORD = "/usr/local/network/wpa-connect.sh \"%s\" \"%s\"";
    private final String WPA_CONNECT_WITHOUT_PASSWORD = "/usr/local/network/wpa-connect.sh \"%s\"";

    /**
     * Set only in getMode's response handler and null until then.
     */
    private String buildDate;

    public ModeService(UsbDataManager usbManager, BleDataManager bleManager) {
        super(usbManager, bleManager);
    }

    public Observable<Mode> getMode() {
        List<String> command = new ArrayList<>();
        command.add(BUILD_DATE);
        command.add(GET_CURRENT_MODE);

        return getDataManager().request(command).switchMap(requests -> {
            buildDate = findRequest(requests, BUILD_DATE).getResponseString();

            String output = findRequest(requests, GET_CURRENT_MODE).getResponseString();
            // A null, short or non-matching hostapd status all count as WPA. Only output longer
            // than 16 characters that contains is running... means AP.
            if (output != null && output.length() > 16 && output.contains("is running...")) {
                return Observable.just(Mode.AP);
            } else {
                return Observable.just(Mode.WPA);
            }
        });
    }

    private boolean isManualMount() {
        // Plain lexicographic string comparison: a stamp sorting before the constant turns on the
        // extra mount and unmount commands.
        return buildDate.compareTo("20190620_183125") < 0;
    }

    public Observable<Mode> setMode(Mode mode) {
        List<String> command = new ArrayList<>();
        if (isManualMount()) {
            command.add(MKDIR_CACHE);
            command.add(MOUNT);
        }

        if (mode.equals(Mode.AP)) command.add(SET_AP_MODE);
        else command.add(SET_WPA_MODE);
        if (isManualMount()) {
            command.add(UMOUNT);
            command.add(READ_CACHE);
        }

        // The two-second sleep runs on whatever thread delivers the response and delays the
        // emitted mode. An interrupt during the sleep is only printed.
        return getDataManager().request(command).switchMap(requests -> {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Observable.just(mode);
        });
    }

    public Observable<WPAData> getWPAData() {
        List<String> command = new ArrayList<>();
        command.add(WPA_CONNECTED_DEVICE);
        command.add(WPA_LIST_DEVICE);

        return getDataManager().request(command).switchMap(requests -> {
            String output = findRequest(requests, WPA_CONNECTED_DEVICE).getResponseString();

            String[] cli = null;
            String currentDevice = null, ipAddress = null;
            if (output != null) {
                // The wpa_cli status lines are scanned by substring. For example, ssid=Home yields
                // Home and ip_address=X yields X, and a later matching line overwrites an earlier
                // one.
                cli = output.split("\\n");
                for (String line : cli) {
                    if (line.contains("ssid")) currentDevice = line.substring(5);
                    if (line.contains("ip_address")) ipAddress = line.substring(11);
                }
            }

            output = findRequest(requests, WPA_LIST_DEVICE).getResponseString();
            // Each line of the list script's output becomes one entry, and no output gives an
            // empty array.
            String[] devices = output != null ? output.split("\\n") : new String[0];

            return Observable.just(new WPAData(currentDevice, ipAddress, devices));
        });
    }

    public Observable<Boolean> connectToDevice(String device, String password) {
        List<String> command = new ArrayList<>();
        if (isManualMount()) {
            command.add(MKDIR_CACHE);
            command.add(MOUNT);
        }

        // A null or empty password picks the single-argument form of the connect script.
        if (!TextUtils.isEmpty(password)) {
            command.add(String.format(WPA_CONNECT_WITH_PASSWORD, escapeShellArg(device), escapeShellArg(password)));
        } else {
            command.add(String.format(WPA_CONNECT_WITHOUT_PASSWORD, escapeShellArg(device)));
        }
        if (isManualMount()) {
            command.add(UMOUNT);
            command.add(READ_CACHE);
        }

        return getDataManager().request(command).switchMap(requests -> Observable.just(true));
    }

    // Escapes the characters that keep a special meaning inside a double-quoted shell argument
    private static String escapeShellArg(String value) {
        if (value == null) return null;
        // Backslash is escaped first so the backslashes added for the other characters are not
        // doubled again. For example, a"b$c becomes a\"b\$c.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("$", "\\$")
                .replace("`", "\\`");
    }
}
