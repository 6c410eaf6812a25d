/*
 * Exposes a single Iterator as a ValueSequence. Every iterator call returns that same shared
 * iterator.
 */
package app.iterable;

import java.util.Iterator;

public final class IterableWrapper implements ValueSequence<Object> {

    public final Iterator iterator;

    public IterableWrapper(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.iterator;
    }
}
