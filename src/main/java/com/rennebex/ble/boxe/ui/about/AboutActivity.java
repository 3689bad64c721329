/*
 * Hosts AboutFragment in the shared container layout, adding it only when there is no saved state,
 * since on recreation the FragmentManager restores the earlier fragment and a second add would
 * duplicate it.
 */
package com.rennebex.ble.boxe.ui.about;

import android.os.Bundle;

import com.rennebex.ble.boxe.R;
import com.rennebex.ble.boxe.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AboutFragment.newInstance())
                    .commit();
        }
    }
}
