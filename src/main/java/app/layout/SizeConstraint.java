/*
 * Constraint of type 1 with an index starting at 0, a size starting at 1, and SECONDARY alignment.
 */
package app.layout;

import alignment.Alignment;

public class SizeConstraint extends BaseConstraint {

    public int index;

    public int size;

    public Alignment align;

    public SizeConstraint() {
        super();
        index = 0;
        size = 1;
        align = Alignment.SECONDARY;
        type = 1;
    }
}
