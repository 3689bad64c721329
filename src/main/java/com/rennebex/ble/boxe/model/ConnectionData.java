package com.rennebex.ble.boxe.model;

/**
 * ConnectionData
 * Class describes the object for the data of connection:
 * STATUS - current device status
 *
 */
public class ConnectionData {

    public enum STATUS {
        CONNECTED,
        DISCONNECTED,
        ERROR
    }

    /**
     * Left null until set; there is no default status.
     */
    public STATUS status;

}
