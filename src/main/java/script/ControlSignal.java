package script;

/**
 * The result of a statement that leaves its block early (return, break or continue), carrying the
 * value it leaves with.
 */
public class ControlSignal implements Value {

    public final String kind;
    public final Value value;

    /**
     * Both fields are final, so a signal never changes after it is created.
     */
    public ControlSignal(String kind, Value value) {
        this.kind = kind;
        this.value = value;
    }
}
