/*
 * Shows the device status screen: onCreateView inflates the layout, binds the views and sets up
 * the toolbar, then onActivityCreated observes the view model's status LiveData and writes each
 * field into its TextView. Empty strings become blanks or "unknown", booleans become fixed labels,
 * and a zero auto-off timeout reads as "never".
 */
package com.rennebex.ble.boxe.ui.device.status;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.base.BaseFragment;

public class BleStatusFragment extends BaseFragment<BleStatusViewModel> {

    @BindView(R.id.toolbar)            Toolbar   mToolbar;
    @BindView(R.id.tv_build_opxboxe_date)  TextView  mTextViewBuildOPXBOXeDate;
    @BindView(R.id.tv_pan_status)      TextView  mTextViewPANStatus;
    @BindView(R.id.tv_auto_off) TextView  mTextViewAutoOff;
    @BindView(R.id.tv_ethernet_status) TextView  mTextViewEthernetStatus;
    @BindView(R.id.tv_ethernet_ip_address) TextView  mTextViewEthernetIpAddress;
    @BindView(R.id.tv_mode)               TextView  mTextViewMode;
    @BindView(R.id.tv_mode_name)               TextView  mTextViewModeName;
    @BindView(R.id.tv_mode_ip)               TextView  mTextViewModeIp;

    @Override
    public BleStatusViewModel createViewModel() {
        // Scoped to this fragment, so the same view model and its one status request outlive a
        // recreated view.
        return ViewModelProviders.of(this).get(BleStatusViewModel.class);
    }

    public static BleStatusFragment newInstance() {
        BleStatusFragment fragment = new BleStatusFragment();
        Bundle args = new Bundle();
        // An empty argument bundle; the fragment reads no arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_device_status, container,false);
        // Binding has to come before setToolbar, which uses mToolbar.
        ButterKnife.bind(this,view);
        setToolbar();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observing with the view lifecycle as owner, so a recreated view adds no duplicate.
        getViewModel().liveDataStatus.observe(getViewLifecycleOwner(),status -> {
            mTextViewBuildOPXBOXeDate.setText((!TextUtils.isEmpty(status.buildDate)) ? status.buildDate : "");
            mTextViewPANStatus.setText((status.isPANEnabled) ? "connected" : "not connected");
            // For example offTimeOut 15 shows "after 15 minutes" and 0 shows "never"; the number
            // is formatted with the default locale.
            mTextViewAutoOff.setText((status.offTimeOut != 0) ? String.format("after %d minutes",status.offTimeOut) : "never");
            mTextViewEthernetStatus.setText((status.isEthConnected) ? "Up" : "Down");
            mTextViewEthernetIpAddress.setText((!TextUtils.isEmpty(status.connectedEthIP)) ? status.connectedEthIP : "unknown");
            mTextViewMode.setText((status.isAPEnabled) ? "Access point" : "Client");
            // An empty or null IP or name shows as blank text, while the Ethernet IP falls back to
            // "unknown".
            mTextViewModeIp.setText((!TextUtils.isEmpty(status.connectedIP)) ? status.connectedIP : "");
            mTextViewModeName.setText((!TextUtils.isEmpty(status.connectedName)) ? status.connectedName : "");
        });
    }

    private void setToolbar() {
        mToolbar.setTitle(R.string.ble_device_item_status);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        mToolbar.inflateMenu(R.menu.empty);
    }
}
