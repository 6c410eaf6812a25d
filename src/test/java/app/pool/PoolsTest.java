/*
 * Checks a bounded pool whose factory runs when the pool is empty and whose release marks items
 * through their release tracker.
 */
package app.pool;

import static org.junit.Assert.*;

import androidx.core.util.Pools.Pool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {
    static class Item implements Pools.Poolable {
        final ReleaseTracker.DefaultTracker tracker = new ReleaseTracker.DefaultTracker();
        public ReleaseTracker getReleaseTracker() { return tracker; }
    }

    @Test public void pooledObjectIsMarkedReleasedAndInUse() {
        int[] made = {0};
        // Capacity 1, and the counter records how often the factory runs.
        Pool<Item> pool = Pools.create(1, () -> { made[0]++; return new Item(); });
        Item a = pool.acquire();
        Item b = pool.acquire();
        assertEquals(2, made[0]);
        // The first release fills the only slot, while the second is refused because the pool is
        // full, yet b is still marked released.
        assertTrue(pool.release(a));
        assertTrue(a.tracker.released);
        assertFalse(pool.release(b));
        assertTrue(b.tracker.released);
        // acquire hands back the pooled item and clears its released mark without calling the
        // factory again.
        assertSame(a, pool.acquire());
        assertFalse(a.tracker.released);
        assertEquals(2, made[0]);
    }
}
