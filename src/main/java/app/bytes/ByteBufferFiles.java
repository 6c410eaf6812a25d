package app.bytes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ByteBuffer helpers.
 */
public final class ByteBufferFiles {

    /**
     * A scratch byte array that copies may reuse.
     */
    public static final AtomicReference<byte[]> BUFFER_REF = new AtomicReference<>();

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ByteBufferFiles() {}

    /**
     * Writes the buffer from position 0 to its limit into file, replacing what file held.
     */
    public static void writeToFile(ByteBuffer buffer, File file) throws IOException {
        // Rewound so the whole buffer is written whatever was read before; afterwards its position
        // is at its limit.
        buffer.position(0);
        try (FileOutputStream out = new FileOutputStream(file); FileChannel channel = out.getChannel()) {
            while (buffer.hasRemaining()) {
                // One write may take fewer bytes than remain, so the loop runs until none are
                // left.
                channel.write(buffer);
            }
            // Flushes the content to the device before closing; false skips forcing the file's
            // metadata.
            channel.force(false);
        }
    }

    /**
     * A buffer's backing array and the part of it the buffer covers.
     */
    public static final class SafeArray {

        public final byte[] data;
        public final int offset;
        public final int limit;

        public SafeArray(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
