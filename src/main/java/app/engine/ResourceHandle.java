package app.engine;

/**
 * Holds a loaded resource.
 */
public interface ResourceHandle<T> {

    /**
     * BytesResource returns the same array on every call.
     */
    T get();
}
