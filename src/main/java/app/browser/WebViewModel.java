/*
 * Holds the browser screen's state as LiveData and turns user actions into one-shot events for
 * whoever observes events. The toolbar methods change no state apart from the expand flag; each
 * only emits an Event. The constructor makes this model the screenshot helper's progress listener,
 * so capture progress flows through onProgressReported into the loader helper's state. hasTitle
 * drives toolbarState, which drives toolbarVisibility. submitUrl normalises the typed address
 * before it emits LoadPage.
 */
package app.browser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.Objects;

import app.capture.WebScreenshotViewModel;

import events.SingleEvent;

import kotlin.jvm.functions.Function1;

import pelmevia.weblong.R;

import pelmevia.weblong.models.Showcase;

import pelmevia.weblong.ui.SharedBaseViewModel;

import preferences.SharedPreferenceManager;

import toolbar.ToolbarState;

import progress.ProgressReporter;

import loader.LoaderHelper;

import pelmevia.weblong.helpers.ScreenShotHelper;

/**
 * The main ViewModel used to store the data related to the web view and its buttons.
 */
public final class WebViewModel extends SharedBaseViewModel implements ProgressReporter, WebScreenshotViewModel {
    public final Context context;
    public final LoaderHelper loaderHelper;
    public final ScreenShotHelper screenShotHelper;
    public final SharedPreferenceManager sharedPreferenceManager;
    /**
     * Carries the toast and page-load events produced by submitUrl and the toolbar's actions.
     */
    public final SingleEvent<Event> events = new SingleEvent<>();
    /**
     * Carries the paths that the captures write.
     */
    public final SingleEvent<WebScreenshotViewModel.Event> captureEvents = new SingleEvent<>();
    /**
     * Both start false; WebProgressListener sets them from the web view each time a load reaches
     * 100.
     */
    public final MutableLiveData<Boolean> canGoBack = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> canGoForward = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> progressFinished = new MutableLiveData<>(false);
    /**
     * Set true by progress reaching 100 with a non-empty page title, and false at any lower
     * progress. The toolbar mappings in the constructor follow it.
     */
    public final MutableLiveData<Boolean> hasTitle = new MutableLiveData<>(false);
    /**
     * The address-bar text. It starts at the Google home page, and submitUrl may replace it with a
     * search URL.
     */
    public final MutableLiveData<String> url = new MutableLiveData<>("https://www.google.com");
    public final LiveData<ToolbarState> toolbarState;
    public final LiveData<Integer> toolbarVisibility;
    /** True while the web view fills the screen (address bar and action bar hidden). */
    private boolean expanded = false;

