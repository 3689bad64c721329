/*
 * Reads and changes the eth0 address setup on the box by sending shell command strings through the
 * base class's data manager. getEthernetData batches four read commands into one request. Once the
 * responses arrive, it decides between DHCP and static from the interfaces-file output.
 * setNetworkData sends a single switch command built from a NetworkData value and reports true
 * once the request emits.
 */
package com.rennebex.ble.boxe.data.service;

import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.model.NetworkData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class EthernetIPService extends BaseService {
    /**
     * Each constant also serves as the key findRequest uses to pick its response, so a command
     * must be sent exactly as written here.
     */
    private final String NETWORK_INTERFACE = "awk -f /usr/local/network/readInterfaces.awk /etc/network/interfaces device=eth0";
    private final String NETWORK_ADDR = "ifconfig eth0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'";
    private final String NETWORK_MASK = "ifconfig eth0 | grep 'Mask' | cut -d: -f4 | awk '{print $1}'";
    private final String NETWORK_ROUTE = "ip route show eth0 | cut -d: -f4 | awk '{print $3}'";
    private final String SET_NETWORK_DHCP_INTERFACE = "/usr/local/network/network-switch.sh lan-dhcp";
    private final String SET_NETWORK_STATIC_INTERFACE = "/usr/local/network/network-switch.sh lan-static %s %s %s";

    public EthernetIPService(UsbDataManager usbManager, BleDataManager bleManager) {
        super(usbManager, bleManager);
    }

    public Observable<NetworkData> getEthernetData() {
        List<String> command = new ArrayList<>();
        command.add(NETWORK_INTERFACE);
        command.add(NETWORK_ADDR);
        command.add(NETWORK_MASK);
        command.add(NETWORK_ROUTE);

        return getDataManager().request(command).switchMap(requests -> {
            String lsInterfaceOutput = findRequest(requests, NETWORK_INTERFACE).getResponseString();

            // Any occurrence of dhcp in the interfaces output selects DHCP. The values then come
            // from live ifconfig and ip route output rather than from the file, with newlines
            // stripped.
            if (lsInterfaceOutput.contains("dhcp")) {
                String ipAddress = findRequest(requests, NETWORK_ADDR).getResponseString();
                String subnetMask = findRequest(requests, NETWORK_MASK).getResponseString();
                String gateway = findRequest(requests, NETWORK_ROUTE).getResponseString();

                return Observable.just(new NetworkData(NetworkData.Type.DHCP,
                        ipAddress == null ? null : ipAddress.replace("\n", ""),
                        subnetMask == null ? null : subnetMask.replace("\n", ""),
                        gateway == null ? null : gateway.replace("\n", "")));
            } else {
                String ipAddress = null, subnetMask = null, gateway = null;
                // Static output is split on single whitespace characters. For example, three
                // tokens give address, mask and gateway in that order, while one token leaves all
                // three null.
                String[] lsInterfaceDataArray = lsInterfaceOutput.split("\\s");
                if (lsInterfaceDataArray.length > 1) {
                    ipAddress = lsInterfaceDataArray[0];
                    subnetMask = lsInterfaceDataArray[1];
                }
                if (lsInterfaceDataArray.length > 2) {
                    gateway = lsInterfaceDataArray[2];
                }
                return Observable.just(new NetworkData(NetworkData.Type.STATIC, ipAddress, subnetMask, gateway));
            }
        });
    }

    public Observable<Boolean> setNetworkData(NetworkData data) {
        List<String> command = new ArrayList<>();

        if (data.type.equals(NetworkData.Type.DHCP)) {
            command.add(SET_NETWORK_DHCP_INTERFACE);
        } else {
            // Arguments follow the placeholder order address, mask, gateway. A null field is
            // passed as the literal text null, and an empty field adds no characters at all.
            command.add(String.format(SET_NETWORK_STATIC_INTERFACE, quoteShellArg(data.ipAddress),
                    quoteShellArg(data.subnetMask), quoteShellArg(data.gateway)));
        }

        // Emits true for any response list; the individual request statuses are not examined.
        return getDataManager().request(command).switchMap(requests -> Observable.just(true));
    }

    // Wraps a value in single quotes so that the shell passes it on as one literal argument
    private static String quoteShellArg(String value) {
        if (value == null || value.isEmpty()) return String.valueOf(value);
        // An embedded quote closes the quoted run, adds an escaped quote and reopens the run, so
        // ab'c becomes 'ab'\''c'.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
