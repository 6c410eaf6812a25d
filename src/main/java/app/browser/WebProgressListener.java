/*
 * Mirrors page-load progress from the fragment's web view into its view model and views. The
 * coarse callback updates back/forward state, the title flag, the activity title, the address-bar
 * query and its focus. The precise callback drives the progress bar and progressFinished. Both
 * read and write the fragment's shared web view, view model and binding.
 */
package app.browser;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.Objects;

import progress.ProgressListener;

/**
 * A class used to report about the page loading.
 */
public final class WebProgressListener implements ProgressListener {
    public final BrowserFragment fragment;

    public WebProgressListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Back/forward and the showcases refresh only once loading reaches 100. hasTitle is set
        // true only then, and back to false at any lower value, so the toolbar shows navigation
        // while a page loads.
        if (progress == 100) {
            fragment.getViewModel().canGoBack.setValue(fragment.webView.canGoBack());
            fragment.getViewModel().canGoForward.setValue(fragment.webView.canGoForward());

            if (!TextUtils.isEmpty(fragment.webView.getTitle())) {
                fragment.getViewModel().hasTitle.setValue(true);
            }

            BrowserFragment.showShowcases(fragment);
        } else {
            fragment.getViewModel().hasTitle.setValue(false);
        }

        if (!TextUtils.isEmpty(fragment.webView.getTitle())) {
            Activity activity = fragment.getActivity();
            CharSequence sequence = activity == null ? null : activity.getTitle();
            // The title is set only when it differs from the activity's; with no activity
            // attached, nothing is set.
            if (!Objects.equals(sequence, fragment.webView.getTitle())) {
                if (activity != null) activity.setTitle(fragment.webView.getTitle());
            }
        }

        if (!TextUtils.isEmpty(fragment.webView.getUrl())) {
            // The query is rewritten only when it differs from the page URL.
            if (!Objects.equals(fragment.getSearchView().getQuery(), fragment.webView.getUrl())) {
                fragment.setSearchQuery(fragment.webView.getUrl(), false);
            }
        }

        // An open address bar gives up its focus, and the keyboard, while the page loads.
        if (!fragment.getSearchView().isIconified()) {
            fragment.getSearchView().clearFocus();
        }
    }

    @Override
    public void onPreciseProgressChanged(int progress) {
        if (progress == 100) {
            fragment.binding.progressBar.setVisibility(View.GONE);
            fragment.getViewModel().progressFinished.setValue(true);
        } else {
            // The bar is shown again only if an earlier 100 hid it.
            if (fragment.binding.progressBar.getVisibility() == View.GONE)
                fragment.binding.progressBar.setVisibility(View.VISIBLE);
            fragment.getViewModel().progressFinished.setValue(false);
        }
        fragment.binding.progressBar.setProgress(progress);
    }
}
