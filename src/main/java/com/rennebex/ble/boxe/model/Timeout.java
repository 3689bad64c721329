/*
 * Plain holder pairing an int off timeout with a boolean allow-never-off flag, with no logic.
 */
package com.rennebex.ble.boxe.model;

public class Timeout {

    public int offTimeOut;
    public boolean isAllowNeverOff;
}
