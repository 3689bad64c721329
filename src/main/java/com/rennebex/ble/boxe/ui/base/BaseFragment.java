/*
 * Shared fragment base that creates a view model through a subclass factory and turns its LiveData
 * signals into UI effects: closing the activity, toasts, snackbars and a loading dialog. The view
 * model is made in onCreate and observed in onActivityCreated, so getViewModel returns null before
 * onCreate and createViewModel must not depend on the view.
 */
package com.rennebex.ble.boxe.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseFragment<V extends BaseViewModel> extends Fragment {

    private ProgressDialog mLoadingProgressDialog;

    private V mViewModel;

    public V getViewModel() {
        return mViewModel;
    }

    /**
     * Called once in each onCreate; the subclass shown returns a fragment-scoped instance from
     * ViewModelProviders, so the same view model survives configuration changes.
     */
    public abstract V createViewModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = createViewModel();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are tied to the view's lifecycle, so a recreated view does not add a second set.
        mViewModel.CloseActivityLiveData.observe(getViewLifecycleOwner(), finish -> {
            if (finish)
                getActivity().finish();
        });

        mViewModel.ToastLiveData.observe(getViewLifecycleOwner(), stringID -> Toast.makeText(getContext(), stringID, Toast.LENGTH_SHORT).show());
        mViewModel.SnackBarLiveData.observe(getViewLifecycleOwner(), stringID -> {
            if (getActivity() != null && stringID != null)
                Snackbar.make(getActivity().findViewById(android.R.id.content), stringID, Snackbar.LENGTH_LONG).show();
        });
        mViewModel.ShowProgressDialogLiveData.observe(getViewLifecycleOwner(), pair -> {
            // When first is true, a dialog is shown with the text of string resource id second;
            // when it is false, the dialog is dismissed and second, which may be null, is not
            // read.
            if (pair.first) {
                showLoadingDialog(getResources().getString(pair.second));
            } else {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Each call builds a new cancelable dialog and replaces the stored reference.
     */
    public void showLoadingDialog(String message) {
        mLoadingProgressDialog = new ProgressDialog(getActivity());
        mLoadingProgressDialog.setMessage(message);
        mLoadingProgressDialog.setCancelable(true);
        mLoadingProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // The isShowing check makes repeated hide signals do nothing.
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.cancel();
            mLoadingProgressDialog.dismiss();
        }
    }
}
