/*
 * Shows a device's Wi-Fi IP settings and lets the user edit them: a spinner chooses static or
 * DHCP, and three fields hold the address, subnet mask and gateway. Data comes from the view
 * model's liveDataWifiData. The observer in onActivityCreated refills the spinner and selects the
 * stored type, and the spinner's listener then enables the fields and copies the stored values
 * into them. The toolbar's done action reads the spinner position and the fields, checks them, and
 * passes them to setNewIPSettings. onCreateView must run first, because it binds the views and
 * creates mTypeAdapter.
 */
package com.rennebex.ble.boxe.ui.device.change_wifi_ip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.model.WiFiData;
import com.rennebex.ble.boxe.ui.base.BaseFragment;

public class BleChangeWifiIPFragment extends BaseFragment<BleChangeWifiIPViewModel> {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.spinner_type)
  AppCompatSpinner mSpinnerType;

  @BindView(R.id.et_ip_address)
  EditText mEditTextIpAddress;

  @BindView(R.id.et_subnet_mask)
  EditText mEditTextSubnetMask;

  @BindView(R.id.ll_gateway)
  LinearLayout mLinearLayoutGateway;

  @BindView(R.id.et_gateway)
  EditText mEditTextGateway;

  /**
   * Holds the spinner labels, and the position is the type: position 0 is always static, and
   * position 1 is DHCP, which exists only outside AP mode. The same mapping is used when
   * selecting, enabling fields and saving.
   */
  private ArrayAdapter<String> mTypeAdapter;

  @Override
  public BleChangeWifiIPViewModel createViewModel() {
    return ViewModelProviders.of(this).get(BleChangeWifiIPViewModel.class);
  }

  /**
   * The argument bundle is empty, and nothing in the fragment reads it.
   */
  public static BleChangeWifiIPFragment newInstance() {

    BleChangeWifiIPFragment fragment = new BleChangeWifiIPFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_ble_device_change_wifi_ip, container, false);
    ButterKnife.bind(this, view);
    setToolbar();

    // The adapter starts empty, so the spinner shows nothing until the first data emission fills
    // it.
    mTypeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
    mTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSpinnerType.setAdapter(mTypeAdapter);
    mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only position 0 (static) makes the fields editable, and choosing DHCP disables them.
        setManualViews(i == 0);

        WiFiData wiFiData = getViewModel().liveDataWifiData.getValue();
        if (wiFiData != null) {
          mEditTextIpAddress.setText(wiFiData.ipAddress != null ? wiFiData.ipAddress : "");
          mEditTextSubnetMask.setText(wiFiData.subnetMask != null ? wiFiData.subnetMask : "");
          // The gateway row is hidden in AP mode, which matches the done action not requiring a
          // gateway there.
          mLinearLayoutGateway.setVisibility(wiFiData.isAPMode ? View.GONE : View.VISIBLE);
          mEditTextGateway.setText(wiFiData.gateway != null ? wiFiData.gateway : "");
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    return view;
  }

  private void setManualViews(boolean enabled) {
    mEditTextIpAddress.setEnabled(enabled);
    mEditTextSubnetMask.setEnabled(enabled);
    mEditTextGateway.setEnabled(enabled);
    // The soft keyboard is hidden on every selection, including the one caused by loading the
    // data.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    getViewModel().liveDataWifiData.observe(getViewLifecycleOwner(), wiFiData -> {
      // Each emission replaces the entries.
      mTypeAdapter.clear();
      mTypeAdapter.add(getString(R.string.ethernet_type_static));

      // In AP mode the spinner has one entry, so static is the only choice.
      if (!wiFiData.isAPMode) {
        mTypeAdapter.add(getString(R.string.ethernet_type_dhcp));
      }

      // DHCP selects position 1 and any other type selects position 0; the spinner's listener then
      // fills the fields.
      mSpinnerType.setSelection(wiFiData.type.equals(WiFiData.Type.DHCP) ? 1 : 0);
    });
  }

  private void setToolbar() {
    mToolbar.setTitle(R.string.ble_device_item_wifi_ip);
    mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    mToolbar.inflateMenu(R.menu.done);
    mToolbar.setOnMenuItemClickListener(item -> {
      if (item.getItemId() == R.id.action_done) {
        // Nothing to apply until the data has loaded.
        WiFiData wiFiData = getViewModel().liveDataWifiData.getValue();
        if (wiFiData == null) {
          return true;
        }
        // AP mode comes from the loaded data, not from anything the user can change on this
        // screen.
        boolean isAPMode = wiFiData.isAPMode;
        WiFiData.Type type = mSpinnerType.getSelectedItemPosition() == 0 ? WiFiData.Type.STATIC : WiFiData.Type.DHCP;

        // For DHCP the field contents are ignored and null address values are sent.
        if (type.equals(WiFiData.Type.DHCP)) {
          getViewModel().setNewIPSettings(isAPMode, WiFiData.Type.DHCP, null, null, null);
          return true;
        } else {
          String ipAddress = mEditTextIpAddress.getText().toString();
          String subnetMask = mEditTextSubnetMask.getText().toString();
          String gateway = mEditTextGateway.getText().toString();

          // Checks run in order and stop at the first empty field, so only one error shows at a
          // time; returning true still consumes the click.
          if (TextUtils.isEmpty(ipAddress)) {
            mEditTextIpAddress.setError("Is not empty");
            return true;
          }

          if (TextUtils.isEmpty(subnetMask)) {
            mEditTextSubnetMask.setError("Is not empty");
            return true;
          }

          // In AP mode an empty gateway passes and is sent as an empty string.
          if (TextUtils.isEmpty(gateway) && !isAPMode) {
            mEditTextGateway.setError("Is not empty");
            return true;
          }

          getViewModel().setNewIPSettings(isAPMode, WiFiData.Type.STATIC, ipAddress, subnetMask, gateway);
          return true;
        }
      }
      // Returning false leaves menu items other than done unhandled.
      return false;
    });
  }


}
