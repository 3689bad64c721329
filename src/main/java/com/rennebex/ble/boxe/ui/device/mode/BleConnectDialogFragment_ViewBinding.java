/*
 * Looks up the password field in the dialog's views for ButterKnife and clears it again on unbind,
 * which may happen only once per binding.
 */
package com.rennebex.ble.boxe.ui.device.mode;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennebex.ble.boxe.R;

public class BleConnectDialogFragment_ViewBinding implements Unbinder {
  private BleConnectDialogFragment target;

  @UiThread
  public BleConnectDialogFragment_ViewBinding(BleConnectDialogFragment target, View source) {
    this.target = target;

    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEditTextPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleConnectDialogFragment target = this.target;
    // Reached on a repeated unbind, after the target reference was dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextPassword = null;
  }
}
