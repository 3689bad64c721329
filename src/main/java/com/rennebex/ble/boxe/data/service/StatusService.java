/*
 * Collects a one-shot status snapshot of the box: firmware stamp, PAN, Ethernet link and address,
 * shutdown timeout and the current Wi-Fi connection. All eight commands go out in one batch, and
 * the single response list is parsed into a new Status object. Whether hostapd is running decides
 * where the connection name and IP come from. In access point mode they come from the local device
 * name and wlan0; otherwise they come from wpa_cli output.
 */
package com.rennebex.ble.boxe.data.service;

import android.text.TextUtils;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.model.Status;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class StatusService extends BaseService {
    private final String TAG = StatusService.class.getName();

    private final String BUILD_DATE = "cat /lib/firmware/build-date.txt";

    private final String PAN_ENABLED = "/usr/lib/opkg/alternatives/ps -ewwo pid,args | grep [p]an";
    private final String ETHERNET_CONNECTED = "cat /sys/class/net/eth0/operstate";
    private final String ETHERNET_IP = "ifconfig eth0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'";
    private final String GET_TIMEOUT = "cat /usr/local/box-manager/etc/autoshutdown-timeout.conf";
    private final String AP_ENABLED = "/etc/init.d/hostapd status";
    private final String AP_IP = "ifconfig wlan0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'";
    private final String AP_WIFI = "wpa_cli status";

    public StatusService(UsbDataManager usbManager, BleDataManager bleManager) {
        super(usbManager, bleManager);
    }

    public Observable<Status> getStatus() {
        List<String> command = new ArrayList<>();
        command.add(BUILD_DATE);
        command.add(PAN_ENABLED);
        command.add(ETHERNET_CONNECTED);
        command.add(ETHERNET_IP);
        command.add(GET_TIMEOUT);
        command.add(AP_ENABLED);
        command.add(AP_IP);
        command.add(AP_WIFI);

        return getDataManager().request(command).switchMap(requests -> {
            Status status = new Status();

            // The stamp and timeout reads assume both commands answered. Integer.valueOf throws on
            // non-numeric text, and RxJava passes that on as an error from switchMap.
            status.buildDate = findRequest(requests, BUILD_DATE).getResponseString().replace("\n", "");
            // Any non-empty grep output counts as PAN enabled. The bracketed pattern keeps grep
            // from matching its own process line.
            status.isPANEnabled = !TextUtils.isEmpty(findRequest(requests, PAN_ENABLED).getResponseString());
            status.offTimeOut = Integer.valueOf(findRequest(requests, GET_TIMEOUT).getResponseString().replace("\n", ""));

            String res = findRequest(requests, ETHERNET_CONNECTED).getResponseString();
            // Only the operstate text up, after newlines are removed, is treated as connected.
            status.isEthConnected = res != null && res.replace("\n", "").equals("up");
            // Kept as returned, so any trailing newline stays in the address.
            status.connectedEthIP = findRequest(requests, ETHERNET_IP).getResponseString();

            String response = findRequest(requests, AP_ENABLED).getResponseString();
            status.isAPEnabled = !TextUtils.isEmpty(response) && response.contains("is running...");
            if (status.isAPEnabled) {
                String ipAddress = findRequest(requests, AP_IP).getResponseString().replace("\n", ""); // Get Box IP

                // In access point mode the name is the data manager's device name, not an SSID.
                status.connectedName = getDataManager().getDeviceName();
                status.connectedIP = ipAddress;
            } else {
                response = findRequest(requests, AP_WIFI).getResponseString(); // Parse WPA info
                String[] cli;
                String currentDevice = null, ipAddress = null;
                if (response != null) {
                    cli = response.split("\\n");
                    for (String line : cli) {
                        // Same key=value parsing as ModeService.getWPAData; for example, ssid=Home
                        // gives Home.
                        if (line.contains("ssid")) currentDevice = line.substring(5);
                        if (line.contains("ip_address")) ipAddress = line.substring(11);
                    }
                }
                status.connectedName = currentDevice;
                status.connectedIP = ipAddress;
            }
            return Observable.just(status);
        });
    }
}
