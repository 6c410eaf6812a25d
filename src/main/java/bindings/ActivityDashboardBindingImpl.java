package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import databinding.ActivityDashboardBinding;
import drawer.DashboardViewModel;
import pelmevia.weblong.R;

/**
 * Finds activity_dashboard's views. The layout binds no expressions, so only the view model is
 * kept.
 */
public class ActivityDashboardBindingImpl extends ActivityDashboardBinding {
  public ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 0 observed fields: no LiveData or observable change ever triggers a rebind here.
    super(bindingComponent, root, 0,
        root.findViewById(R.id.content_frame),
        (DrawerLayout) root,
        root.findViewById(R.id.nvView),
        new AppBar(root.findViewById(R.id.toolbar)));
    // The layout tag has served the mapper; the binding is kept on the root instead.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(DashboardViewModel viewModel) {
    this.mViewModel = viewModel;
    // Bit 0x1 is the only flag, since the view model is the only input.
    rebindViewModel(0x1L);
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared with nothing to apply, because no view reads the view model.
    takeDirtyFlags();
  }
}
