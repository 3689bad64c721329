/*
 * Fills and clears the view fields of the menu fragment for ButterKnife. The constructor looks up
 * each view by id in the inflated layout and assigns it, and unbind drops the references again. It
 * keeps the fragment only between those two calls, so unbind works once per binding.
 */
package com.rennebex.ble.boxe.ui.device.menu;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class BleMenuFragment_ViewBinding implements Unbinder {
  private BleMenuFragment target;

  @UiThread
  public BleMenuFragment_ViewBinding(BleMenuFragment target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field name is used to describe the failure if the id is
    // missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRelativeLayoutAutoOffTimeout = Utils.findRequiredViewAsType(source, R.id.rl_auto_off_timeout, "field 'mRelativeLayoutAutoOffTimeout'", RelativeLayout.class);
    target.mRelativeLayoutEthernetIP = Utils.findRequiredViewAsType(source, R.id.rl_ethernet_ip, "field 'mRelativeLayoutEthernetIP'", RelativeLayout.class);
    target.mRelativeLayoutWifiIP = Utils.findRequiredViewAsType(source, R.id.rl_wifi_ip, "field 'mRelativeLayoutWifiIP'", RelativeLayout.class);
    target.mRelativeLayoutMode = Utils.findRequiredViewAsType(source, R.id.rl_mode, "field 'mRelativeLayoutMode'", RelativeLayout.class);
    target.mRelativeLayoutStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'mRelativeLayoutStatus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleMenuFragment target = this.target;
    // A second unbind call fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released after the fragment's view is destroyed while
    // the fragment itself lives on.
    target.mToolbar = null;
    target.mRelativeLayoutAutoOffTimeout = null;
    target.mRelativeLayoutEthernetIP = null;
    target.mRelativeLayoutWifiIP = null;
    target.mRelativeLayoutMode = null;
    target.mRelativeLayoutStatus = null;
  }
}
