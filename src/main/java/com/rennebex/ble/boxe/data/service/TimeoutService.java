/*
 * Reads and writes the box's auto-shutdown timeout through shell commands sent via the base data
 * manager. getTimeoutList also sets isAllowNeverOff when the build stamp sorts after a fixed
 * stamp. setTimeout writes the new value, then stops and starts the box manager, all in one batch.
 */
package com.rennebex.ble.boxe.data.service;

import com.rennebex.ble.boxe.data.Request;
import com.rennebex.ble.boxe.data.ble.BleDataManager;
import com.rennebex.ble.boxe.data.usb.UsbDataManager;
import com.rennebex.ble.boxe.model.Timeout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TimeoutService extends BaseService {
    private final String BUILD_DATE = "cat /lib/firmware/build-date.txt";
    private final String MANAGER_STOP = "/etc/init.d/boxManager stop";
    private final String MANAGER_START = "/etc/init.d/boxManager start";
    private final String SET_TIMEOUT = "echo %d > /usr/local/box-manager/etc/autoshutdown-timeout.conf";
    private final String GET_TIMEOUT = "cat /usr/local/box-manager/etc/autoshutdown-timeout.conf";

    public TimeoutService(UsbDataManager usbDataManager, BleDataManager bleDataManager) {
        super(usbDataManager, bleDataManager);
    }

    public Observable<Timeout> getTimeoutList() {
        List<String> command = new ArrayList<>();
        command.add(BUILD_DATE);
        command.add(GET_TIMEOUT);

        return getDataManager().request(command).switchMap(requests -> {
            Timeout timeout = new Timeout();
            timeout.isAllowNeverOff = findRequest(requests, BUILD_DATE).getResponseString().replace("\n", "")
                    .compareTo("20171218_140917") > 0;
            // The config file must hold a bare integer. Text such as 30 followed by a newline
            // parses to 30, and anything else makes the stream fail.
            timeout.offTimeOut = Integer.valueOf(findRequest(requests, GET_TIMEOUT).getResponseString().replace("\n", ""));
            return Observable.just(timeout);
        });
    }

    public Observable<Boolean> setTimeout(int value) {
        List<String> command = new ArrayList<>();
        // The formatted string is kept because findRequest needs this exact command text to find
        // the write's result later.
        String timeOut = String.format(SET_TIMEOUT, value);
        command.add(timeOut);
        command.add(MANAGER_STOP);
        command.add(MANAGER_START);

        return getDataManager().request(command).switchMap(requests -> {
            // Only the write's status decides the result; the stop and start commands are not
            // checked.
            if (findRequest(requests, timeOut).getStatus().equals(Request.Status.READ))
                return Observable.just(true);
            return Observable.just(false);
        });
    }
}