    public WebViewModel(
            Context context,
            LoaderHelper loaderHelper,
            ScreenShotHelper screenShotHelper,
            SharedPreferenceManager sharedPreferenceManager) {
        this.context = context;
        this.loaderHelper = loaderHelper;
        this.screenShotHelper = screenShotHelper;
        this.sharedPreferenceManager = sharedPreferenceManager;
        // From here on, the helper holds a reference to this model and reports capture progress
        // through onProgressReported.
        this.screenShotHelper.progressListener = this;

        // The toolbar state follows hasTitle, and the toolbar visibility follows the toolbar state.
        toolbarState = Transformations.map(hasTitle, (Function1<Boolean, ToolbarState>) titled ->
                titled ? ToolbarState.PAGE_ACTIONS : ToolbarState.NAVIGATION);
        // This is chained on toolbarState rather than on hasTitle, so the two always agree: true
        // gives PAGE_ACTIONS and VISIBLE, and false gives NAVIGATION and GONE.
        toolbarVisibility = Transformations.map(toolbarState, (Function1<ToolbarState, Integer>) state ->
                state == ToolbarState.PAGE_ACTIONS ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressReported(int progress) {
        // Forwards capture progress into the loader's progress LiveData. setValue must run on the
        // main thread.
        loaderHelper.state.progress.setValue(progress);
    }

    @Override
    public SingleEvent<WebScreenshotViewModel.Event> getCaptureEvents() {
        // Returns the same instance each time, created together with the model.
        return captureEvents;
    }

    /** Saves which showcases were seen. */
    public final void updateShowcase(Showcase showcase) {
        // Saving is left wholly to the preference manager; nothing is cached here.
        sharedPreferenceManager.saveShowcase(showcase);
    }

    public final void goBack() {
        // No state changes here; the method only emits the shared singleton event for the observer
        // to act on.
        events.setValue(Event.GoBack.INSTANCE);
    }

    public final void goForward() {
        events.setValue(Event.GoForward.INSTANCE);
    }

    public final void reload() {
        events.setValue(Event.Reload.INSTANCE);
    }

    public final void stop() {
        events.setValue(Event.Stop.INSTANCE);
    }

    public final void addBookmark() {
        events.setValue(Event.Bookmark.INSTANCE);
    }

    public final void removeBookmark() {
        events.setValue(Event.RemoveBookmark.INSTANCE);
    }

    /** Starts a single screenshot (LoadWebPageCoroutine, after the storage permission). */
    public final void captureSingle() {
        events.setValue(Event.CaptureSingle.INSTANCE);
    }

    /** Starts a burst and long screenshot (SaveWebPageCoroutine, after the storage permission). */
    public final void captureLong() {
        events.setValue(Event.CaptureLong.INSTANCE);
    }

    public final void toggleExpand() {
        // The flag flips before the event is built, so the event carries the new state. Starting
        // from false, the first call emits expand=true and the second emits expand=false.
        expanded = !expanded;
        events.setValue(new Event.ExpandCollapseWebView(expanded));
    }

    public final void submitUrl() {
        // Null or empty input shows a toast and emits no LoadPage.
        if (TextUtils.isEmpty(url.getValue())) {
            events.setValue(new Event.ShowToast(context.getString(R.string.enter_valid_url)));
        } else {
            String url = this.url.getValue();
            Objects.requireNonNull(url);

            if (!Patterns.WEB_URL.matcher(url.toLowerCase()).matches()) {
                this.url.setValue("https://www.google.com/search?q=" + Uri.encode(url));
            }

            // The address is read back from the LiveData so that any search rewrite is picked up.
            // The prefixes added below go only into the event, never into url.
            String finalUrl = this.url.getValue();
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
            events.setValue(new Event.LoadPage(finalUrl));
        }
    }

    /**
     * The events carried by events. Kinds without data are singletons, so they can be compared by
     * identity, while the kinds with data define value equality on their one field.
     */
    public static abstract class Event {
        public static final class GoBack extends Event {
            public static final GoBack INSTANCE = new GoBack();
        }

        public static final class GoForward extends Event {
            public static final GoForward INSTANCE = new GoForward();
        }

        public static final class Reload extends Event {
            public static final Reload INSTANCE = new Reload();
        }

        public static final class Stop extends Event {
            public static final Stop INSTANCE = new Stop();
        }

        public static final class ShareUrl extends Event {
            public static final ShareUrl INSTANCE = new ShareUrl();
        }

        public static final class CaptureLong extends Event {
            public static final CaptureLong INSTANCE = new CaptureLong();
        }

        public static final class CaptureSingle extends Event {
            public static final CaptureSingle INSTANCE = new CaptureSingle();
        }

        public static final class Close extends Event {
            public static final Close INSTANCE = new Close();
        }

        public static final class AcquireWakeLock extends Event {
            public static final AcquireWakeLock INSTANCE = new AcquireWakeLock();
        }

        public static final class ReleaseWakeLock extends Event {
            public static final ReleaseWakeLock INSTANCE = new ReleaseWakeLock();
        }

        public static final class Bookmark extends Event {
            public static final Bookmark INSTANCE = new Bookmark();
        }

        public static final class RemoveBookmark extends Event {
            public static final RemoveBookmark INSTANCE = new RemoveBookmark();
        }

        /**
         * A toast text from submitUrl. equals tolerates a null message, but hashCode needs a
         * non-null one.
         */
        public static final class ShowToast extends Event {
            public final String message;

            public ShowToast(String message) {
                this.message = message;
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
                return Objects.equals(message, other.message);
            }

            @Override
            public int hashCode() {
                return message.hashCode();
            }

            @Override
            public String toString() {
                return "ShowToast(message=" + message + ')';
            }
        }

        /**
         * Carries the normalised address built by submitUrl; two events are equal when their URLs
         * are equal.
         */
        public static final class LoadPage extends Event {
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

        public static final class ShowScreenshot extends Event {
            public final String imagePath;

            public ShowScreenshot(String imagePath) {
                this.imagePath = imagePath;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ShowScreenshot)) {
                    return false;
                }
                ShowScreenshot other = (ShowScreenshot) o;
                return Objects.equals(imagePath, other.imagePath);
            }

            @Override
            public int hashCode() {
                return imagePath.hashCode();
            }

            @Override
            public String toString() {
                return "ShowScreenshot(imagePath=" + imagePath + ')';
            }
        }

        public static final class ShowCapture extends Event {
            public final String path;

            public ShowCapture(String path) {
                this.path = path;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ShowCapture)) {
                    return false;
                }
                ShowCapture other = (ShowCapture) o;
                return Objects.equals(path, other.path);
            }

            @Override
            public int hashCode() {
                return path.hashCode();
            }

            @Override
            public String toString() {
                return "ShowCapture(path=" + path + ')';
            }
        }

        /**
         * Carries the new expand state from toggleExpand. hashCode maps true to 1 and false to 0,
         * which matches equals on the single flag.
         */
        public static final class ExpandCollapseWebView extends Event {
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
                return expand ? 1 : 0;
            }

            @Override
            public String toString() {
                return "ExpandCollapseWebView(expand=" + expand + ')';
            }
        }
    }
}
