package app.iterable;

import java.util.Iterator;

/**
 * A sequence of values read through an iterator. Whether it can be iterated more than once is up to
 * the implementation.
 */
public interface ValueSequence<T> {

    /**
     * Callers must not assume that a second call starts again or works at all.
     */
    Iterator<T> iterator();
}
