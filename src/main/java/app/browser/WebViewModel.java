package app.browser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z_2;

import java.util.Objects;
import java.util.regex.Pattern;

import events.SingleEvent;

import pelmevia.weblong.R;

import pelmevia.weblong.ui.SharedBaseViewModel;

import preferences.SharedPreferenceManager;

import toolbar.ToolbarState;

import progress.ProgressReporter;

import loader.LoaderHelper;

import pelmevia.weblong.helpers.ScreenShotHelper;

/**
 * The main ViewModel used to store the data related to the web view and its buttons.
 */
public final class WebViewModel extends SharedBaseViewModel implements ProgressReporter {
    public final Context context;
    public final LoaderHelper loaderHelper;
    public final ScreenShotHelper screenShotHelper;
    public final SharedPreferenceManager sharedPreferenceManager;
    /**
     * Carries the toast and page-load events produced by submitUrl.
     */
    public final SingleEvent<UiEvent> events = new SingleEvent<>();
    public final r_2<Boolean> canGoBack = new r_2<>(false);
    public final r_2<Boolean> canGoForward = new r_2<>(false);
    public final r_2<Boolean> progressFinished = new r_2<>(false);
    public final r_2<Boolean> hasTitle = new r_2<>(false);
    /**
     * Starts with a default page; submitUrl reads this value and may replace it with a search URL.
     */
    public final r_2<String> url = new r_2<>("https://www.google.com");
    public final LiveData<ToolbarState> toolbarState;
    public final LiveData<Integer> toolbarVisibility;

    public WebViewModel(
            Context context,
            LoaderHelper loaderHelper,
            ScreenShotHelper screenShotHelper,
            SharedPreferenceManager sharedPreferenceManager) {
        this.context = context;
        this.loaderHelper = loaderHelper;
        this.screenShotHelper = screenShotHelper;
        this.sharedPreferenceManager = sharedPreferenceManager;
        // Registers this model so that screenshot progress arrives in onProgressReported.
        this.screenShotHelper.progressListener = this;

        // The toolbar state follows hasTitle, and the toolbar visibility follows the toolbar state.
        x2.c_2 toolbarStateMapper = new x2.c_2(this, 8);
        p_2<ToolbarState> toolbarStateData = new p_2<>();
        toolbarStateData.m(hasTitle, new z_2(toolbarStateMapper, toolbarStateData));
        toolbarState = toolbarStateData;
        x2.b_2 visibilityMapper = x2.b_2.s;
        p_2<Integer> visibilityData = new p_2<>();
        visibilityData.m(toolbarState, new y_2(visibilityData, visibilityMapper));
        toolbarVisibility = visibilityData;
    }

    @Override
    public void onProgressReported(int progress) {
        // Each reported value is forwarded unchanged to the loader's progress.
        loaderHelper.loader.progress.l(progress);
    }

    public final void submitUrl() {
        // A null or empty url shows a toast and loads nothing.
        if (TextUtils.isEmpty(url.d())) {
            String string = context.getString(R.string.enter_valid_url);
            events.l(new UiEvent.ShowToast(string));
        } else {
            String url = this.url.d();
            // This cannot be null here, because the empty check above already rejected null.
            Objects.requireNonNull(url);

            Pattern p = Patterns.WEB_URL;
            if (!p.matcher(((url.toLowerCase()))).matches()) {
                String query = this.url.d();
                Objects.requireNonNull(query);
                this.url.l("https://www.google.com/search?q=" + Uri.encode(query));
            }

            // The value is read again because the branch above may have replaced it.
            String finalUrl = this.url.d();
            Objects.requireNonNull(finalUrl);

            if (!finalUrl.startsWith("www.")
                    && !finalUrl.startsWith("http://")
                    && !finalUrl.startsWith("https://")) {
                finalUrl = "www." + finalUrl;
            }
            if (!finalUrl.startsWith("http://")
                    && !finalUrl.startsWith("https://")) {
                finalUrl = "http://" + finalUrl;
            }
            events.l(new UiEvent.LoadPage(finalUrl));
        }
    }

