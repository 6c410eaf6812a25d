/*
 * Constraint of type 2 carrying a weight that starts at 0 and an alignment that starts at PRIMARY.
 */
package app.layout;

import alignment.Alignment;

public class RatioConstraint extends BaseConstraint {

    public int weight;

    public Alignment align;

    public RatioConstraint() {
        super();
        weight = 0;
        align = Alignment.PRIMARY;
        type = 2;
    }
}
