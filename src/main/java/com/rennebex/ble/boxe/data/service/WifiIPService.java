/*
 * Reads and changes the wlan0 address setup by sending shell commands through the base data
 * manager. getWifiData batches five reads, marks access point mode when hostapd reports running,
 * and chooses DHCP or static from the interfaces-file output for wlan0. setWifiData turns a
 * WiFiData value into one network-switch command and emits true once the request answers.
 */
package com.rennebex.ble.boxe.data.service;

import android.text.TextUtils;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.model.WiFiData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class WifiIPService extends BaseService {
    private final String AP_ENABLED = "/etc/init.d/hostapd status";

    private final String WIFI_ADDR = "ifconfig wlan0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'";
    private final String WIFI_MASK = "ifconfig wlan0 | grep 'Mask' | cut -d: -f4 | awk '{print $1}'";
    private final String WIFI_ROUTE = "ip route show wlan0 | cut -d: -f4 | awk '{print $3}'";
    /**
     * Command strings also serve as lookup keys for findRequest, so each must be sent unchanged.
     */
    private final String WIFI_INTERFACE = "awk -f /usr/local/network/readInterfaces.awk /etc/network/interfaces device=wlan0";

    private final String SET_WIFI_WPA_DHCP_INTERFACE = "/usr/local/network/network-switch.sh wifi-wpa-dhcp";
    private final String SET_WIFI_WPA_STATIC_INTERFACE = "/usr/local/network/network-switch.sh wifi-wpa-static %s %s %s";
    private final String SET_WIFI_AP_STATIC_INTERFACE = "/usr/local/network/network-switch.sh wifi-ap %s %s";

    public WifiIPService(UsbDataManager usbManager, BleDataManager bleManager) {
        super(usbManager, bleManager);
    }

    public Observable<WiFiData> getWifiData() {
        List<String> command = new ArrayList<>();
        command.add(AP_ENABLED);
        command.add(WIFI_ADDR);
        command.add(WIFI_MASK);
        command.add(WIFI_ROUTE);
        command.add(WIFI_INTERFACE);

        return getDataManager().request(command).switchMap(requests -> {
            String response = findRequest(requests, AP_ENABLED).getResponseString();
            // Empty or null status output, or output without is running..., means the access point
            // is off.
            boolean isAPEnabled = !TextUtils.isEmpty(response) && response.contains("is running...");

            String lsInterfaceOutput = findRequest(requests, WIFI_INTERFACE).getResponseString();

            // Any dhcp substring picks DHCP. The values then come from live ifconfig and ip route
            // output with newlines removed.
            if (lsInterfaceOutput.contains("dhcp")) {
                String wifiIP = findRequest(requests, WIFI_ADDR).getResponseString();
                String subnetMask = findRequest(requests, WIFI_MASK).getResponseString();
                String gateway = findRequest(requests, WIFI_ROUTE).getResponseString();

                return Observable.just(new WiFiData(isAPEnabled, WiFiData.Type.DHCP,
                        wifiIP == null ? null : wifiIP.replace("\n", ""),
                        subnetMask == null ? null : subnetMask.replace("\n", ""),
                        gateway == null ? null : gateway.replace("\n", "")));
            } else {
                String wifiIP = null, subnetMask = null;
                // Split on single whitespace characters. Two or more tokens give address then
                // mask, fewer leave both null, and the static gateway is always null here.
                String[] lsInterfaceDataArray = lsInterfaceOutput.split("\\s");
                if (lsInterfaceDataArray.length > 1) {
                    wifiIP = lsInterfaceDataArray[0];
                    subnetMask = lsInterfaceDataArray[1];
                }
                return Observable.just(new WiFiData(isAPEnabled, WiFiData.Type.STATIC, wifiIP, subnetMask, null));
            }
        });
    }

    public Observable<Boolean> setWifiData(WiFiData data) {
        List<String> command = new ArrayList<>();

        // Access point mode is checked first and overrides type, and its command takes only
        // address and mask.
        if (data.isAPMode) {
            command.add(String.format(SET_WIFI_AP_STATIC_INTERFACE, quoteShellArg(data.ipAddress),
                    quoteShellArg(data.subnetMask)));
        } else if (data.type.equals(WiFiData.Type.DHCP)) {
            command.add(SET_WIFI_WPA_DHCP_INTERFACE);
        } else {
            command.add(String.format(SET_WIFI_WPA_STATIC_INTERFACE, quoteShellArg(data.ipAddress),
                    quoteShellArg(data.subnetMask), quoteShellArg(data.gateway)));
        }

        // Reports true for any response; request statuses are not checked.
        return getDataManager().request(command).switchMap(requests -> Observable.just(true));
    }

    // Wraps a value in single quotes so that the shell passes it on as one literal argument
    private static String quoteShellArg(String value) {
        // A null value becomes the text null, and an empty one yields no characters at all, so
        // neither is quoted.
        if (value == null || value.isEmpty()) return String.valueOf(value);
        // An embedded quote ends the quoted run, adds an escaped quote and starts a new run, so
        // ab'c becomes 'ab'\''c'.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
