/*
 * Connects the fragment's annotated view fields to views in its inflated layout, and clears them
 * again. ButterKnife.bind in onCreateView leads to this constructor, which looks up each id in
 * source, checks its type and stores it on the fragment. unbind reverses this, and it works only
 * once per binding.
 */
package com.rennebex.ble.boxe.ui.device.change_wifi_ip;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class BleChangeWifiIPFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null only between construction and the first unbind; unbind uses it to detect a
   * repeated call.
   */
  private BleChangeWifiIPFragment target;

  @UiThread
  public BleChangeWifiIPFragment_ViewBinding(BleChangeWifiIPFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws when the id is missing or the view has a different
    // type, so a layout change fails at bind time rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSpinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'mSpinnerType'", AppCompatSpinner.class);
    target.mEditTextIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'mEditTextIpAddress'", EditText.class);
    target.mEditTextSubnetMask = Utils.findRequiredViewAsType(source, R.id.et_subnet_mask, "field 'mEditTextSubnetMask'", EditText.class);
    target.mLinearLayoutGateway = Utils.findRequiredViewAsType(source, R.id.ll_gateway, "field 'mLinearLayoutGateway'", LinearLayout.class);
    target.mEditTextGateway = Utils.findRequiredViewAsType(source, R.id.et_gateway, "field 'mEditTextGateway'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleChangeWifiIPFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree.
    target.mToolbar = null;
    target.mSpinnerType = null;
    target.mEditTextIpAddress = null;
    target.mEditTextSubnetMask = null;
    target.mLinearLayoutGateway = null;
    target.mEditTextGateway = null;
  }
}
