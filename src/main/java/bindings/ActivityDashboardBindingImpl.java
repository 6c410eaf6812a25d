package bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import databinding.ActivityDashboardBinding;
import drawer.DashboardViewModel;
import pelmevia.weblong.BR;
import pelmevia.weblong.R;

/**
 * Finds activity_dashboard's views. The layout binds no expressions, so only the view model is
 * kept.
 */
public class ActivityDashboardBindingImpl extends ActivityDashboardBinding {
  private long mDirtyFlags = -1;

  public ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (FrameLayout) root.findViewById(R.id.content_frame),
        (DrawerLayout) root,
        (NavigationView) root.findViewById(R.id.nvView),
        new AppBar((Toolbar) root.findViewById(R.id.toolbar)));
    // The layout tag has served the mapper; the binding is kept on the root instead.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((DashboardViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(DashboardViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
