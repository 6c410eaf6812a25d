/*
 * Adapts a ValueSequence to Iterable for use in for-each loops, asking the sequence anew on each
 * iterator call.
 */
package app.iterable;

import java.util.Iterator;

public final class SequenceIterable implements Iterable<Object> {

    public final ValueSequence sequence;

    public SequenceIterable(ValueSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
