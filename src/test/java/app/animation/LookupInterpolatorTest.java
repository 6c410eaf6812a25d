/*
 * Checks LookupInterpolator on an 11-entry table of x squared: it interpolates linearly between
 * entries and clamps outside 0..1.
 */
package app.animation;

import static org.junit.Assert.*;

import org.junit.Test;

public class LookupInterpolatorTest {
    @Test public void interpolatesBetweenTableEntriesAndClamps() {
        float[] squares = new float[11];
        for (int i = 0; i < 11; i++) squares[i] = (i / 10f) * (i / 10f);
        LookupInterpolator li = new LookupInterpolator(squares) {};
        // 0.95 lies midway between 0.81 and 1.0, giving 0.905; 0.25 lies midway between 0.04 and
        // 0.09, giving 0.065.
        assertEquals(0.905f, li.getInterpolation(0.95f), 1e-5f);
        assertEquals(0.065f, li.getInterpolation(0.25f), 1e-5f);
        assertEquals(0f, li.getInterpolation(-0.5f), 0f);
        assertEquals(1f, li.getInterpolation(1.5f), 0f);
    }
}
