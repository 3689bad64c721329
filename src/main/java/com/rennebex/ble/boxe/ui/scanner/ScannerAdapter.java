/*
 * Renders scan results in a RecyclerView, one row per ScanResult, showing name, address, bond
 * state and signal strength. setScanResultList replaces the whole list at once. Taps reach a
 * listener registered from outside as row positions, which it can map back to results with
 * getItemAtPosition.
 */
package com.rennebex.ble.boxe.ui.scanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.R;

import java.util.ArrayList;
import java.util.List;

public class ScannerAdapter extends RecyclerView.Adapter<ScannerAdapter.MyViewHolder> {

    /**
     * Holds the caller's list, not a copy; it starts empty, so the count is 0 until results
     * arrive.
     */
    private List<ScanResult> data = new ArrayList<>();
    private OnConnectClickListener onConnectClickListener;

    void setScanResultList(List<ScanResult> scanResults) {
        this.data = scanResults;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_bluetooth_scanner, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        ScanResult result = data.get(i);
        BluetoothDevice bluetoothDevice = result.getDevice();

        if (bluetoothDevice.getName() != null) {
            myViewHolder.deviceName.setText(bluetoothDevice.getName());
        }

        if (bluetoothDevice.getAddress() != null) {
            myViewHolder.deviceAddress.setText(bluetoothDevice.getAddress());
        }

        updateBondedStateComponents(myViewHolder, result);
        updateRssiComponents(myViewHolder, result);
        // The position is captured at bind time, and setOnConnectClickListener must have been
        // called before any row can be tapped.
        myViewHolder.itemView.setOnClickListener(view -> onConnectClickListener.onConnectClicked(view, i));
    }

    private void updateBondedStateComponents(MyViewHolder myViewHolder, ScanResult result) {
        int bondState = result.getDevice().getBondState();
        // BOND_NONE hides the label, which matters for recycled rows that last showed a bonded
        // device; any other unlisted value leaves the label unchanged.
        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                myViewHolder.deviceBonded.setVisibility(View.INVISIBLE);
                break;
            case BluetoothDevice.BOND_BONDING:
                myViewHolder.deviceBonded.setText("BONDING");
                myViewHolder.deviceBonded.setVisibility(View.VISIBLE);
                break;
            case BluetoothDevice.BOND_BONDED:
                myViewHolder.deviceBonded.setText("BONDED");
                myViewHolder.deviceBonded.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void updateRssiComponents(MyViewHolder myViewHolder, ScanResult result) {
        int rssi = result.getRssi();

        // Shows the raw value; for example, -72 becomes "-72 dBm".
        myViewHolder.deviceRssi.setText(String.format("%s dBm", String.valueOf(rssi)));
        // Picks one of five icons by threshold: -100 or below gives 0, -90 gives 1, -75 gives 2,
        // -60 gives 3, and -55 or above gives 4.
        if (rssi <= -100) {
            myViewHolder.imgRssi.setImageResource(R.drawable.signal_indicator_0);
        } else if (rssi < -85) {
            myViewHolder.imgRssi.setImageResource(R.drawable.signal_indicator_1);
        } else if (rssi < -70) {
            myViewHolder.imgRssi.setImageResource(R.drawable.signal_indicator_2);
        } else if (rssi < -55) {
            myViewHolder.imgRssi.setImageResource(R.drawable.signal_indicator_3);
        } else {
            myViewHolder.imgRssi.setImageResource(R.drawable.signal_indicator_4);
        }
    }

    /**
     * Used with the position from the click listener to reach the tapped result.
     */
    ScanResult getItemAtPosition(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they must not be private.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_rssi)
        ImageView imgRssi;
        @BindView(R.id.device_rssi)
        TextView deviceRssi;
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.device_address)
        TextView deviceAddress;
        @BindView(R.id.device_bonded)
        TextView deviceBonded;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped row view and its adapter position as it was at bind time.
     */
    public interface OnConnectClickListener {
        void onConnectClicked(View view, int position);
    }

    public void setOnConnectClickListener(OnConnectClickListener onConnectClickListener) {
        this.onConnectClickListener = onConnectClickListener;
    }
}
