/*
 * Checks the generated data binding mapper. Each listed layout must inflate to its own binding
 * implementation, and bind must work on a row inflated without data binding. Views whose tag does
 * not fit the requested layout must be rejected. It then binds the loader layout to a
 * LoaderHelper's state and checks that visibility, message and retry button follow that state once
 * pending bindings run.
 */
package pelmevia.weblong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bindings.*;
import databinding.LayoutLoaderBinding;
import loader.LoaderHelper;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    @Test
    public void layoutsInflateToTheirBindingsAndWrongTagsAreRejected() {
        // The app theme is applied so that layouts resolving theme attributes can inflate.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Each pair holds a layout id and the binding class its inflation must produce.
        Object[][] layouts = {
                {R.layout.activity_dashboard, ActivityDashboardBindingImpl.class},
                {R.layout.activity_splash, ActivitySplashBindingImpl.class},
                {R.layout.fragment_bookmarks, FragmentBookmarksBindingImpl.class},
                {R.layout.fragment_explorer, FragmentExplorerBindingImpl.class},
                {R.layout.fragment_screenshot, FragmentScreenshotBindingImpl.class},
                {R.layout.fragment_screenshot_gallery, FragmentScreenshotGalleryBindingImpl.class},
                {R.layout.fragment_web, FragmentWebBindingImpl.class},
                {R.layout.layout_loader, LayoutLoaderBindingImpl.class},
                {R.layout.row_bookmarks_history, RowBookmarksHistoryBindingImpl.class},
                {R.layout.row_file_item, RowFileItemBindingImpl.class},
                {R.layout.row_gallery, RowGalleryBindingImpl.class},
        };
        for (Object[] layout : layouts) {
            // A null parent with attach set to false only builds the binding, and nothing is added
            // to a view tree.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) layout[0], null, false);
            assertEquals(layout[1], binding.getClass());
        }

        View row = inflater.inflate(R.layout.row_file_item, null);
        // The view is inflated plainly, and bind still finds its binding from the layout tag on
        // the root.
        assertTrue(DataBindingUtil.bind(row) instanceof RowFileItemBindingImpl);
        View tagged = new View(inflater.getContext());
        tagged.setTag("layout/row_file_item_0");
        // The tag names row_file_item while the requested layout is row_gallery, so the mapper
        // must refuse the mismatch.
        assertThrows(IllegalArgumentException.class,
                () -> new DataBinderMapperImpl().getDataBinder(null, tagged, R.layout.row_gallery));
        tagged.setTag("layout/row_gallery_1");
        // This tag is not one the mapper accepts, so bind must throw.
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(tagged));

        LayoutLoaderBinding loader = DataBindingUtil.inflate(inflater, R.layout.layout_loader, null, false);
        LoaderHelper helper = new LoaderHelper(inflater.getContext());
        // Bindings apply values only when executePendingBindings runs, so each check follows one.
        loader.setViewModel(helper.state);
        loader.executePendingBindings();
        assertEquals(View.GONE, loader.getRoot().getVisibility());
        // An error must make the loader visible with its message and a retry button.
        helper.showError("Boom");
        loader.executePendingBindings();
        assertEquals(View.VISIBLE, loader.getRoot().getVisibility());
        assertEquals("Boom", loader.loaderMessage.getText().toString());
        assertEquals(View.VISIBLE, loader.loaderTryAgain.getVisibility());
    }
}
