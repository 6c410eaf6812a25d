/*
 * Mutable pair of start and end values, both null until set.
 */
package app.keyframe;

public class ValueHolder<T> {

    public T start;
    public T end;
}
