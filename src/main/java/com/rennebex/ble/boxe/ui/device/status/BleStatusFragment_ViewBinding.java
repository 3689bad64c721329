/*
 * Connects BleStatusFragment's annotated fields to views. The constructor looks up each id in the
 * given root view and assigns the view to the target, and unbind later nulls them all so the
 * fragment holds no views after its view is gone. Each instance binds one target once and can be
 * unbound only once.
 */
package com.rennebex.ble.boxe.ui.device.status;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class BleStatusFragment_ViewBinding implements Unbinder {
  private BleStatusFragment target;

  @UiThread
  public BleStatusFragment_ViewBinding(BleStatusFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has another type, and the quoted field
    // name goes into that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextViewBuildOPXBOXeDate = Utils.findRequiredViewAsType(source, R.id.tv_build_opxboxe_date, "field 'mTextViewBuildOPXBOXeDate'", TextView.class);
    target.mTextViewPANStatus = Utils.findRequiredViewAsType(source, R.id.tv_pan_status, "field 'mTextViewPANStatus'", TextView.class);
    target.mTextViewAutoOff = Utils.findRequiredViewAsType(source, R.id.tv_auto_off, "field 'mTextViewAutoOff'", TextView.class);
    target.mTextViewEthernetStatus = Utils.findRequiredViewAsType(source, R.id.tv_ethernet_status, "field 'mTextViewEthernetStatus'", TextView.class);
    target.mTextViewEthernetIpAddress = Utils.findRequiredViewAsType(source, R.id.tv_ethernet_ip_address, "field 'mTextViewEthernetIpAddress'", TextView.class);
    target.mTextViewMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTextViewMode'", TextView.class);
    target.mTextViewModeName = Utils.findRequiredViewAsType(source, R.id.tv_mode_name, "field 'mTextViewModeName'", TextView.class);
    target.mTextViewModeIp = Utils.findRequiredViewAsType(source, R.id.tv_mode_ip, "field 'mTextViewModeIp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleStatusFragment target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer keeps the fragment.
    this.target = null;

    target.mToolbar = null;
    target.mTextViewBuildOPXBOXeDate = null;
    target.mTextViewPANStatus = null;
    target.mTextViewAutoOff = null;
    target.mTextViewEthernetStatus = null;
    target.mTextViewEthernetIpAddress = null;
    target.mTextViewMode = null;
    target.mTextViewModeName = null;
    target.mTextViewModeIp = null;
  }
}
