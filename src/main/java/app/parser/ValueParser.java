package app.parser;

import app.json.JsonReadException;
import app.json.TokenReader;

/**
 * Parses a value from JSON tokens; scale is the factor a size-like value is multiplied by.
 */
public interface ValueParser {

    /**
     * The result is typed Object, so each implementation decides what a parsed color is.
     */
    Object parseColor(TokenReader reader, float scale) throws JsonReadException;
}
