/*
 * Drains a ValueSequence into a list that optimizeReadOnlyList narrows to an empty or one-element
 * list when it can.
 */
package app.iterable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class IteratorsKt extends IteratorSequence {

    public static final List toList(ValueSequence sequence) {
        ArrayList result = new ArrayList();
        Iterator iterator = sequence.iterator();

        // Draining consumes the sequence's iterator.
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }

        return CollectionsKt.optimizeReadOnlyList(result);
    }
}
