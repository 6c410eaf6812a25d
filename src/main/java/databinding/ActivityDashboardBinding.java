/*
 * Holds the dashboard layout's views for data binding: the drawer, the frame that screens are
 * placed in, the navigation view, and the app bar. The app bar's Toolbar is reached through the
 * nested AppBar holder as toolbar.toolbar.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import drawer.DashboardViewModel;

/**
 * Binding of activity_dashboard: the drawer, the app bar's toolbar, content_frame and the
 * navigation view.
 */
public abstract class ActivityDashboardBinding extends LayoutBinding<DashboardViewModel> {
  public final FrameLayout contentFrame;

  public final DrawerLayout drawerLayout;

  public final NavigationView nvView;

  public final AppBar toolbar;

  protected DashboardViewModel mViewModel;

  /**
   * The base class starts with every dirty flag set, so the first executeBindings binds
   * everything.
   */
  protected ActivityDashboardBinding(Object component, View root, int localFieldCount,
      FrameLayout contentFrame, DrawerLayout drawerLayout, NavigationView nvView, AppBar toolbar) {
    super(component, root, localFieldCount);
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.nvView = nvView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(DashboardViewModel viewModel);

  public DashboardViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The views of the dashboard's app bar.
   */
  public static final class AppBar {
    /**
     * The only view that the app bar holder exposes.
     */
    public final Toolbar toolbar;

    public AppBar(Toolbar toolbar) {
      this.toolbar = toolbar;
    }
  }
}
