package script;

/**
 * A value that script statements evaluate to.
 */
public interface Value {

    /**
     * The result of evaluating nothing, e.g. an empty statement list.
     */
    Value UNDEFINED = new Value() {
        // One shared instance, so it can be recognised by identity.
        @Override
        public String toString() {
            return "undefined";
        }
    };
}
