/*
 * Shows the timeout choices in a list and sends a tapped choice to the view model, which performs
 * the change. Two LiveData values from the view model drive the adapter: the list sets the rows
 * and the position sets the checked radio button. Views are bound in onCreateView before the
 * toolbar and list are used.
 */
package com.rennebex.ble.boxe.ui.device.timeout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.base.BaseFragment;

public class BleTimeoutFragment extends BaseFragment<BleTimeoutViewModel> {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lv_ble_timeout)
    ListView mListView;

    private BleTimeoutAdapter mBleTimeoutAdapter;

    @Override
    public BleTimeoutViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BleTimeoutViewModel.class);
    }

    public static BleTimeoutFragment newInstance() {
        BleTimeoutFragment fragment = new BleTimeoutFragment();
        Bundle args = new Bundle();
        // The arguments are an empty Bundle; nothing is read from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_device_timeout, container, false);
        // Must run before setToolbar and the list setup, since it fills mToolbar and mListView.
        ButterKnife.bind(this, view);
        setToolbar();

        mBleTimeoutAdapter = new BleTimeoutAdapter();
        mListView.setAdapter(mBleTimeoutAdapter);
        // The clicked row's item goes to the view model; the check mark moves only when the view
        // model later emits a new position.
        mListView.setOnItemClickListener((parent, view1, position, id) ->
                getViewModel().setTimeout(mBleTimeoutAdapter.getItem(position)));

        getViewModel().liveDataTimeoutList.observe(getViewLifecycleOwner(), list -> mBleTimeoutAdapter.updateDataList(list));
        // Observing with the view lifecycle as owner, so a new view replaces its observer.
        getViewModel().liveDataCurrentTimeoutPosition.observe(getViewLifecycleOwner(), timeoutPosition -> mBleTimeoutAdapter.setCheckedItem(timeoutPosition));

        return view;
    }

    private void setToolbar() {
        mToolbar.setTitle(R.string.ble_device_item_timeout);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow behaves like the system back key for the hosting activity.
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        mToolbar.inflateMenu(R.menu.empty);
    }
}
