/*
 * Shows the device settings menu: a toolbar titled with the connected device's name and five rows
 * that each open a settings screen on top of this one. The view model supplies the title and the
 * category list. ButterKnife fills the view fields when the view is created, so listeners are
 * attached only after binding. Each row pushes its screen onto the back stack, and the toolbar's
 * back arrow goes through the activity's back handling to pop it again.
 */
package com.rennebex.ble.boxe.ui.device.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.base.BaseFragment;
import com.rennebex.ble.boxe.ui.device.change_ethernet_ip.BleChangeEthernetIPFragment;
import com.rennebex.ble.boxe.ui.device.change_wifi_ip.BleChangeWifiIPFragment;
import com.rennebex.ble.boxe.ui.device.mode.BleModeFragment;
import com.rennebex.ble.boxe.ui.device.status.BleStatusFragment;
import com.rennebex.ble.boxe.ui.device.timeout.BleTimeoutFragment;

public class BleMenuFragment extends BaseFragment<BleMenuViewModel> {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rl_auto_off_timeout)
    RelativeLayout mRelativeLayoutAutoOffTimeout;
    @BindView(R.id.rl_ethernet_ip)
    RelativeLayout mRelativeLayoutEthernetIP;
    @BindView(R.id.rl_wifi_ip)
    RelativeLayout mRelativeLayoutWifiIP;
    @BindView(R.id.rl_mode)
    RelativeLayout mRelativeLayoutMode;
    @BindView(R.id.rl_status)
    RelativeLayout mRelativeLayoutStatus;
    private BleMenuAdapter mAdapter;

    @Override
    public BleMenuViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BleMenuViewModel.class);
    }

    public static BleMenuFragment newInstance() {
        BleMenuFragment fragment = new BleMenuFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built from the view model's category list once per fragment instance, in
        // onCreate rather than each time the view is created.
        mAdapter = new BleMenuAdapter(getViewModel().getCategoriesList());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_ble_device, container, false);
        // Must run before setToolbar and the listeners below, which all read the bound fields.
        ButterKnife.bind(this, mView);

        setToolbar();
        mRelativeLayoutAutoOffTimeout.setOnClickListener(v -> showFragment(BleTimeoutFragment.newInstance()));
        mRelativeLayoutEthernetIP.setOnClickListener(v -> showFragment(BleChangeEthernetIPFragment.newInstance()));
        mRelativeLayoutWifiIP.setOnClickListener(v -> showFragment(BleChangeWifiIPFragment.newInstance()));
        mRelativeLayoutMode.setOnClickListener(v -> showFragment(BleModeFragment.newInstance()));
        mRelativeLayoutStatus.setOnClickListener(v -> showFragment(BleStatusFragment.newInstance()));

        return mView;
    }

    /**
     * Adds the screen into the container rather than replacing its content, so this menu stays
     * underneath. The transaction is recorded on the back stack with no name, so one back press
     * undoes it.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();

        mFragmentTransaction.add(R.id.container, fragment);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }


    private void setToolbar() {
        // The title comes from whichever link the view model finds connected: USB first, else BLE,
        // else an empty string.
        mToolbar.setTitle(getViewModel().getDeviceName());
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        mToolbar.inflateMenu(R.menu.empty);
    }


    /**
     * Closes the host activity only when the view model reports a USB connection; otherwise
     * nothing happens.
     */
    public void detachUsbDevice() {
        if (getViewModel().isUsbDeviceConnected()) {
            getActivity().finish();
        }
    }
}
