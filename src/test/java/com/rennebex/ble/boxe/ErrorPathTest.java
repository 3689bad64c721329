/*
 * Each test drives a misbehaving Box through Driver and waits for the "Error" text. It then checks
 * through box.received how far the request got before it stopped.
 */
package com.rennebex.ble.boxe;

import static com.rennebex.ble.boxe.Driver.findText;
import static com.rennebex.ble.boxe.Driver.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.rennebex.ble.boxe.box.Box;
import com.rennebex.ble.boxe.ui.device.DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A box that answers wrongly ends a screen's request in the error snackbar. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathTest {

    @Test
    public void bleAnswerWithWrongChecksum() {
        Box box = new Box().corruptsAnswers();
        DeviceActivity device = Driver.connectBle(box);
        Driver.open(device, R.id.rl_status);
        waitFor(() -> findText(device, "Error") != null);
        // The first command the box received is the build-date read that the status screen starts
        // with.
        assertEquals("cat /lib/firmware/build-date.txt", box.received().get(0));
    }

    @Test
    public void usbBoxThatDoesNotAcknowledgeTheTurn() {
        Box box = new Box().refusesTurns();
        DeviceActivity device = Driver.connectUsb(box, "BOXe USB");
        Driver.open(device, R.id.rl_auto_off_timeout);
        waitFor(() -> findText(device, "Error") != null);
        // The refused turn ends the request before any command reaches the box, and turns() counts
        // the single attempt.
        assertEquals(0, box.received().size());
        assertEquals(1, box.turns());
    }

    @Test
    public void wifiDoneAfterAFailedLoadSendsNothing() {
        Box box = new Box().corruptsAnswers();
        DeviceActivity device = Driver.connectBle(box);
        View screen = Driver.open(device, R.id.rl_wifi_ip);
        waitFor(() -> findText(device, "Error") != null);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        Driver.idle();
        // Only the failed load's command reached the box; pressing Done after the error adds
        // nothing.
        assertEquals(1, box.received().size());
    }
}
