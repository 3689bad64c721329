/*
 * Fills the fragment's toolbar and list fields from an inflated view, and clears them again on
 * unbind.
 */
package com.rennebex.ble.boxe.ui.device.timeout;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class BleTimeoutFragment_ViewBinding implements Unbinder {

    private BleTimeoutFragment target;

    @UiThread
    public BleTimeoutFragment_ViewBinding(BleTimeoutFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_ble_timeout, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BleTimeoutFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mListView = null;
    }
}
