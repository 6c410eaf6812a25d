package app.callbacks2

/**
 * A step run against the event store's database or one of its cursors.
 */
interface StoreFunction {
    /**
     * Input and result are untyped, so each implementation casts what it receives.
     */
    fun apply(input: Any?): Any?
}
