package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.List;

import app.browser.BookmarksAdapter;
import app.browser.BookmarksViewModel;
import databinding.FragmentBookmarksBinding;
import pelmevia.weblong.R;
import pelmevia.weblong.models.Bookmark;

/**
 * Hands the view model's bookmarks to the list's BookmarksAdapter whenever they change.
 */
public class FragmentBookmarksBindingImpl extends FragmentBookmarksBinding {
    // Dirty bits: 0 the bookmarks (local field 0), 1 the view model.

    public FragmentBookmarksBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One observed field: the bookmarks LiveData in slot 0.
        super(bindingComponent, root, 1,
                root.findViewById(R.id.bookmarks_recycler_view));
        // The layout tag has served the mapper; the binding is kept on the root instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(BookmarksViewModel viewModel) {
        this.mViewModel = viewModel;
        rebindViewModel(0x2L);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change on slot 0 marks the bookmarks dirty, whatever fieldId it carries.
        if (localFieldId == 0) {
            markDirty(0x1L);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are not checked, so every pass re-registers the LiveData and resubmits the
        // whole list.
        takeDirtyFlags();
        BookmarksViewModel viewModel = mViewModel;
        LiveData<List<Bookmark>> bookmarks = viewModel == null ? null : viewModel.getBookmarks();
        // Registering on every pass moves observation to the new LiveData when the view model is
        // replaced.
        updateLiveDataRegistration(0, bookmarks);
        List<Bookmark> list = bookmarks == null ? null : bookmarks.getValue();
        // Nothing is submitted until a BookmarksAdapter is on the list; a null list is sent as
        // empty.
        if (bookmarksRecyclerView.getAdapter() instanceof BookmarksAdapter) {
            ((BookmarksAdapter) bookmarksRecyclerView.getAdapter())
                    .submitList(list == null ? Collections.<Bookmark>emptyList() : list);
        }
    }
}
