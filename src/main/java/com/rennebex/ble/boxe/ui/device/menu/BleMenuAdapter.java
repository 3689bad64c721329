/*
 * Feeds a list of menu categories into an AdapterView, showing each entry's string resource in one
 * inflated row. Recycled rows are reused through a holder stored in the row's tag. The list is
 * held by reference, so changes to it show up here.
 */
package com.rennebex.ble.boxe.ui.device.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.device.menu.BleMenuViewModel.BleCategory;

import java.util.List;

public class BleMenuAdapter extends BaseAdapter {

    private List<BleCategory> mBleCategoryList;

    public BleMenuAdapter(List<BleMenuViewModel.BleCategory> bleDeviceItems) {
        this.mBleCategoryList = bleDeviceItems;
    }

    @Override
    public int getCount() {
        return mBleCategoryList.size();
    }

    @Override
    public BleCategory getItem(int position) {
        return mBleCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder mViewHolder = null;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in its tag, set in this branch when it was first made.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ble_device, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);

        }
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        BleCategory bleCategory = mBleCategoryList.get(position);
        // resTextId is a string resource id, so the int overload of setText looks up the text
        // rather than printing the number.
        mViewHolder.itemName.setText(bleCategory.resTextId);

        return convertView;
    }
    private class ViewHolder {
        TextView itemName;
        public ViewHolder(View view) {
            itemName = view.findViewById(R.id.tv_name);
        }
    }
}
