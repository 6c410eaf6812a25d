/*
 * Mutable pair of horizontal and vertical scale factors, each defaulting to 1. toString prints
 * "1.0x1.0" for the default.
 */
package app.keyframe;

public class ScaleXY {

    public float scaleX;
    public float scaleY;

    public ScaleXY() {
        scaleX = 1f;
        scaleY = 1f;
    }

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public String toString() {
        return scaleX + "x" + scaleY;
    }
}
