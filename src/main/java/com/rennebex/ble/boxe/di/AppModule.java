/*
 * Provides the application Context of the bound App as a singleton for modules that need a
 * Context.
 */
package com.rennebex.ble.boxe.di;

import android.content.Context;

import com.rennebex.ble.boxe.App;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    @Provides
    @Singleton
    Context provideContext(App application) {
        return application.getApplicationContext();
    }
}
