/*
 * Wraps a byte array as a ResourceHandle. get returns the very array passed in, without copying.
 */
package app.bytes;

import app.engine.ResourceHandle;

/**
 * A resource holding a byte array.
 */
public class BytesResource implements ResourceHandle<byte[]> {

    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] get() {
        return bytes;
    }
}
