package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import databinding.ActivitySplashBinding;
import pelmevia.weblong.BR;
import pelmevia.weblong.R;
import splash.SplashViewModel;

/**
 * Finds activity_splash's views and shows the progress bar while viewModel.loading is true.
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding {
  // Flag 0x1: viewModel.loading changed; 0x2: viewModel set; invalidateAll sets every flag.

  public ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root) {
    // One observed field, slot 0, which holds the loading LiveData.
    super(bindingComponent, root, 1, root.findViewById(R.id.progressBar));
    // The layout tag has served the mapper; the binding is kept on the root instead.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(SplashViewModel viewModel) {
    this.mViewModel = viewModel;
    rebindViewModel(0x2L);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A LiveData change arrives on slot 0 with fieldId BR._all; any other fieldId is ignored.
    if (localFieldId == 0 && fieldId == BR._all) {
      markDirty(0x1L);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = takeDirtyFlags();
    SplashViewModel viewModel = mViewModel;
    // 0x7 covers both flags, so either a new view model or a loading change reruns this block.
    if ((dirtyFlags & 0x7L) != 0) {
      LiveData<Boolean> loading = viewModel != null ? viewModel.getLoading() : null;
      // The registration is refreshed here, so a replaced view model's LiveData is the one
      // observed.
      updateLiveDataRegistration(0, loading);
      // A null view model, LiveData or value counts as not loading, so the bar is hidden.
      boolean showLoading = loading != null && Boolean.TRUE.equals(loading.getValue());
      progressBar.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }
  }
}
