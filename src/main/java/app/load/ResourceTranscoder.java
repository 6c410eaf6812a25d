package app.load;

import app.engine.ResourceHandle;

/**
 * Converts a resource of one type into a resource of another.
 */
public interface ResourceTranscoder<Z, R> {

    /**
     * The result is a new handle, holding the converted resource.
     */
    ResourceHandle<R> transcode(ResourceHandle<Z> resource, EncodeOptions options);
}
