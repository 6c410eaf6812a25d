package app.browser;

import android.content.Context;

import preferences.SharedPreferenceManager;

import e8.a_2;

import pelmevia.weblong.helpers.ScreenShotHelper;

import loader.LoaderHelper;

/**
 * Builds a WebViewModel from four providers, passed in the same order as the WebViewModel
 * constructor parameters.
 */
public final class WebViewModel_Factory implements a_2 {
  public final a_2<Context> contextProvider;

  public final a_2<LoaderHelper> loaderHelperProvider;

  public final a_2<ScreenShotHelper> screenShotHelperProvider;

  public final a_2<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public WebViewModel_Factory(a_2<Context> contextProvider,
      a_2<LoaderHelper> loaderHelperProvider,
      a_2<ScreenShotHelper> screenShotHelperProvider,
      a_2<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.contextProvider = contextProvider;
    this.loaderHelperProvider = loaderHelperProvider;
    this.screenShotHelperProvider = screenShotHelperProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  @Override
  public Object get() {
    // Each call fetches values from the providers and returns a new WebViewModel, so this factory
    // never hands out the same instance twice.
    return new WebViewModel(contextProvider.get(), loaderHelperProvider.get(), screenShotHelperProvider.get(), sharedPreferenceManagerProvider.get());
  }
}
