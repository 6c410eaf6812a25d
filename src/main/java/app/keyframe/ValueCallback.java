package app.keyframe;

/**
 * Value callback that always returns a fixed value and records the latest start and end values it was given.
 */
public class ValueCallback<T> {

    /**
     * The value that update returns.
     */
    public       T                    value  = null;
    /**
     * One holder is reused for every call, so readers only ever see the latest pair.
     */
    public final ValueHolder<T> output = new ValueHolder<>();

    public ValueCallback(T value) {
        this.value = value;
    }

    /**
     * Stores the given start and end values and returns the fixed value.
     */
    public final T update(float startFrame, float endFrame,
                          T startValue, T endValue,
                          float linearKeyframeProgress, float interpolatedKeyframeProgress,
                          float overallProgress) {
        // The frame and progress arguments are ignored. Only the two values are recorded.
        output.start = startValue;
        output.end = endValue;
        return value;
    }
}
