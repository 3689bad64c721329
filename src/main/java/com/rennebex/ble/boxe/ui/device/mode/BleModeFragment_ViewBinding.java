/*
 * Fills the six view fields of the mode fragment from its inflated layout for ButterKnife and
 * clears them on unbind. The fragment reference is held only until unbind, so a second unbind is
 * rejected.
 */
package com.rennebex.ble.boxe.ui.device.mode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class BleModeFragment_ViewBinding implements Unbinder {
  private BleModeFragment target;

  @UiThread
  public BleModeFragment_ViewBinding(BleModeFragment target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if its id is absent or the view is not
    // of the expected class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRadioButtonAP = Utils.findRequiredViewAsType(source, R.id.rb_ap, "field 'mRadioButtonAP'", RadioButton.class);
    target.mRadioButtonWPA = Utils.findRequiredViewAsType(source, R.id.rb_wpa, "field 'mRadioButtonWPA'", RadioButton.class);
    target.mLinearLayoutConnectedData = Utils.findRequiredViewAsType(source, R.id.ll_connected_data, "field 'mLinearLayoutConnectedData'", LinearLayout.class);
    target.mTextViewConnectedData = Utils.findRequiredViewAsType(source, R.id.tv_connected_data, "field 'mTextViewConnectedData'", TextView.class);
    target.mListViewDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'mListViewDevices'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the guard above catches any later
    // call.
    this.target = null;

    // Clearing every field lets the old views go once the fragment's view is destroyed; the
    // fragment must bind again before using them.
    target.mToolbar = null;
    target.mRadioButtonAP = null;
    target.mRadioButtonWPA = null;
    target.mLinearLayoutConnectedData = null;
    target.mTextViewConnectedData = null;
    target.mListViewDevices = null;
  }
}
