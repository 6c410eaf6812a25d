package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.browser.BookmarksAdapter;
import app.browser.BookmarksViewModel;
import databinding.FragmentBookmarksBinding;
import pelmevia.weblong.BR;
import pelmevia.weblong.R;
import pelmevia.weblong.models.Bookmark;

/**
 * Hands the view model's bookmarks to the list's BookmarksAdapter whenever they change.
 */
public class FragmentBookmarksBindingImpl extends FragmentBookmarksBinding {
    // Dirty bits: 0 the bookmarks (local field 0), 1 the view model.
    private long mDirtyFlags = -1;

    public FragmentBookmarksBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1,
                (RecyclerView) root.findViewById(R.id.bookmarks_recycler_view));
        // The layout tag has served the mapper; the binding is kept on the root instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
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
            setViewModel((BookmarksViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(BookmarksViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        BookmarksViewModel viewModel = mViewModel;
        LiveData<List<Bookmark>> bookmarks = viewModel == null ? null : viewModel.getBookmarks();
        updateLiveDataRegistration(0, bookmarks);
        List<Bookmark> list = bookmarks == null ? null : bookmarks.getValue();
        if (bookmarksRecyclerView.getAdapter() instanceof BookmarksAdapter) {
            ((BookmarksAdapter) bookmarksRecyclerView.getAdapter())
                    .submitList(list == null ? Collections.<Bookmark>emptyList() : list);
        }
    }
}
