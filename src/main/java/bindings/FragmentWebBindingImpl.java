/*
 * Binds the browser screen to a WebViewModel. The constructor looks up the views, wires the
 * address bar and every button to view model calls that do nothing while no view model is set, and
 * marks all bindings dirty. Four LiveData values are observed under local ids 0 to 3. A change in
 * any one marks its bit through onFieldChange, and executeBindings then refreshes only the views
 * whose bit, or the view model bit, is set, ending with the nested loader binding.
 */
package bindings;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;

import app.browser.WebViewModel;
import databinding.FragmentWebBinding;
import pelmevia.weblong.R;

/**
 * Shows the view model's back/forward state, loading state and toolbar visibility, binds the
 * loader to the loader state, and sends the address bar's text and the buttons' clicks to the
 * view model.
 */
public class FragmentWebBindingImpl extends FragmentWebBinding {
    // Dirty bits: 0 canGoBack, 1 canGoForward, 2 progressFinished, 3 toolbarVisibility (the
    // observed LiveData, by local field id), 4 the view model.
    private static final long DIRTY_VIEW_MODEL = 0x10L;

    public FragmentWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 is the count of observed local fields, matching the ids 0 to 3 registered in
        // executeBindings and accepted by onFieldChange.
        super(bindingComponent, root, 4,
                root.findViewById(R.id.address_bar_layout),
                root.findViewById(R.id.search_view),
                root.findViewById(R.id.btn_go),
                root.findViewById(R.id.progress_bar),
                root.findViewById(R.id.web_view_container),
                root.findViewById(R.id.web_view),
                DataBindingUtil.bind(root.findViewById(R.id.loader), bindingComponent),
                root.findViewById(R.id.browser_toolbar),
                root.findViewById(R.id.btn_back),
                root.findViewById(R.id.btn_forward),
                root.findViewById(R.id.btn_reload),
                root.findViewById(R.id.btn_stop),
                root.findViewById(R.id.page_actions),
                root.findViewById(R.id.btn_bookmark),
                root.findViewById(R.id.btn_remove_bookmark),
                root.findViewById(R.id.btn_single_screenshot),
                root.findViewById(R.id.btn_long_screenshot),
                root.findViewById(R.id.btn_expand));
        // The layout tag has served the mapper; the binding is kept on the root instead.
        root.setTag(null);
        setRootTag(root);

        // The address bar's text is the view model's url; submitting it loads it.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Reads mViewModel when the event fires, so the listener follows a view model set
                // after construction.
                WebViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // The submitted text is stored before submitUrl, so the load uses exactly what
                    // was submitted even if no change event came first.
                    viewModel.url.setValue(query);
                    viewModel.submitUrl();
                }
                // Returning true marks the submit as handled, so the SearchView does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                WebViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Each edit copies the text into url, which is how btnGo's submitUrl sees the
                    // current address.
                    viewModel.url.setValue(newText);
                }
                return false;
            }
        });
        // Every button follows this pattern: a click before a view model is set does nothing.
        btnGo.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.submitUrl();
        });
        btnBack.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.goBack();
        });
        btnForward.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.goForward();
        });
        btnReload.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.reload();
        });
        btnStop.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.stop();
        });
        btnBookmark.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.addBookmark();
        });
        btnRemoveBookmark.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.removeBookmark();
        });
        btnSingleScreenshot.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.captureSingle();
        });
        btnLongScreenshot.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.captureLong();
        });
        btnExpand.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.toggleExpand();
        });
        // Sets every dirty bit so the first executeBindings fills all views.
        invalidateAll();
    }

    @Override
    public void setViewModel(WebViewModel viewModel) {
        this.mViewModel = viewModel;
        // Only bit 0x10 is needed: each of the four view checks below includes it, and all four
        // LiveData are re-registered on every pass.
        rebindViewModel(DIRTY_VIEW_MODEL);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 3 map to bits 0x1 to 0x8. Example: a toolbarVisibility change (id 3) marks 1 <<
        // 3 = 0x8, so only the 0x18 check runs. Other ids return false and cause no rebind.
        if (localFieldId >= 0 && localFieldId < 4) {
            markDirty(1L << localFieldId);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        WebViewModel viewModel = mViewModel;
        LiveData<Boolean> canGoBack = viewModel == null ? null : viewModel.canGoBack;
        LiveData<Boolean> canGoForward = viewModel == null ? null : viewModel.canGoForward;
        LiveData<Boolean> progressFinished = viewModel == null ? null : viewModel.progressFinished;
        LiveData<Integer> toolbarVisibility = viewModel == null ? null : viewModel.toolbarVisibility;
        // Registration runs on every pass, before the dirty checks, so the observers always follow
        // the current view model's LiveData; a null value unregisters that id.
        updateLiveDataRegistration(0, canGoBack);
        updateLiveDataRegistration(1, canGoForward);
        updateLiveDataRegistration(2, progressFinished);
        updateLiveDataRegistration(3, toolbarVisibility);

        // Only a view model change hands the loader a new state; LiveData changes alone leave it
        // as it is.
        if ((dirtyFlags & DIRTY_VIEW_MODEL) != 0) {
            loader.setViewModel(viewModel == null ? null : viewModel.loaderHelper.state);
        }
        // Each mask joins one LiveData bit with the view model bit, e.g. 0x11 for canGoBack. A
        // null LiveData or a null value disables the button.
        if ((dirtyFlags & 0x11L) != 0) {
            btnBack.setEnabled(canGoBack != null && Boolean.TRUE.equals(canGoBack.getValue()));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            btnForward.setEnabled(canGoForward != null && Boolean.TRUE.equals(canGoForward.getValue()));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Reload once the page has loaded, stop while it loads.
            boolean finished = progressFinished != null && Boolean.TRUE.equals(progressFinished.getValue());
            btnReload.setVisibility(finished ? View.VISIBLE : View.GONE);
            btnStop.setVisibility(finished ? View.GONE : View.VISIBLE);
        }
        // A null visibility hides the page actions; otherwise the Integer is passed on unchanged
        // as a View visibility value.
        if ((dirtyFlags & 0x18L) != 0) {
            Integer visibility = toolbarVisibility == null ? null : toolbarVisibility.getValue();
            pageActions.setVisibility(visibility == null ? View.GONE : visibility);
        }
        // Runs the nested loader's pending bindings on every pass, whether or not anything here
        // was dirty.
        executeBindingsOn(loader);
    }
}
