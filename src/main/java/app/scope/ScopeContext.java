/*
 * Holds either a dependency graph ordered by depth-first visits or one level in a chain of
 * variable scopes that an Evaluator walks. In the scope role, values holds names bound at this
 * level, names present in locked are skipped by define and assign, and lookups and assignments
 * fall back through the parent chain. child creates a nested scope that shares the evaluator, and
 * evaluateChildren runs statements in this scope until one yields a ControlSignal.
 */
package app.scope;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import script.ArrayValue;
import script.ControlSignal;
import script.Evaluator;
import script.Value;

/**
 * The fields are typed Object because one class serves two roles: a node graph (the int
 * constructor) and a variable scope. Methods cast the fields to their own role's types, so calling
 * one on the other kind throws ClassCastException, as addNode does when mode is 1.
 */
public class ScopeContext {
    public final Object parent;

    public final Object factory;

    public final Object values;

    public final Object locked;


    /**
     * Mode 1 fills the fields with containers that none of the methods below cast to; the other
     * branch provides the SimpleArrayMap that addNode and visit read.
     */
    public ScopeContext(int mode) {
        // Any value other than 1 sets up storage for the node graph used by addNode and visit.
        if (mode != 1) {
            this.parent = new Pools.SimplePool(10);
            this.factory = new SimpleArrayMap();

            this.values = new ArrayList();

            this.locked = new HashSet();

        } else {

            this.parent = new ArrayMap();
            this.factory = new SparseArray();
            this.values = new LongSparseArray(10);
            this.locked = new ArrayMap();
        }

    }

    public void addNode(final Object node) {
        // Registers a node with no edge list; a repeated node keeps its existing entry, so adding
        // it twice does not wipe its edges.
        if (!(((SimpleArrayMap) factory).indexOfKey(node) >= 0)) {
            ((SimpleArrayMap) factory).put(node, null);

        }
    }

    // Depth-first visit that appends a node after its edges and rejects cycles.
    public void visit(Object node, ArrayList sorted, HashSet visited) {
        // sorted holds finished nodes and visited holds the nodes on the current path, so meeting
        // a node still on the path means a cycle. For A to B to A, visiting A reaches B, whose
        // edge back to A throws.
        if (sorted.contains(node)) {
            return;
        }
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
            visited.add(node);

        final ArrayList edges = (ArrayList) ((SimpleArrayMap) factory).getOrDefault(node, null);
        if (edges != null) {
            for (Object edge : edges) {
                visit(edge, sorted, visited);
            }
        }
            // Each node is appended only after all of its edges, so for A with an edge to B,
            // sorted becomes [B, A].
            visited.remove(node);
        sorted.add(node);
    }

    /**
     * parent is null for a root scope, which is where lookup and isDefined stop.
     */
    public ScopeContext(ScopeContext parent, Evaluator evaluator) {
        this.values = new HashMap();
        this.locked = new HashMap();
        this.parent = parent;
        this.factory = evaluator;
    }

    public ScopeContext child() {
        return new ScopeContext(this, (Evaluator) factory);
    }

    public Value evaluate(Value value) {
        return ((Evaluator) factory).evaluate(this, value);
    }

    public Value evaluateChildren(ArrayValue statements) {
        Value result = Value.UNDEFINED;
        // Returns the last evaluated result, or UNDEFINED when there are no statements.
        Iterator iterator = statements.indices();
        while (iterator.hasNext()) {
            int index = (Integer) iterator.next();
            result = ((Evaluator) factory).evaluate(this, statements.get(index));
            // A ControlSignal stops the loop and is handed back to the caller unchanged.
            if (result instanceof ControlSignal) {
                break;
            }
        }
        return result;
    }

    /**
     * Searches this scope and then each parent; a name unbound all the way to the root throws
     * IllegalArgumentException.
     */
    public Value lookup(String name) {
        if (((Map) values).containsKey(name)) {
            return (Value) ((Map) values).get(name);
        }

        ScopeContext parentScope = (ScopeContext) parent;
        if (parentScope == null) {
            throw new IllegalArgumentException(String.format("%s is not defined", name));
        }

        return parentScope.lookup(name);
    }

    /**
     * Binds at this level only, shadowing any parent binding; a null value removes the local
     * binding, so lookups reach the parent again.
     */
    public void define(String name, Value value) {
        if (((Map) locked).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((Map) values).remove(name);
        } else {
            ((Map) values).put(name, value);
        }
    }


    /**
     * Writes to the nearest scope that already defines the name and creates the name here when
     * none does. For a name bound only in a parent, the parent's locked names are checked, not
     * this scope's.
     */
    public void assign(String name, Value value) {
        if (!((Map) values).containsKey(name)) {
            ScopeContext parentScope = (ScopeContext) parent;
            if (parentScope != null && parentScope.isDefined(name)) {
                parentScope.assign(name, value);
                return;
            }
        }
        if (((Map) locked).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((Map) values).remove(name);
        } else {
            ((Map) values).put(name, value);

        }
    }

    public boolean isDefined(String name) {
        if (((Map) values).containsKey(name)) {
            return true;
        }
        ScopeContext parentScope = (ScopeContext) parent;
        return parentScope != null && parentScope.isDefined(name);
    }

}
