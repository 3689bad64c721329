/*
 * Checks that the Ethernet, Wi-Fi, mode, status and timeout services turn what the box prints for
 * fixed shell command lines into model values. Each test registers exact command lines and their
 * outputs on the Box, calls connect() to plug it in and open the USB manager, then builds a
 * service over both managers and blocks on the first value it emits. The BLE manager is built but
 * never connected here. Two tests change the build-date answer between calls to check behaviour on
 * either side of a date cutoff, using sent() to capture the command lines one call sends.
 */
package com.rennebex.ble.boxe.data.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rennebex.ble.boxe.box.Box;
import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.ble.BleDataServer;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataServer;
import com.rennebex.ble.boxe.model.Mode;
import com.rennebex.ble.boxe.model.NetworkData;
import com.rennebex.ble.boxe.model.Status;
import com.rennebex.ble.boxe.model.WPAData;
import com.rennebex.ble.boxe.model.WiFiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The services' parsing, over USB to the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * A new Box for each test, since JUnit makes a fresh instance per test method, so answers and
     * recorded commands never carry over between tests.
     */
    private final Box box = new Box();
    private UsbDataManager usb;
    private BleDataManager ble;

    /**
     * Registers the box as a permitted USB device (plugIn also makes it the box the USB connection
     * shadow talks to) and blocks until the USB manager's connect emits, so later requests have an
     * open link; answers can still be added afterwards because they are looked up per command.
     */
    private void connect() {
        Context context = RuntimeEnvironment.getApplication();
        String name = box.plugIn(context, "BOXe USB").getDeviceName();
        usb = new UsbDataManager(new UsbDataServer(context));
        usb.connect(name).blockingFirst();
        ble = new BleDataManager(new BleDataServer(context));
    }

    @Test
    public void ethernetWithDhcpTakesTheLiveAddressing() {
        // Answers are matched on the whole command line; a command with no answer gets an empty
        // output, which the USB framing turns into a null response string.
        box.answer("awk -f /usr/local/network/readInterfaces.awk /etc/network/interfaces device=eth0", "iface eth0 inet dhcp\n")
                .answer("ifconfig eth0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'", "192.0.2.20\n")
                .answer("ip route show eth0 | cut -d: -f4 | awk '{print $3}'", "192.0.2.1\n");
        connect();
        NetworkData data = new EthernetIPService(usb, ble).getEthernetData().blockingFirst();
        // With dhcp in the interfaces file, the address and gateway come from the live ifconfig
        // and ip route answers, and the mask is expected to stay null.
        assertEquals(NetworkData.Type.DHCP, data.type);
        assertEquals("192.0.2.20", data.ipAddress);
        assertNull(data.subnetMask);
        assertEquals("192.0.2.1", data.gateway);
    }

    @Test
    public void staticWifiReadsAddressAndMaskAndLeavesTheGatewayNull() {
        // A static configuration comes back as address, mask and gateway on one line; the test
        // expects neither that third field nor the ip route answer to reach the gateway.
        box.answer("awk -f /usr/local/network/readInterfaces.awk /etc/network/interfaces device=wlan0", "192.0.2.30 255.255.255.0 192.0.2.1")
                .answer("ip route show wlan0 | cut -d: -f4 | awk '{print $3}'", "192.0.2.254\n");
        connect();
        WiFiData data = new WifiIPService(usb, ble).getWifiData().blockingFirst();
        assertEquals(WiFiData.Type.STATIC, data.type);
        assertFalse(data.isAPMode);
        assertEquals("192.0.2.30", data.ipAddress);
        assertEquals("255.255.255.0", data.subnetMask);
        assertNull(data.gateway);
    }

    @Test
    public void wpaCliLinesGiveTheLastSsidAndTheIp() {
        // Only the ssid= and ip_address= lines are expected to be used; bssid and freq are passed
        // over, and the device list comes back as an empty array rather than null.
        box.answer("wpa_cli status", "bssid=02:00:00:00:00:01\nfreq=2412\nssid=HomeNet\nip_address=192.0.2.30\n");
        connect();
        WPAData data = new ModeService(usb, ble).getWPAData().blockingFirst();
        assertEquals("HomeNet", data.connectedName);
        assertEquals("192.0.2.30", data.connectedIP);
        assertArrayEquals(new String[0], data.deviceArray);
    }

    @Test
    public void statusInApModeNamesTheBoxAndTakesTheWlanAddress() {
        // hostapd reported as running makes the status AP-enabled, a timeout of 0 gives offTimeOut
        // 0, and the wlan0 address becomes connectedIP.
        box.answer("cat /lib/firmware/build-date.txt", "20200101_000000\n")
                .answer("cat /usr/local/box-manager/etc/autoshutdown-timeout.conf", "0\n")
                .answer("/etc/init.d/hostapd status", "hostapd is running...\n")
                .answer("ifconfig wlan0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'", "192.0.2.1\n");
        connect();
        Status status = new StatusService(usb, ble).getStatus().blockingFirst();
        assertTrue(status.isAPEnabled);
        assertFalse(status.isPANEnabled);
        assertFalse(status.isEthConnected);
        assertEquals(0, status.offTimeOut);
        // The connected name is the USB product name given to plugIn, not a value from any of the
        // box's answers.
        assertEquals("BOXe USB", status.connectedName);
        assertEquals("192.0.2.1", status.connectedIP);
    }

    @Test
    public void neverOffStartsAfterTheFirstCutOff() {
        // The cutoff lies between 20171218_140917, which still disallows never-off, and one second
        // later, 20171218_140918, which allows it.
        box.answer("cat /usr/local/box-manager/etc/autoshutdown-timeout.conf", "10\n")
                .answer("cat /lib/firmware/build-date.txt", "20171218_140917\n");
        connect();
        TimeoutService service = new TimeoutService(usb, ble);
        assertFalse(service.getTimeoutList().blockingFirst().isAllowNeverOff);
        // answer replaces the earlier output for the same command, and the second call on the same
        // service has to read the build date again to see it.
        box.answer("cat /lib/firmware/build-date.txt", "20171218_140918\n");
        assertTrue(service.getTimeoutList().blockingFirst().isAllowNeverOff);
    }

    @Test
    public void cacheIsMountedOnlyBeforeTheSecondCutOff() {
        // At 20190620_183125 the mode is WPA and connecting sends just the wpa-connect line, with
        // the empty password left off.
        box.answer("cat /lib/firmware/build-date.txt", "20190620_183125");
        connect();
        ModeService service = new ModeService(usb, ble);
        assertEquals(Mode.WPA, service.getMode().blockingFirst());
        List<String> plain = sent(() -> service.connectToDevice("HomeNet", ""));
        assertEquals(Arrays.asList("/usr/local/network/wpa-connect.sh \"HomeNet\""), plain);

        // One second earlier, 20190620_183124, connecting wraps the call in a tmpfs mount of
        // /cache and reads /cache/test after unmounting; getMode is called again first so the
        // service sees the new date.
        box.answer("cat /lib/firmware/build-date.txt", "20190620_183124");
        service.getMode().blockingFirst();
        List<String> mounted = sent(() -> service.connectToDevice("Home \"$x\"", "p`w"));
        // Arguments are double-quoted and each double quote, dollar sign and backtick gets a
        // backslash, so the SSID Home "$x" is sent as "Home \"\$x\"" and the password p`w as
        // "p\`w".
        assertEquals(Arrays.asList("mkdir /cache", "mount -t tmpfs -o size=1M,mode=0755 tmpfs /cache",
                "/usr/local/network/wpa-connect.sh \"Home \\\"\\$x\\\"\" \"p\\`w\"", "umount /cache", "cat /cache/test"),
                mounted);
    }

    /**
     * Returns the command lines the box recorded while one call ran, by slicing off those received
     * before it; blockingFirst makes the call finish first, and received() returns a copy, so the
     * slice is not changed by later commands.
     */
    private List<String> sent(java.util.function.Supplier<io.reactivex.Observable<Boolean>> call) {
        int before = box.received().size();
        call.get().blockingFirst();
        List<String> received = box.received();
        return received.subList(before, received.size());
    }
}
