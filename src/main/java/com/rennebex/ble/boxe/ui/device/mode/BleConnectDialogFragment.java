/*
 * Asks for a password for a named device and returns the name and password to the fragment that
 * opened it. The name travels in the arguments bundle from newInstance to the title and back out
 * in the result. Views are bound once the dialog is shown. The button handlers are replaced in
 * onResume, so the result goes to the target fragment's onActivityResult with RESULT_OK before the
 * dialog closes. Cancel just dismisses and sends no result.
 */
package com.rennebex.ble.boxe.ui.device.mode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennebex.ble.boxe.R;

public class BleConnectDialogFragment extends DialogFragment {

    /**
     * The TAG used to identify the fragment
     */
    public static final String TAG = BleConnectDialogFragment.class.getName();

    /**
     * Keys under which the result intent carries the device name and the typed password.
     */
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    private static final String ARG_NAME = "ARG_NAME";
    private Unbinder mUnBinder;
    @BindView(R.id.et_password)
    EditText mEditTextPassword;


    public static BleConnectDialogFragment newInstance(String name) {
        BleConnectDialogFragment mDialog = new BleConnectDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        mDialog.setArguments(args);
        return mDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String deviceName = getArguments().getString(ARG_NAME);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(deviceName);
        builder.setView(R.layout.dialog_ble_connect);
        // No listeners here: the buttons get handlers once the dialog is showing, when the button
        // views can be fetched.
        builder.setPositiveButton(getString(R.string.connect), null);
        builder.setNegativeButton(R.string.cancel, null);
        Dialog dialog = builder.create();
        // Only the buttons or the back key close the dialog; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds against the dialog rather than a fragment view, since the layout is set on the
        // AlertDialog builder.
        mUnBinder = ButterKnife.bind(this, getDialog());
    }

    @Override
    public void onResume() {
        super.onResume();

        final AlertDialog mAlertDialog = (AlertDialog) getDialog();
        Button positiveButton = mAlertDialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener((View v) -> {

            Intent returnIntent = new Intent();
            returnIntent.putExtra(EXTRA_NAME, getArguments().getString(ARG_NAME));
            returnIntent.putExtra(EXTRA_PASSWORD, mEditTextPassword.getText().toString());
            // Requires a target fragment set by the caller; the target receives the request code
            // it was registered with.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
            getDialog().dismiss();
        });


        Button negativeButton = mAlertDialog.getButton(Dialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener((View v) -> getDialog().dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
    }


}
