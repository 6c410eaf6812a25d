/*
 * Exercises ScopeContext in two roles. As a graph, visit produces a depth-first order with
 * dependencies first and rejects cycles; the tests put the adjacency lists straight into the
 * factory map. As a chain of scopes, it resolves, assigns and evaluates values. The scope tests
 * share a root whose evaluator returns each value unchanged, so results can be compared by
 * identity.
 */
package app.scope;

import static org.junit.Assert.*;

import androidx.collection.SimpleArrayMap;
import java.util.*;
import org.junit.Test;
import script.*;

public class ScopeContextTest {
    @SuppressWarnings("unchecked")
    private static void edges(ScopeContext g, String from, String... to) {
        ((SimpleArrayMap<Object, Object>) g.factory).put(from, new ArrayList<>(Arrays.asList(to)));
    }

    @Test public void graphSortsDependenciesFirst() {
        ScopeContext g = new ScopeContext(0);
        for (String n : new String[]{"a", "b", "c"}) g.addNode(n);
        edges(g, "a", "b", "c");
        edges(g, "b", "c");
        // Adding an existing node again must not reset its edges.
        g.addNode("a");
        ArrayList<Object> sorted = new ArrayList<>();
        g.visit("a", sorted, new HashSet<>());
        // c has no edges, b needs c, and a needs b and c, so the visit emits c, b, a.
        assertEquals(Arrays.asList("c", "b", "a"), sorted);
    }

    @Test public void graphRejectsCycle() {
        ScopeContext g = new ScopeContext(0);
        edges(g, "a", "b");
        edges(g, "b", "a");
        try {
            // a leads to b, which leads back to a, and visit must report this instead of recursing
            // without end.
            g.visit("a", new ArrayList<>(), new HashSet<>());
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("cyclic"));
        }
    }

    private final Value one = new Value() {}, two = new Value() {};
    /**
     * A null parent makes this the root scope, and the evaluator returns the value it is given.
     */
    private final ScopeContext root = new ScopeContext(null, (s, v) -> v);

    @Test public void lookupFindsNearestAndRejectsUnknown() {
        root.define("x", one);
        ScopeContext child = root.child();
        assertSame(one, child.lookup("x"));
        child.define("x", two);
        assertSame(two, child.lookup("x"));
        assertSame(one, root.lookup("x"));
        // Defining null in the child lets lookup fall through to the parent's value again.
        child.define("x", null);
        assertSame(one, child.lookup("x"));
        try {
            child.lookup("nope");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test public void assignWritesDefiningScopeElseLocal() {
        root.define("x", one);
        ScopeContext child = root.child();
        // Assigning an existing name writes to the scope that defined it, while an unknown name is
        // created in the assigning scope.
        child.assign("x", two);
        assertSame(two, root.lookup("x"));
        child.assign("y", one);
        assertTrue(child.isDefined("y"));
        assertFalse(root.isDefined("y"));
    }

    @Test public void evaluationStopsAtControlSignal() {
        List<Value> seen = new ArrayList<>();
        ScopeContext scope = new ScopeContext(null, (s, v) -> { seen.add(v); return v; });
        ControlSignal ret = new ControlSignal("return", one);
        // Children are evaluated in order until the first control signal, which is returned, so
        // two is never evaluated.
        assertSame(ret, scope.evaluateChildren(new ArrayValue(Arrays.asList(one, ret, two))));
        assertEquals(Arrays.asList(one, ret), seen);
        // An empty child list yields UNDEFINED.
        assertSame(Value.UNDEFINED, scope.evaluateChildren(new ArrayValue(Collections.emptyList())));
        assertSame(two, scope.child().evaluate(two));
    }
}
