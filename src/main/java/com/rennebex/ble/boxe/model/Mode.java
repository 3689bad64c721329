/*
 * Lists two modes, AP and WPA; nothing here attaches behaviour to either value.
 */
package com.rennebex.ble.boxe.model;

public enum Mode {
    AP,
    WPA
}
