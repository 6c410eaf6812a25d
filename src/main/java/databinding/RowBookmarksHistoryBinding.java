/*
 * Holds one bookmark row's views for data binding: a title and an address, tied to a Bookmark
 * model rather than a ViewModel.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import pelmevia.weblong.models.Bookmark;

/**
 * Binding of row_bookmarks_history: one bookmark's title and address.
 */
public abstract class RowBookmarksHistoryBinding extends LayoutBinding<Bookmark> {
    public final TextView bookmarkTitle;
    public final TextView bookmarkUrl;

    @Bindable
    protected Bookmark mViewModel;

    /**
     * Both views are TextViews, so swapping the title and address arguments compiles but binds
     * them the wrong way round.
     */
    protected RowBookmarksHistoryBinding(Object component, View root, int localFieldCount,
                                         TextView bookmarkTitle, TextView bookmarkUrl) {
        super(component, root, localFieldCount);
        this.bookmarkTitle = bookmarkTitle;
        this.bookmarkUrl = bookmarkUrl;
    }

    public abstract void setViewModel(@Nullable Bookmark viewModel);

    @Nullable
    public Bookmark getViewModel() {
        return mViewModel;
    }
}
