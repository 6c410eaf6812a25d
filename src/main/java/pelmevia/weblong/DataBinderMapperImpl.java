/*
 * Routes data binding requests for this module's eleven layouts. A layout resource id is mapped to
 * a small index, the root view's tag is checked against the expected tag string, and the matching
 * generated binding class is built. getLayoutId does the reverse lookup from tag to layout id.
 * convertBrIdToString finds a BR constant's name by reflection. collectDependencies lists two
 * further mappers: the base-adapters one and the core module's.
 */
package pelmevia.weblong;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bindings.ActivityDashboardBindingImpl;
import bindings.ActivitySplashBindingImpl;
import bindings.FragmentBookmarksBindingImpl;
import bindings.FragmentExplorerBindingImpl;
import bindings.FragmentScreenshotBindingImpl;
import bindings.FragmentScreenshotGalleryBindingImpl;
import bindings.FragmentWebBindingImpl;
import bindings.LayoutLoaderBindingImpl;
import bindings.RowBookmarksHistoryBindingImpl;
import bindings.RowFileItemBindingImpl;
import bindings.RowGalleryBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource id to its case in getDataBinder.
  public static final SparseIntArray layoutIndexes = new SparseIntArray(11);

  static {
    // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and the callers
    // read 0 as an unknown layout.
    layoutIndexes.put(R.layout.activity_dashboard, 1);
    layoutIndexes.put(R.layout.activity_splash, 2);
    layoutIndexes.put(R.layout.fragment_bookmarks, 3);
    layoutIndexes.put(R.layout.fragment_explorer, 4);
    layoutIndexes.put(R.layout.fragment_screenshot, 5);
    layoutIndexes.put(R.layout.fragment_screenshot_gallery, 6);
    layoutIndexes.put(R.layout.fragment_web, 7);
    layoutIndexes.put(R.layout.layout_loader, 8);
    layoutIndexes.put(R.layout.row_bookmarks_history, 9);
    layoutIndexes.put(R.layout.row_file_item, 10);
    layoutIndexes.put(R.layout.row_gallery, 11);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The array form only checks that the first view of a known layout carries a tag. It builds no
    // binding, so it returns null even for known layouts, and a null or empty array skips the
    // check.
    if (views != null && views.length != 0 && layoutIndexes.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For example, R.layout.fragment_web gives 7 and selects case 7, while a layout id not put
    // above gives 0 and the method returns null.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error, unlike an unknown layout, which
      // only yields null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // Each case accepts only its tag ending in _0. The Object tag is compared with equals,
          // so any other value or type falls through to the exception.
          if ("layout/activity_dashboard_0".equals(tag)) {
            return new ActivityDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/fragment_bookmarks_0".equals(tag)) {
            return new FragmentBookmarksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookmarks is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/fragment_explorer_0".equals(tag)) {
            return new FragmentExplorerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_explorer is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/fragment_screenshot_0".equals(tag)) {
            return new FragmentScreenshotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screenshot is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/fragment_screenshot_gallery_0".equals(tag)) {
            return new FragmentScreenshotGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screenshot_gallery is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/fragment_web_0".equals(tag)) {
            return new FragmentWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/layout_loader_0".equals(tag)) {
            return new LayoutLoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loader is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/row_bookmarks_history_0".equals(tag)) {
            return new RowBookmarksHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_bookmarks_history is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/row_file_item_0".equals(tag)) {
            return new RowFileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_file_item is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/row_gallery_0".equals(tag)) {
            return new RowGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_gallery is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from layoutIndexes, since every known index either returns a
    // binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, so 0 means no layout here.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The BR ids are this module's constants, looked up by value.
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        // getInt(null) reads the static field's value. The first field whose value equals localId
        // wins, so duplicate values resolve to whichever field getFields lists first.
        if (field.getInt(null) == localId) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        // An inaccessible field ends the search at once with null instead of trying the remaining
        // fields.
        return null;
      }
    }
    // No field matched, so localId is not among BR's public int values.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new pelmevia.weblong.core.DataBinderMapperImpl());
    return result;
  }

  // Maps each layout tag to its layout resource id.
  public static class LayoutTags {
    /**
     * Filled once in the static block and shared by every getLayoutId call. It holds the same
     * eleven layouts as layoutIndexes, so the two tables must be edited together.
     */
    public static final HashMap<String, Integer> tagToLayoutId;

    static {
      tagToLayoutId = new HashMap<String, Integer>(11);
      tagToLayoutId.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
      tagToLayoutId.put("layout/activity_splash_0", R.layout.activity_splash);
      tagToLayoutId.put("layout/fragment_bookmarks_0", R.layout.fragment_bookmarks);
      tagToLayoutId.put("layout/fragment_explorer_0", R.layout.fragment_explorer);
      tagToLayoutId.put("layout/fragment_screenshot_0", R.layout.fragment_screenshot);
      tagToLayoutId.put("layout/fragment_screenshot_gallery_0", R.layout.fragment_screenshot_gallery);
      tagToLayoutId.put("layout/fragment_web_0", R.layout.fragment_web);
      tagToLayoutId.put("layout/layout_loader_0", R.layout.layout_loader);
      tagToLayoutId.put("layout/row_bookmarks_history_0", R.layout.row_bookmarks_history);
      tagToLayoutId.put("layout/row_file_item_0", R.layout.row_file_item);
      tagToLayoutId.put("layout/row_gallery_0", R.layout.row_gallery);
    }
  }
}
