/*
 * Holds the splash layout's single progress bar and its SplashViewModel for data binding.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;

import splash.SplashViewModel;

/**
 * Binding of activity_splash: the progress bar follows the view model's loading.
 */
public abstract class ActivitySplashBinding extends LayoutBinding<SplashViewModel> {
  public final ProgressBar progressBar;

  protected SplashViewModel mViewModel;

  protected ActivitySplashBinding(Object component, View root, int localFieldCount,
      ProgressBar progressBar) {
    super(component, root, localFieldCount);
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(SplashViewModel viewModel);

  public SplashViewModel getViewModel() {
    return mViewModel;
  }
}
