/*
 * Gives the dependency graph the Context that AppModule.provideContext makes from the App. get
 * takes the App from its provider and passes it, with the module, to the static proxy. The proxy
 * turns a null result into a NullPointerException carrying the Dagger message. create builds the
 * factory from the same two inputs as the constructor.
 */
package com.rennebex.ble.boxe.di;

import android.content.Context;

import com.rennebex.ble.boxe.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the application Context; the component wraps it in a scoped provider.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvideContextFactory(AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideInstance(module, applicationProvider);
  }

  public static Context provideInstance(AppModule module, Provider<App> applicationProvider) {
    return proxyProvideContext(module, applicationProvider.get());
  }

  public static AppModule_ProvideContextFactory create(
      AppModule module, Provider<App> applicationProvider) {
    return new AppModule_ProvideContextFactory(module, applicationProvider);
  }

  public static Context proxyProvideContext(AppModule instance, App application) {
    return Preconditions.checkNotNull(
        instance.provideContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
