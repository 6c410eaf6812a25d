package app.load;

import java.io.File;

/**
 * Writes a resource to a file.
 */
public interface FileEncoder {

    /**
     * Returns whether the resource was written to file.
     */
    boolean encodeGif(Object resource, File file, EncodeOptions options);

    /**
     * Tells the caller which data the encoder will write for these options.
     */
    EncodeMode getEncodeStrategy(EncodeOptions options);
}
