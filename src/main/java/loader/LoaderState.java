package loader;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import listeners.ReloadListener;

/**
 * What layout_loader shows: its mode, message and progress. refresh() tells the bound layout that
 * the mode changed.
 */
public final class LoaderState extends BaseObservable {
    /**
     * Starts empty rather than null, so bound text shows nothing before the first message.
     */
    public final ObservableField<String> message = new ObservableField<>("");
    /** Progress in percent of the running work; 0 shows no progress bar. */
    public final MutableLiveData<Integer> progress = new MutableLiveData<>(0);
    /** Called by the try-again button. */
    public ReloadListener reloadListener;
    private LoaderHelper.Mode mode = LoaderHelper.Mode.Hidden;

    public LoaderHelper.Mode getMode() {
        return mode;
    }

    /**
     * Sets without notifying; call refresh() afterwards, as LoaderHelper does.
     */
    public void setMode(LoaderHelper.Mode mode) {
        this.mode = mode;
    }

    public void refresh() {
        // notifyChange marks every property as changed, not only the mode.
        notifyChange();
    }

    /** The try-again button's click. */
    public void tryAgain() {
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }
}
