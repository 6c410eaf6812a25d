package app.load;

/**
 * Options an encoder is handed along with the resource.
 */
public final class EncodeOptions {
}
