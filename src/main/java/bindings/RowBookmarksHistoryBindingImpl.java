/*
 * Binds one bookmark row. executeBindings copies the bookmark's title and address into the two
 * text views each time it runs, and setting a bookmark marks the binding dirty so that a rebind
 * follows.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.RowBookmarksHistoryBinding;
import pelmevia.weblong.R;
import pelmevia.weblong.models.Bookmark;

/**
 * Shows a bookmark's title and address.
 */
public class RowBookmarksHistoryBindingImpl extends RowBookmarksHistoryBinding {
    public RowBookmarksHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.bookmark_title),
                root.findViewById(R.id.bookmark_url));
        // The layout tag has served the mapper; the binding is kept on the root instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(Bookmark viewModel) {
        this.mViewModel = viewModel;
        rebindViewModel(0x1L);
    }

    @Override
    protected void executeBindings() {
        takeDirtyFlags();
        Bookmark bookmark = mViewModel;
        // No observers are registered, so later edits to the same Bookmark show only after another
        // rebind. A null bookmark clears both texts.
        bookmarkTitle.setText(bookmark == null ? null : bookmark.getTitle());
        bookmarkUrl.setText(bookmark == null ? null : bookmark.getUrl());
    }
}
