/*
 * Screen for viewing and changing a device's Ethernet IP settings. The view model loads the
 * current NetworkData, and its observer fills a two-entry type spinner and selects the matching
 * entry. That selection fires the spinner listener, which enables or disables the three address
 * fields and copies the loaded values into them. The toolbar's done action reads the spinner
 * position, validates the fields for the static type and passes the settings to setNewIPSettings.
 * Spinner positions carry the meaning throughout: 0 is static and 1 is DHCP.
 */
package com.rennebex.ble.boxe.ui.device.change_ethernet_ip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.model.NetworkData;
import com.rennebex.ble.boxe.ui.base.BaseFragment;

import static com.rennebex.ble.boxe.model.NetworkData.Type.DHCP;
import static com.rennebex.ble.boxe.model.NetworkData.Type.STATIC;

public class BleChangeEthernetIPFragment extends BaseFragment<BleChangeEthernetIPViewModel> {

    /**
     * Filled only by the NetworkData observer, so it stays empty until the first value arrives.
     */
    private ArrayAdapter<String> mTypeAdapter;

    @Override
    public BleChangeEthernetIPViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BleChangeEthernetIPViewModel.class);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.spinner_type)
    AppCompatSpinner mSpinnerType;
    @BindView(R.id.et_ip_address)
    EditText mEditTextIpAddress;
    @BindView(R.id.et_subnet_mask)
    EditText mEditTextSubnetMask;
    @BindView(R.id.et_gateway)
    EditText mEditTextGateway;

    public BleChangeEthernetIPFragment() {
    }

    /**
     * Attaches an empty argument bundle; no arguments are read.
     */
    public static BleChangeEthernetIPFragment newInstance() {
        BleChangeEthernetIPFragment fragment = new BleChangeEthernetIPFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_device_change_ethernet_ip, container, false);
        // Binds the annotated view fields to views in the inflated layout; the code below uses
        // them.
        ButterKnife.bind(this, view);

        setToolbar();

        // Created empty because its entries are added when the view model emits.
        mTypeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        mTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(mTypeAdapter);

        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the static type, which needs manual input
                setManualViews(i == 0);
                // The fields are refilled with the loaded values on every selection, so switching
                // type discards anything typed; null parts become empty text.
                NetworkData networkData = getViewModel().liveDataNetworkData.getValue();
                if (networkData != null) {
                    mEditTextIpAddress.setText(networkData.ipAddress != null ? networkData.ipAddress : "");
                    mEditTextSubnetMask.setText(networkData.subnetMask != null ? networkData.subnetMask : "");
                    mEditTextGateway.setText(networkData.gateway != null ? networkData.gateway : "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return view;
    }

    private void setManualViews(boolean isStatic) {
        mEditTextIpAddress.setEnabled(isStatic);
        mEditTextSubnetMask.setEnabled(isStatic);
        mEditTextGateway.setEnabled(isStatic);
        // Asks the window to keep the soft keyboard hidden when it gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getViewModel().liveDataNetworkData.observe(getViewLifecycleOwner(), networkData -> {
            // The order must match the position checks: index 0 is static and index 1 is DHCP.
            // Each emission replaces both.
            mTypeAdapter.clear();
            mTypeAdapter.add(getString(R.string.ethernet_type_static));
            mTypeAdapter.add(getString(R.string.ethernet_type_dhcp));
            // Example: a DHCP value selects position 1, which disables the fields; any other type
            // selects 0, which enables them.
            mSpinnerType.setSelection(networkData.type.equals(DHCP) ? 1 : 0);
        });
    }

    private void setToolbar() {
        mToolbar.setTitle(R.string.ble_device_item_ethernet_ip);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        mToolbar.inflateMenu(R.menu.done);
        // Returning true marks the done item as handled, even when validation stops the request;
        // other items return false.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_done) {
                NetworkData.Type type = mSpinnerType.getSelectedItemPosition() == 0 ? STATIC : DHCP;
                if (type.equals(DHCP)) {
                    // DHCP sends null addresses because the fields are not used for that type.
                    getViewModel().setNewIPSettings(DHCP, null, null, null);
                } else {
                    String ip = mEditTextIpAddress.getText().toString();
                    String sub = mEditTextSubnetMask.getText().toString();
                    String gate = mEditTextGateway.getText().toString();
                    // The fields are checked in the order IP, subnet, gateway, and only the first
                    // empty one gets an error; for example, a filled IP with an empty subnet marks
                    // the subnet and sends nothing.
                    if (TextUtils.isEmpty(ip)) {
                        mEditTextIpAddress.setError("Is not empty");
                        return true;
                    }
                    if (TextUtils.isEmpty(sub)) {
                        mEditTextSubnetMask.setError("Is not empty");
                        return true;
                    }
                    if (TextUtils.isEmpty(gate)) {
                        mEditTextGateway.setError("Is not empty");
                        return true;
                    }
                    getViewModel().setNewIPSettings(STATIC, ip, sub, gate);
                }
                return true;
            }
            return false;
        });

    }
}
