/*
 * Holds one animated segment between two values and maps its frame range onto the progress scale
 * of its composition. Start and end progress are computed lazily on first use and then cached.
 * containsProgress treats those two bounds as a half-open range. The single-value constructor has
 * no composition, so that keyframe spans progress 0 to 1.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import animation.Composition;

/**
 * One animated segment between startFrame and endFrame, with start and end positions cached on the
 * progress scale of its composition.
 */
public class Keyframe<T> {

    public final Composition composition;
    public final T startValue;
    public       T endValue;
    public final float startFrame;
    /**
     * A null end frame means the segment runs to progress 1.
     */
    public Float endFrame;
    public final Interpolator interpolator;
    /**
     * These four caches start at fixed sentinel values, and nothing in this class reads or updates
     * them.
     */
    public  float   startFloat     = -3987645.8f;
    public float endFloat = -3987645.8f;
    public int   startInt        = 784923401;
    public int   endInt          = 784923401;
    /**
     * Float.MIN_VALUE marks a progress bound as not yet computed. The cache assumes the
     * composition's start frame and duration do not change after first use.
     */
    public float startProgress   = Float.MIN_VALUE;
    public float endProgress     = Float.MIN_VALUE;
    public         PointF  startPoint = null;
    public         PointF  endPoint   = null;

    public Keyframe(Composition composition, T startValue, T endValue,
                    Interpolator interpolator,
                    float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The range is half-open, so adjacent keyframes never both claim a boundary. Example: with
     * start 0.2 and end 0.5, a progress of 0.2 is inside and 0.5 is not.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * With no composition the start is 0. Otherwise the start is computed on first use
     * and cached.
     */
    public float getStartProgress() {
        if (composition == null) return 0.0F;

        if (startProgress == Float.MIN_VALUE) {
            // Example: composition.startFrame 0, 100 duration frames and startFrame 20 give 0.2.
            startProgress = (startFrame - composition.startFrame) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) return 1.0F;

        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1.0F;
            } else {
                float startProgress = getStartProgress();
                float endToStartDiff = endFrame - startFrame;
                float durationFrames = composition.getDurationFrames();
                // Example: composition start 0, 100 duration frames, startFrame 20 and endFrame 50
                // give 0.2 + 30/100 = 0.5.
                endProgress = startProgress + endToStartDiff / durationFrames;
            }
        }
        return endProgress;
    }

    public boolean isLinear() {
        return interpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
