/*
 * Holds a connected name, a connected IP and a device array, all set once in the constructor; the
 * array reference is kept as given, not copied.
 */
package com.rennebex.ble.boxe.model;

public class WPAData {

    public final String connectedName;
    public final String connectedIP;
    public final String[] deviceArray;

    public WPAData(String connectedName, String connectedIP, String[] deviceArray) {
        this.connectedName = connectedName;
        this.connectedIP = connectedIP;
        this.deviceArray = deviceArray;
    }
}
