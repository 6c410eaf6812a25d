package app.text;

/**
 * StringBuilder helpers.
 */
public final class StringBuilders {

    private StringBuilders() {}

    /**
     * Appends both strings to builder and returns its whole text.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        // Any text already in builder is kept, so the result includes it too.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
