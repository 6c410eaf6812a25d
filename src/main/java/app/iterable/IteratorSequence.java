package app.iterable;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public class IteratorSequence {

    /**
     * The sequence reads directly from the given iterator, so advancing that iterator elsewhere
     * also advances the sequence.
     */
    public static final ValueSequence asSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        ValueSequence seq = new IterableWrapper(iterator);
        // Wrap once so the sequence can only be iterated a single time.
        return !(seq instanceof OnceSequence) ? new OnceSequence<>(seq) : seq;
    }
}
