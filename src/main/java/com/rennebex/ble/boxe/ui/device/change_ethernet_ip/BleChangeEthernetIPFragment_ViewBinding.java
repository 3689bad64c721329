/*
 * Connects BleChangeEthernetIPFragment's five view fields to views found by id in the inflated
 * layout, and clears them again on unbind. ButterKnife.bind in the fragment reaches this
 * constructor.
 */
package com.rennebex.ble.boxe.ui.device.change_ethernet_ip;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class BleChangeEthernetIPFragment_ViewBinding implements Unbinder {
  private BleChangeEthernetIPFragment target;

  @UiThread
  public BleChangeEthernetIPFragment_ViewBinding(BleChangeEthernetIPFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted field
    // name appears in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSpinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'mSpinnerType'", AppCompatSpinner.class);
    target.mEditTextIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'mEditTextIpAddress'", EditText.class);
    target.mEditTextSubnetMask = Utils.findRequiredViewAsType(source, R.id.et_subnet_mask, "field 'mEditTextSubnetMask'", EditText.class);
    target.mEditTextGateway = Utils.findRequiredViewAsType(source, R.id.et_gateway, "field 'mEditTextGateway'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleChangeEthernetIPFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so they are not held after
    // the view is gone.
    target.mToolbar = null;
    target.mSpinnerType = null;
    target.mEditTextIpAddress = null;
    target.mEditTextSubnetMask = null;
    target.mEditTextGateway = null;
  }
}
