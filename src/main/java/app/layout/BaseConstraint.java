/*
 * Base of the layout constraints. type starts at 0, and subclasses overwrite it.
 */
package app.layout;

public class BaseConstraint {

    public int type;

    public BaseConstraint() {
        type = 0;
    }

}
