package app.layout;

import alignment.Alignment;

public class RatioConstraint extends BaseConstraint {

    public int weight;

    public Alignment kind;

    public RatioConstraint() {
        super();
        weight = 0;
        kind = Alignment.PRIMARY;
        // Set after super(), which reset type to 0, so that 2 identifies RatioConstraint.
        type = 2;
    }
}
