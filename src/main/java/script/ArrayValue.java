package script;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of values, such as the statements of a block.
 */
public class ArrayValue implements Value {

    private final List<Value> elements;

    public ArrayValue(List<Value> elements) {
        // Copied, so later changes to the caller's list do not reach this value.
        this.elements = new ArrayList<>(elements);
    }

    /**
     * The indices of the elements in ascending order, as Integers.
     */
    public Iterator<Integer> indices() {
        // A fresh list on each call, fixed at the size at that moment.
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            indices.add(i);
        }
        return indices.iterator();
    }

    public Value get(int index) {
        // Throws IndexOutOfBoundsException outside 0 to size minus 1.
        return elements.get(index);
    }
}
