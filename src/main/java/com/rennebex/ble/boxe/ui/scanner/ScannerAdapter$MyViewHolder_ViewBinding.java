/*
 * Fills the scanner row holder's five view fields from an inflated row; unbind clears them again
 * so the holder no longer references those views.
 */
package com.rennebex.ble.boxe.ui.scanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class ScannerAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private ScannerAdapter.MyViewHolder target;

    @UiThread
    public ScannerAdapter$MyViewHolder_ViewBinding(ScannerAdapter.MyViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the given type; the quoted
        // text names the field in that error.
        target.imgRssi = Utils.findRequiredViewAsType(source, R.id.img_rssi, "field 'imgRssi'", ImageView.class);
        target.deviceRssi = Utils.findRequiredViewAsType(source, R.id.device_rssi, "field 'deviceRssi'", TextView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.deviceAddress = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'deviceAddress'", TextView.class);
        target.deviceBonded = Utils.findRequiredViewAsType(source, R.id.device_bonded, "field 'deviceBonded'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScannerAdapter.MyViewHolder target = this.target;
        // Unbinding twice throws instead of passing silently, and target is cleared before the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgRssi = null;
        target.deviceRssi = null;
        target.deviceName = null;
        target.deviceAddress = null;
        target.deviceBonded = null;
    }
}
