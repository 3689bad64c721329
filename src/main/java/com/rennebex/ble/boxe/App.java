/*
 * Builds the Dagger AppComponent once in onCreate and holds it in a static field, so getComponent
 * returns null if called before the Application is created.
 */
package com.rennebex.ble.boxe;

import android.app.Application;

import com.rennebex.ble.boxe.di.AppComponent;
import com.rennebex.ble.boxe.di.DaggerAppComponent;

public class App extends Application {

    private static AppComponent sAppComponent;

    public static AppComponent getComponent() {
        return sAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppComponent = DaggerAppComponent.builder().application(this).build();
    }
}
