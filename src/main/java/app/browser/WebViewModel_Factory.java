/*
 * Builds a WebViewModel from four injected providers and asks each provider for a value on every
 * get call, so each get returns a new model. Because the model's constructor registers it with the
 * screenshot helper, whenever the same helper comes back, the newest model becomes its progress
 * listener.
 */
package app.browser;

import android.content.Context;

import preferences.SharedPreferenceManager;

import javax.inject.Provider;

import pelmevia.weblong.helpers.ScreenShotHelper;

import loader.LoaderHelper;

public final class WebViewModel_Factory implements Provider<WebViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<LoaderHelper> loaderHelperProvider;

  public final Provider<ScreenShotHelper> screenShotHelperProvider;

  public final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public WebViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoaderHelper> loaderHelperProvider,
      Provider<ScreenShotHelper> screenShotHelperProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.contextProvider = contextProvider;
    this.loaderHelperProvider = loaderHelperProvider;
    this.screenShotHelperProvider = screenShotHelperProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  @Override
  public WebViewModel get() {
    // The arguments are resolved in constructor order: context, loader helper, screenshot helper,
    // preferences.
    return new WebViewModel(contextProvider.get(), loaderHelperProvider.get(), screenShotHelperProvider.get(), sharedPreferenceManagerProvider.get());
  }
}
