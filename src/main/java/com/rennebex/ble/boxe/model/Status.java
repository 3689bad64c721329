package com.rennebex.ble.boxe.model;

/**
 * Status
 * Class describes the object for the data of device info:
 * isAPEnabled;
 * isPANEnabled;
 * isEthConnected;
 * connectedIP;
 * connectedEthIP;
 * connectedName;
 * buildDate;
 * offTimeOut;
 */
public class Status {

    /**
     * Plain mutable fields filled by the caller; nothing here sets defaults.
     */
    public boolean isAPEnabled;
    public boolean isPANEnabled;
    public boolean isEthConnected;
    public String connectedIP;
    public String connectedEthIP;
    public String connectedName;

    public String buildDate;
    /**
     * Zero unless assigned.
     */
    public int offTimeOut;

}