    /**
     * Events without data are single shared instances compared by identity; events with data
     * compare by their one field.
     */
    public static abstract class UiEvent {
        public static final class GoBack extends UiEvent {
            public static final GoBack INSTANCE = new GoBack();
        }

        public static final class GoForward extends UiEvent {
            public static final GoForward INSTANCE = new GoForward();
        }

        public static final class Reload extends UiEvent {
            public static final Reload INSTANCE = new Reload();
        }

        public static final class Stop extends UiEvent {
            public static final Stop INSTANCE = new Stop();
        }

        public static final class ShareUrl extends UiEvent {
            public static final ShareUrl INSTANCE = new ShareUrl();
        }

        public static final class ClearCache extends UiEvent {
            public static final ClearCache INSTANCE = new ClearCache();
        }

        public static final class OpenSettings extends UiEvent {
            public static final OpenSettings INSTANCE = new OpenSettings();
        }

        public static final class Close extends UiEvent {
            public static final Close INSTANCE = new Close();
        }

        public static final class Dismiss extends UiEvent {
            public static final Dismiss INSTANCE = new Dismiss();
        }

        public static final class Finish extends UiEvent {
            public static final Finish INSTANCE = new Finish();
        }

        public static final class ShowToast extends UiEvent {
            public final String msg;

            public ShowToast(String msg) {
                this.msg = msg;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ShowToast)) {
                    return false;
                }
                ShowToast other = (ShowToast) o;
                return Objects.equals(msg, other.msg);
            }

            @Override
            public int hashCode() {
                return msg.hashCode();
            }

            @Override
            public String toString() {
                return "ShowToast(msg=" + msg + ')';
            }
        }

        public static final class LoadPage extends UiEvent {
            public final String url;

            public LoadPage(String url) {
                this.url = url;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof LoadPage)) {
                    return false;
                }
                LoadPage other = (LoadPage) o;
                return Objects.equals(url, other.url);
            }

            @Override
            public int hashCode() {
                return url.hashCode();
            }

            @Override
            public String toString() {
                return "LoadPage(url=" + url + ')';
            }
        }

        public static final class ProcessCapturedSingleScreenshot extends UiEvent {
            public final String imagePath;

            public ProcessCapturedSingleScreenshot(String imagePath) {
                this.imagePath = imagePath;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ProcessCapturedSingleScreenshot)) {
                    return false;
                }
                ProcessCapturedSingleScreenshot other = (ProcessCapturedSingleScreenshot) o;
                return Objects.equals(imagePath, other.imagePath);
            }

            @Override
            public int hashCode() {
                return imagePath.hashCode();
            }

            @Override
            public String toString() {
                return "ProcessCapturedSingleScreenshot(imagePath=" + imagePath + ')';
            }
        }

        public static final class ProcessCapturedBurstSingleScreenshot extends UiEvent {
            public final String directoryPath;

            public ProcessCapturedBurstSingleScreenshot(String directoryPath) {
                this.directoryPath = directoryPath;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ProcessCapturedBurstSingleScreenshot)) {
                    return false;
                }
                ProcessCapturedBurstSingleScreenshot other = (ProcessCapturedBurstSingleScreenshot) o;
                return Objects.equals(directoryPath, other.directoryPath);
            }

            @Override
            public int hashCode() {
                return directoryPath.hashCode();
            }

            @Override
            public String toString() {
                return "ProcessCapturedBurstSingleScreenshot(directoryPath=" + directoryPath + ')';
            }
        }

        public static final class ExpandCollapseWebView extends UiEvent {
            public final boolean expand;

            public ExpandCollapseWebView(boolean expand) {
                this.expand = expand;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ExpandCollapseWebView)) {
                    return false;
                }
                ExpandCollapseWebView other = (ExpandCollapseWebView) o;
                return expand == other.expand;
            }

            @Override
            public int hashCode() {
                // true maps to 1 and false to 0, which stays consistent with equals on expand.
                return expand ? 1 : 0;
            }

            @Override
            public String toString() {
                return "ExpandCollapseWebView(expand=" + expand + ')';
            }
        }
    }
}
