/*
 * Holds the bookmarks screen's one RecyclerView and its BookmarksViewModel for data binding.
 */
package databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.BookmarksViewModel;

/**
 * Binding of fragment_bookmarks: the list of bookmarks.
 */
public abstract class FragmentBookmarksBinding extends LayoutBinding<BookmarksViewModel> {
    public final RecyclerView bookmarksRecyclerView;

    @Bindable
    protected BookmarksViewModel mViewModel;

    protected FragmentBookmarksBinding(Object component, View root, int localFieldCount,
                                       RecyclerView bookmarksRecyclerView) {
        super(component, root, localFieldCount);
        this.bookmarksRecyclerView = bookmarksRecyclerView;
    }

    /**
     * Also reached through setVariable with BR.viewModel. An object of another type fails with
     * ClassCastException in the bridge method, while null is accepted.
     */
    public abstract void setViewModel(@Nullable BookmarksViewModel viewModel);

    @Nullable
    public BookmarksViewModel getViewModel() {
        return mViewModel;
    }
}
