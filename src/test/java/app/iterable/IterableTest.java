/*
 * Checks that an iterator-backed sequence yields its items once, throws IllegalStateException on a
 * second pass, and gives an empty list for an empty iterator.
 */
package app.iterable;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class IterableTest {
    @Test public void onceSequenceDrainsThenRefusesSecondPass() {
        ValueSequence s = IteratorSequence.asSequence(Arrays.asList(1, 2).iterator());
        assertEquals(Arrays.asList(1, 2), IteratorsKt.toList(s));
        try {
            s.iterator();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(Collections.emptyList(), IteratorsKt.toList(IteratorSequence.asSequence(Collections.emptyIterator())));
    }
}
