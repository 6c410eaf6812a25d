package app.gif;

import java.nio.ByteBuffer;

/**
 * Holds the GIF's encoded bytes that its frames are decoded from.
 */
public class GifDecoder {

    /**
     * Kept as given, so the caller's buffer position and limit are shared.
     */
    private final ByteBuffer data;

    public GifDecoder(ByteBuffer data) {
        this.data = data;
    }

    public ByteBuffer getData() {
        return data;
    }
}
