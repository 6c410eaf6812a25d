package app.collect;

/**
 * Creates empty maps.
 */
public interface MapFactory {

    /**
     * Returns Object, so callers cast to the map type they expect.
     */
    Object createEmptyMap();
}
