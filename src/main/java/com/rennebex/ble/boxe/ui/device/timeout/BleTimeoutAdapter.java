/*
 * Backs a ListView of timeout choices with one radio button per row, each labelled from its item's
 * string resource. The list and the checked position are both set from outside, and each setter
 * redraws the whole list. A row is checked only when its index equals the stored position.
 */
package com.rennebex.ble.boxe.ui.device.timeout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.rennebex.ble.boxe.R;

import java.util.ArrayList;
import java.util.List;

public class BleTimeoutAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy; it starts empty, so getCount returns 0 before
     * any data arrives.
     */
    private List<BleTimeoutViewModel.TimeoutItem> mTimeoutItemList = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is checked until a real position is set.
     */
    private int mCheckedPosition = -1;

    public void updateDataList(List<BleTimeoutViewModel.TimeoutItem> timeoutItemList) {
        mTimeoutItemList = timeoutItemList;
        notifyDataSetChanged();
    }

    public void setCheckedItem(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTimeoutItemList.size();
    }

    @Override
    public BleTimeoutViewModel.TimeoutItem getItem(int position) {
        return mTimeoutItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when none can be recycled; its holder is kept in the view's tag
        // so later binds skip the lookup.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.adapter_ble_device_timeout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BleTimeoutViewModel.TimeoutItem item = mTimeoutItemList.get(position);
        viewHolder.radioButton.setText(item.resId);
        // Set on every bind, so a recycled row never keeps the check mark of the row it showed
        // before.
        viewHolder.radioButton.setChecked(mCheckedPosition == position);
        return convertView;
    }

    private class ViewHolder {

        RadioButton radioButton;

        public ViewHolder(View view) {
            this.radioButton = view.findViewById(R.id.tv_name);
        }
    }
}
