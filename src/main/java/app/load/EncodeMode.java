package app.load;

/**
 * Which data an encoder writes. SOURCE writes the resource's original bytes unchanged.
 */
public enum EncodeMode {
    /**
     * With this mode, no transformed or re-encoded version is written.
     */
    SOURCE
}
