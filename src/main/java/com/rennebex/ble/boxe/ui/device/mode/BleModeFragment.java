/*
 * Lets the user switch the device between AP and WPA mode and, in WPA mode, pick a device from a
 * list to connect to with a password. The radio buttons push the chosen mode to the view model.
 * Two LiveData streams from the view model drive the checked button, the connected-name line and
 * the device list. Tapping a list entry opens the password dialog, whose result returns through
 * onActivityResult and calls connectToDevice with the name and password.
 */
package com.rennebex.ble.boxe.ui.device.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.model.Mode;
import com.rennebex.ble.boxe.ui.base.BaseFragment;

public class BleModeFragment extends BaseFragment<BleModeViewModel> {

    /**
     * Request code given to the password dialog and checked when its result arrives.
     */
    private static final int REQUEST_BLE_CONNECT = 110;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rb_ap)
    RadioButton mRadioButtonAP;
    @BindView(R.id.rb_wpa)
    RadioButton mRadioButtonWPA;
    /**
     * Shared by both radio buttons; only a button becoming checked counts, so the uncheck event of
     * the other button is ignored. Checking AP passes true to setMode, checking WPA passes false.
     */
    private CompoundButton.OnCheckedChangeListener modeListener = (buttonView, isChecked) -> {
        boolean mAPChecked = buttonView.equals(mRadioButtonAP) && isChecked;
        boolean mWPAChecked = buttonView.equals(mRadioButtonWPA) && isChecked;

        if (mAPChecked) {
            getViewModel().setMode(true);
        }
        if (mWPAChecked) {
            getViewModel().setMode(false);
        }
    };
    @BindView(R.id.ll_connected_data)
    LinearLayout mLinearLayoutConnectedData;
    @BindView(R.id.tv_connected_data)
    TextView mTextViewConnectedData;
    @BindView(R.id.lv_devices)
    ListView mListViewDevices;

    @Override
    public BleModeViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BleModeViewModel.class);
    }

    public static BleModeFragment newInstance() {
        BleModeFragment fragment = new BleModeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = mInflater.inflate(R.layout.fragment_ble_device_mode, container, false);
        // Binding must happen before setToolbar and the listener setup, which use the bound
        // fields.
        ButterKnife.bind(this, mView);

        setToolbar();

        mListViewDevices.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is the ArrayAdapter set by the WPA data observer, so the item at the
            // tapped position is taken as the device name.
            String name = (String) mListViewDevices.getAdapter().getItem(position);
            showBleConnectDialog(name);
        });

        mRadioButtonAP.setOnCheckedChangeListener(modeListener);
        mRadioButtonWPA.setOnCheckedChangeListener(modeListener);

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers are bound to the view lifecycle.
        getViewModel().liveDataAPMode.observe(getViewLifecycleOwner(), mode -> {

            // Listeners are removed while the observed mode is applied, so checking a button here
            // does not call setMode and send the same mode straight back to the view model.
            mRadioButtonAP.setOnCheckedChangeListener(null);
            mRadioButtonWPA.setOnCheckedChangeListener(null);

            if (mode.equals(Mode.AP)) {
                mRadioButtonAP.setChecked(true);
            }
            if (mode.equals(Mode.WPA)) {
                mRadioButtonWPA.setChecked(true);
            }

            mRadioButtonAP.setOnCheckedChangeListener(modeListener);
            mRadioButtonWPA.setOnCheckedChangeListener(modeListener);

            // The connected-device line shows only in WPA mode; for AP it is removed from the
            // layout.
            mLinearLayoutConnectedData.setVisibility(mode.equals(Mode.WPA) ? View.VISIBLE : View.GONE);
        });

        getViewModel().liveDataWPAData.observe(getViewLifecycleOwner(), data -> {
            mTextViewConnectedData.setText(data.connectedName + "(" + data.connectedIP + ")");
            // A new adapter replaces the old one on each update, so the list shows the latest
            // device array.
            mListViewDevices.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, data.deviceArray));
        });
    }

    private void showBleConnectDialog(String deviceName) {
        BleConnectDialogFragment mDialog = BleConnectDialogFragment.newInstance(deviceName);
        // Registering this fragment as target is what lets the dialog call onActivityResult here.
        mDialog.setTargetFragment(this, REQUEST_BLE_CONNECT);
        mDialog.show(getFragmentManager(), BleConnectDialogFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a confirmed result from the password dialog starts a connection; other request
        // codes and results pass through untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BLE_CONNECT) {
            String name = data.getStringExtra(BleConnectDialogFragment.EXTRA_NAME);
            String password = data.getStringExtra(BleConnectDialogFragment.EXTRA_PASSWORD);
            getViewModel().connectToDevice(name, password);
        }
    }

    private void setToolbar() {
        // Unlike the menu screen, the title is a fixed string resource rather than the device
        // name.
        mToolbar.setTitle(R.string.ble_device_item_ap_mode);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        mToolbar.inflateMenu(R.menu.empty);
    }
}
