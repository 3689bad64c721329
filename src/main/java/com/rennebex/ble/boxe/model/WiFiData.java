package com.rennebex.ble.boxe.model;

/**
 * WiFiData
 * Class describes the object for the data of network:
 * AP mode flag;
 * Type - types (Static/DHCP);
 * IP;
 * Subnet mask;
 * Gateway;
 */
public class WiFiData {

    public enum Type {
        DHCP,
        STATIC
    }

    /**
     * The AP mode flag is kept beside the addressing fields, which may be null for DHCP.
     */
    public final boolean isAPMode;
    public final Type type;
    public final String ipAddress;
    public final String subnetMask;
    public final String gateway;

    /**
     * Values are stored as given, with no checks.
     */
    public WiFiData(boolean isAPMode, Type type, String ipAddress, String subnetMask, String gateway) {
        this.isAPMode = isAPMode;
        this.type = type;
        this.ipAddress = ipAddress;
        this.subnetMask = subnetMask;
        this.gateway = gateway;
    }
}
