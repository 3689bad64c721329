package com.rennebex.ble.boxe.model;

/**
 * NetworkData
 * Class describes the object for the data of network:
 * Type - types (Static/DHCP);
 * IP;
 * Subnet mask;
 * Gateway;
 */
public class NetworkData {

    public enum Type {
        DHCP,
        STATIC
    }

    /**
     * Null is allowed for the address fields when the type is DHCP.
     */
    public final Type type;
    public final String ipAddress;
    public final String subnetMask;
    public final String gateway;

    /**
     * Stores the values as given, with no validation of address format.
     */
    public NetworkData(Type type, String ipAddress, String subnetMask, String gateway) {
        this.type = type;
        this.ipAddress = ipAddress;
        this.subnetMask = subnetMask;
        this.gateway = gateway;
    }
}
