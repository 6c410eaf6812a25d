package animation;

/**
 * An animation's frame range. Keyframes measure their progress against it.
 */
public class Composition {

    public final float startFrame;
    public final float endFrame;

    public Composition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * The number of frames between start and end, e.g. 100 for frames 0 to 100.
     */
    public float getDurationFrames() {
        // Not checked: equal frames give 0 and a reversed range gives a negative duration.
        return endFrame - startFrame;
    }
}
