/*
 * Enum whose single language constant keeps its varargs tags as a fixed-size list.
 */
package app.language;

import java.util.Arrays;
import java.util.List;

public enum Language {
    BENGALI("beng", "bng2");
    public final List<String> codes;
    Language(String ...tags) {
        this.codes = Arrays.asList(tags);
    }
}
