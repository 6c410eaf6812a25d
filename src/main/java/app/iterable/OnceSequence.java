package app.iterable;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps a sequence so it can be iterated only once: the second iterator() call throws
 * IllegalStateException.
 */
public final class OnceSequence<T> implements ValueSequence<T> {

    /**
     * getAndSet is atomic, so when two threads call iterator() together, only one gets the
     * sequence.
     */
    private final AtomicReference<ValueSequence<T>> sequence;

    public OnceSequence(ValueSequence<T> sequence) {
        this.sequence = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // The wrapped sequence is taken out on the first call, so a later call finds nothing.
        ValueSequence<T> taken = sequence.getAndSet(null);
        if (taken == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return taken.iterator();
    }
}
