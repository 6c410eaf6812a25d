/*
 * Maps an input fraction to an output by linear interpolation between neighbouring entries of an
 * evenly spaced table, clamping inputs at or outside 0 and 1.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * Interpolator backed by a lookup table of evenly spaced values.
 */
public abstract class LookupInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] lookupTable) {
        this.values = lookupTable;
        step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float x) {
        if (x >= 1) {
            return 1;
        }
        if (x <= 0) {
            return 0;
        }
        // With 5 entries, x = 0.6 gives position 2 and a fraction of 0.4 between values[2] and
        // values[3]; the cap keeps position + 1 in range.
        int position = Math.min((int) (x * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float diff = x - quantized;
        return values[position] + (diff / step) * (values[position + 1] - values[position]);
    }
}
