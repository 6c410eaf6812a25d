/*
 * Checks CollectionUtils' array copying against collections whose reported size differs from what
 * their iterator yields. It also checks the GIF transcoder and the exact contents of the two
 * attribute id arrays.
 */
package app.util;

import static org.junit.Assert.*;

import android.content.res.Resources;
import app.gif.GifDecoder;
import app.gif.GifImage;
import app.load.EncodeOptions;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {
    /**
     * Reports size n while iterating over items, so the size and the real contents can disagree.
     */
    private static Collection<Object> lying(int n, Object... items) {
        return new AbstractCollection<Object>() {
            public Iterator<Object> iterator() { return Arrays.asList(items).iterator(); }
            public int size() { return n; }
        };
    }

    @Test public void toObjectArrayKeepsCountActuallyRead() {
        assertArrayEquals(new Object[]{1, 2, 3}, CollectionUtils.toObjectArray(Arrays.asList(1, 2, 3)));
        // Four items behind a size of 2, and the result grows to the four the iterator actually
        // gave.
        assertArrayEquals(new Object[]{1, 2, 3, 4}, CollectionUtils.toObjectArray(lying(2, 1, 2, 3, 4)));
        // One item behind a size of 3, and the result is trimmed to one entry.
        assertArrayEquals(new Object[]{1}, CollectionUtils.toObjectArray(lying(3, 1)));
        assertEquals(0, CollectionUtils.toObjectArray(Collections.emptyList()).length);
    }

    @Test public void toTypedArrayFillsGivenArrayOrMakesNewOfSameType() {
        Object[] big = {"x", "x", "x", "x"};
        // An array that is big enough is filled in place and returned. The slot right after the
        // last element is set to null, and later slots keep their old values.
        assertSame(big, CollectionUtils.toTypedArray(Arrays.asList("a", "b"), big));
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, big);
        // An array that is too small leads to a new one of the same component type, here a
        // String[] of length 3.
        Object[] grown = CollectionUtils.toTypedArray(Arrays.asList("a", "b", "c"), new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new Object[]{"a", "b", "c"}, grown);
        Object[] one = {"x"};
        // Even for an empty collection, the first slot is nulled as the end marker.
        CollectionUtils.toTypedArray(Collections.emptyList(), one);
        assertNull(one[0]);
    }

    @Test public void gifTranscodesToItsBytes() {
        byte[] data = {9, 8, 7};
        GifImage gif = new GifImage(new GifDecoder(ByteBuffer.wrap(data)));
        // Transcoding returns the bytes the GIF decoder was built from.
        assertArrayEquals(data, CollectionUtils.instance.transcode(() -> gif, new EncodeOptions()).get());
    }

    @Test public void layoutAttrsAreCoordinatorLayoutAttrs() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> names = new ArrayList<>();
        // Ids are mapped back to entry names to check the exact attribute order.
        for (int id : CollectionUtils.LAYOUT_ATTRS) names.add(res.getResourceEntryName(id));
        assertEquals(Arrays.asList("layout_gravity", "layout_anchor", "layout_anchorGravity", "layout_behavior",
                "layout_dodgeInsetEdges", "layout_insetEdge", "layout_keyline"), names);
        assertEquals("keylines", res.getResourceEntryName(CollectionUtils.THEME_ATTRS[0]));
    }
}
