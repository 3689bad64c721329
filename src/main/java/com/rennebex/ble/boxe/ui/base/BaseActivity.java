/*
 * Common activity base that adds nothing to AppCompatActivity; onCreate only forwards to the
 * superclass.
 */
package com.rennebex.ble.boxe.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
}
