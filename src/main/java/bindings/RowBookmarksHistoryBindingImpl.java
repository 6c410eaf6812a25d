package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import databinding.RowBookmarksHistoryBinding;
import pelmevia.weblong.BR;
import pelmevia.weblong.R;
import pelmevia.weblong.models.Bookmark;

/**
 * Shows a bookmark's title and address.
 */
public class RowBookmarksHistoryBindingImpl extends RowBookmarksHistoryBinding {
    private long mDirtyFlags = -1;

    public RowBookmarksHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.bookmark_title),
                (TextView) root.findViewById(R.id.bookmark_url));
        // The layout tag has served the mapper; the binding is kept on the root instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
            setViewModel((Bookmark) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(Bookmark viewModel) {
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
        Bookmark bookmark = mViewModel;
        bookmarkTitle.setText(bookmark == null ? null : bookmark.getTitle());
        bookmarkUrl.setText(bookmark == null ? null : bookmark.getUrl());
    }
}
