package app.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads JSON one token at a time. peek() numbers the token kinds from 1 in this order: BEGIN_ARRAY,
 * END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT.
 */
public class TokenReader {

    private final JsonReader reader;

    public TokenReader(Reader in) {
        this.reader = new JsonReader(in);
    }

    public int peek() throws JsonReadException {
        try {
            // Gson's JsonToken starts at ordinal 0, so the +1 gives 1 for BEGIN_ARRAY and 10 for
            // END_DOCUMENT.
            return reader.peek().ordinal() + 1;
        } catch (IOException | IllegalStateException e) {
            throw new JsonReadException(e);
        }
    }

    public void beginArray() throws JsonReadException {
        try {
            reader.beginArray();
        } catch (IOException | IllegalStateException e) {
            throw new JsonReadException(e);
        }
    }

    public void endArray() throws JsonReadException {
        try {
            reader.endArray();
        } catch (IOException | IllegalStateException e) {
            throw new JsonReadException(e);
        }
    }

    public double nextDouble() throws JsonReadException {
        try {
            return reader.nextDouble();
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JsonReadException(e);
        }
    }
}
