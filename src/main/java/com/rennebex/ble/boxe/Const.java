/*
 * Holds shared constants: a string prefix, two integer request codes and two thread-label strings.
 */
package com.rennebex.ble.boxe;

public class Const {

    public  static final String BOXE_PREFIX = "OPX-BOXe";
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int REQUEST_LOCATION_CODE = 10;
    public String UI_THREAD = "UI_THREAD";
    public String IO_THREAD = "IO_THREAD";
}
