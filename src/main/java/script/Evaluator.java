package script;

import app.scope.ScopeContext;

/**
 * Evaluates one value (an expression or statement) in a scope.
 */
public interface Evaluator {

    /**
     * Returns a Value, which may be a ControlSignal when a statement exits early.
     */
    Value evaluate(ScopeContext scope, Value value);
}
