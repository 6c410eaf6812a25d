package events;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A one-shot LiveData: each value sent reaches an observer once, so a screen that is recreated
 * does not replay the last event.
 */
public class SingleEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // Clearing the flag on delivery means a second observer, or one added after a
            // recreation, gets nothing until the next setValue.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Set before super.setValue, which delivers at once to active observers that must find it
        // set.
        pending.set(true);
        super.setValue(value);
    }

    /** Sends one event to the observer. */
    public void send(T value) {
        setValue(value);
    }

    /** Sends an event that carries no value. */
    public void call() {
        // Null still counts as an event; observers receive null.
        setValue(null);
    }
}
