/*
 * Opens each device screen over BLE against a Box whose answer calls map command strings to
 * outputs. Each test checks what the screen shows and, through box.received, the exact strings the
 * screen sends back. Small helpers read view text, build list rows, press the toolbar's Done
 * action and fetch the newest command received.
 */
package com.rennebex.ble.boxe;

import static com.rennebex.ble.boxe.Driver.findText;
import static com.rennebex.ble.boxe.Driver.idle;
import static com.rennebex.ble.boxe.Driver.waitFor;
import static com.rennebex.ble.boxe.Driver.waitForProgress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.rennebex.ble.boxe.box.Box;
import com.rennebex.ble.boxe.ui.device.DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Each device screen opened from the menu, over BLE, against outputs set on the box. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * These strings serve as answer keys and are compared whole in the asserts, so they must match
     * the app's commands character for character.
     */
    static final String BUILD_DATE = "cat /lib/firmware/build-date.txt";
    static final String GET_TIMEOUT = "cat /usr/local/box-manager/etc/autoshutdown-timeout.conf";
    static final String HOSTAPD = "/etc/init.d/hostapd status";
    static final String ETH_INTERFACE = "awk -f /usr/local/network/readInterfaces.awk /etc/network/interfaces device=eth0";
    static final String WIFI_INTERFACE = "awk -f /usr/local/network/readInterfaces.awk /etc/network/interfaces device=wlan0";
    static final String WIFI_ADDR = "ifconfig wlan0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'";
    static final String WIFI_MASK = "ifconfig wlan0 | grep 'Mask' | cut -d: -f4 | awk '{print $1}'";
    static final String WIFI_ROUTE = "ip route show wlan0 | cut -d: -f4 | awk '{print $3}'";
    static final String WPA_STATUS = "wpa_cli status";
    static final String WPA_LIST = "/usr/local/network/wpa-show.sh";
    /**
     * Ends in a space because the mode argument is appended, as in SWITCH + "lan-dhcp".
     */
    static final String SWITCH = "/usr/local/network/network-switch.sh ";

    @Test
    public void timeoutListsChoicesChecksCurrentAndWritesTapped() {
        Box box = new Box().answer(BUILD_DATE, "20200101_000000\n").answer(GET_TIMEOUT, "30\n");
        DeviceActivity device = Driver.connectBle(box);
        ListView list = Driver.open(device, R.id.rl_auto_off_timeout).findViewById(R.id.lv_ble_timeout);
        // A build date after the cut-off gives eight choices, with "never" last at position 7.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("never", row(list, 7).getText().toString());
        assertTrue(row(list, 4).isChecked());
        // The value 30 read from the file checks the row at position 4, labelled "30 minutes".
        assertEquals("30 minutes", row(list, 4).getText().toString());

        // The count is taken before the tap, so subList picks exactly the three commands the tap
        // causes: write 60, stop boxManager, start boxManager, in that order.
        int sent = box.received().size();
        list.performItemClick(null, 5, 5);
        waitFor(() -> findText(device, "Applied successfully") != null);
        assertEquals(Arrays.asList("echo 60 > /usr/local/box-manager/etc/autoshutdown-timeout.conf",
                "/etc/init.d/boxManager stop", "/etc/init.d/boxManager start"),
                box.received().subList(sent, sent + 3));
        assertTrue(row(list, 5).isChecked());
        // The check moves from row 4 to the tapped row 5.
        assertTrue(!row(list, 4).isChecked());
    }

    @Test
    public void timeoutOffersNeverOnlyAfterTheCutOff() {
        Box box = new Box().answer(BUILD_DATE, "20170101_000000\n").answer(GET_TIMEOUT, "30\n");
        ListView list = Driver.open(Driver.connectBle(box), R.id.rl_auto_off_timeout).findViewById(R.id.lv_ble_timeout);
        // With the older date "never" is absent, leaving seven rows that end at "2 hours".
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("2 hours", row(list, 6).getText().toString());
    }

    @Test
    public void ethernetShowsStaticChecksFieldsAndAppliesStaticOrDhcp() {
        // Three space-separated fields in the interface answer select Static and fill address,
        // mask and gateway in that order.
        Box box = new Box().answer(ETH_INTERFACE, "192.0.2.20 255.255.255.0 192.0.2.1\n");
        DeviceActivity device = Driver.connectBle(box);
        View screen = Driver.open(device, R.id.rl_ethernet_ip);
        Spinner type = screen.findViewById(R.id.spinner_type);
        assertEquals("Static", type.getSelectedItem());
        assertEquals("192.0.2.20", text(screen, R.id.et_ip_address));
        assertEquals("255.255.255.0", text(screen, R.id.et_subnet_mask));
        assertEquals("192.0.2.1", text(screen, R.id.et_gateway));

        int sent = box.received().size();
        EditText gateway = screen.findViewById(R.id.et_gateway);
        gateway.setText("");
        done(screen);
        // An empty gateway sets an error on the field, and Done sends nothing, as the unchanged
        // count shows.
        assertNotNull(gateway.getError());
        assertEquals(sent, box.received().size());

        gateway.setText("192.0.2.1");
        done(screen);
        waitForProgress();
        // With all fields valid, Done sends lan-static with each value in single quotes, in
        // address, mask, gateway order.
        assertEquals(SWITCH + "lan-static '192.0.2.20' '255.255.255.0' '192.0.2.1'", last(box));

        type.setSelection(1);
        // Selecting position 1 makes Done send lan-dhcp with no values; the idle lets the new
        // selection reach the screen first.
        idle();
        done(screen);
        waitForProgress();
        assertEquals(SWITCH + "lan-dhcp", last(box));
    }

    @Test
    public void wifiInApModeIsStaticWithoutGateway() {
        // A running hostapd puts the screen in access-point mode, where a two-field interface
        // answer is enough.
        Box box = new Box().answer(HOSTAPD, "hostapd is running...\n")
                .answer(WIFI_INTERFACE, "192.0.2.1 255.255.255.0\n");
        DeviceActivity device = Driver.connectBle(box);
        View screen = Driver.open(device, R.id.rl_wifi_ip);
        Spinner type = screen.findViewById(R.id.spinner_type);
        // In that mode the type spinner offers Static alone and the gateway row is hidden.
        assertEquals(1, type.getCount());
        assertEquals("Static", type.getSelectedItem());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_gateway).getVisibility());

        done(screen);
        waitForProgress();
        // Done then sends wifi-ap with only the address and mask, each quoted.
        assertEquals(SWITCH + "wifi-ap '192.0.2.1' '255.255.255.0'", last(box));
    }

    @Test
    public void wifiInWpaModeWithDhcpShowsLiveAddressing() {
        // An interface answer of dhcp selects DHCP. The fields are then filled from the live
        // ifconfig and ip route answers instead of the interfaces file.
        Box box = new Box().answer(WIFI_INTERFACE, "dhcp\n").answer(WIFI_ADDR, "192.0.2.30\n")
                .answer(WIFI_MASK, "255.255.255.0\n").answer(WIFI_ROUTE, "192.0.2.254\n");
        View screen = Driver.open(Driver.connectBle(box), R.id.rl_wifi_ip);
        assertEquals("DHCP", ((Spinner) screen.findViewById(R.id.spinner_type)).getSelectedItem());
        // Unlike access-point mode, the gateway row stays visible here.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_gateway).getVisibility());
        assertEquals("192.0.2.30", text(screen, R.id.et_ip_address));
        assertEquals("255.255.255.0", text(screen, R.id.et_subnet_mask));
        assertEquals("192.0.2.254", text(screen, R.id.et_gateway));
    }

    @Test
    public void modeShowsWpaNetworksJoinsOneAndSwitchesToAp() {
        Box box = new Box().answer(BUILD_DATE, "20200101_000000\n")
                .answer(WPA_STATUS, "bssid=02:00:00:00:00:01\nssid=HomeNet\nip_address=192.0.2.30\n")
                .answer(WPA_LIST, "HomeNet\nCafé\n");
        DeviceActivity device = Driver.connectBle(box);
        View screen = Driver.open(device, R.id.rl_mode);
        // The connected line is the wpa_cli ssid followed by its ip_address in parentheses.
        // waitFor is used since the line may be filled after open returns.
        waitFor(() -> "HomeNet(192.0.2.30)".equals(text(screen, R.id.tv_connected_data)));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_wpa)).isChecked());
        ListView networks = screen.findViewById(R.id.lv_devices);
        // The two rows are the two lines of the wpa-show answer.
        assertEquals(2, networks.getAdapter().getCount());

        // a name that is longer in bytes than in chars
        networks.performItemClick(null, 1, 1);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForProgress();
        // Name and password go to wpa-connect in double quotes, with the non-ASCII name unchanged.
        assertEquals("/usr/local/network/wpa-connect.sh \"Café\" \"secret\"", last(box));

        screen.findViewById(R.id.rb_ap).performClick();
        // Choosing AP hides the connected-data block and sends the bare wifi-ap switch.
        waitFor(() -> screen.findViewById(R.id.ll_connected_data).getVisibility() == View.GONE);
        assertEquals(SWITCH + "wifi-ap", last(box));

        // leaving the screen ends its 20 s refresh
        device.onBackPressed();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // A next task time of zero means the main looper has nothing queued once sixty simulated
        // seconds have passed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void modeSwitchOnOldFirmwareMountsTheCacheAroundTheScript() {
        Box box = new Box().answer(BUILD_DATE, "20190101_000000\n");
        View screen = Driver.open(Driver.connectBle(box), R.id.rl_mode);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_connected_data).getVisibility());
        screen.findViewById(R.id.rb_ap).performClick();
        waitFor(() -> screen.findViewById(R.id.ll_connected_data).getVisibility() == View.GONE);
        List<String> received = box.received();
        // On this firmware the switch script is wrapped in cache handling. A 1M tmpfs is mounted
        // on /cache before the script, then unmounted, and then /cache/test is read; these are the
        // last five commands.
        assertEquals(Arrays.asList("mkdir /cache", "mount -t tmpfs -o size=1M,mode=0755 tmpfs /cache",
                SWITCH + "wifi-ap", "umount /cache", "cat /cache/test"),
                received.subList(received.size() - 5, received.size()));
    }

    @Test
    public void statusShowsWhatTheBoxAnswered() {
        // Each answer feeds one status field. The eth0 address answer has no trailing newline and
        // is still shown as given.
        Box box = new Box().answer(BUILD_DATE, "20200101_000000\n")
                .answer("/usr/lib/opkg/alternatives/ps -ewwo pid,args | grep [p]an", "1234 /usr/bin/pand\n")
                .answer("cat /sys/class/net/eth0/operstate", "up\n")
                .answer("ifconfig eth0 | grep 'inet addr' | cut -d: -f2 | awk '{print $1}'", "192.0.2.20")
                .answer(GET_TIMEOUT, "15\n")
                .answer(WPA_STATUS, "bssid=02:00:00:00:00:01\nssid=HomeNet\nip_address=192.0.2.30\n");
        View screen = Driver.open(Driver.connectBle(box), R.id.rl_status);
        assertEquals("20200101_000000", text(screen, R.id.tv_build_opxboxe_date));
        // The process line shows as "connected", operstate "up" as "Up", and timeout 15 as "after
        // 15 minutes". The wpa_cli answer shows as Client mode with its ssid and address.
        assertEquals("connected", text(screen, R.id.tv_pan_status));
        assertEquals("after 15 minutes", text(screen, R.id.tv_auto_off));
        assertEquals("Up", text(screen, R.id.tv_ethernet_status));
        assertEquals("192.0.2.20", text(screen, R.id.tv_ethernet_ip_address));
        assertEquals("Client", text(screen, R.id.tv_mode));
        assertEquals("HomeNet", text(screen, R.id.tv_mode_name));
        assertEquals("192.0.2.30", text(screen, R.id.tv_mode_ip));
    }

    private static RadioButton row(ListView list, int position) {
        // The row view is built from the adapter rather than taken from the list's children, so
        // any position can be read whether or not it is laid out.
        return (RadioButton) list.getAdapter().getView(position, null, list);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void done(View screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
    }

    /**
     * Returns the newest command the box received; with none received, the get throws.
     */
    private static String last(Box box) {
        List<String> received = box.received();
        return received.get(received.size() - 1);
    }
}
