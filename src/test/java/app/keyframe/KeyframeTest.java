/*
 * Tests keyframe progress on a composition, a constant keyframe, a value callback and a scale's
 * text form.
 */
package app.keyframe;

import static org.junit.Assert.*;

import animation.Composition;
import org.junit.Test;

public class KeyframeTest {
    @Test public void progressOnComposition() {
        // The composition spans frames 10 to 110, so frame 30 maps to (30 − 10) / 100 = 0.2 and 60
        // to 0.5. The range includes its start and excludes its end, and a null end frame maps to
        // 1.
        Keyframe<Integer> k = new Keyframe<>(new Composition(10, 110), 1, 2, null, 30f, 60f);
        assertEquals(0.2f, k.getStartProgress(), 1e-6f);
        assertEquals(0.5f, k.getEndProgress(), 1e-6f);
        assertTrue(k.containsProgress(0.2f));
        assertFalse(k.containsProgress(0.5f));
        assertEquals(1f, new Keyframe<>(new Composition(0, 100), 1, 2, null, 20f, null).getEndProgress(), 0f);
    }

    @Test public void constantKeyframeSpansWholeRange() {
        Keyframe<String> k = new Keyframe<>("v");
        assertEquals(0f, k.getStartProgress(), 0f);
        assertEquals(1f, k.getEndProgress(), 0f);
    }

    @Test public void valueCallbackReturnsFixedValueAndKeepsLatestPair() {
        ValueCallback<String> cb = new ValueCallback<>("fixed");
        cb.update(0, 1, "a", "b", 0.1f, 0.2f, 0.3f);
        assertEquals("fixed", cb.update(0, 1, "c", "d", 0.1f, 0.2f, 0.3f));
        assertEquals("c", cb.output.start);
        assertEquals("d", cb.output.end);
    }

    @Test public void scaleDefaultsToIdentity() {
        assertEquals("1.0x1.0", new ScaleXY().toString());
        assertEquals("2.0x3.0", new ScaleXY(2, 3).toString());
    }
}
