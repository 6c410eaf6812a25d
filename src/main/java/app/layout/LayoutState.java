/*
 * Mutable layout record holding edge values, a span, scale factors, alignments, sub-constraints
 * and a child list. copyFrom and the copy constructor assign references, so the pending stack,
 * children list, bounds and constraint objects end up shared between the two states.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Stack;

import alignment.Alignment;
import pairs.IntPair;

public class LayoutState {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public int span;

    public float scaleX;
    public float scaleY;

    public Stack<LayoutState> pending;

    public ArrayList<BaseConstraint> children;

    public Alignment horizontalAlign = Alignment.PRIMARY;

    public Alignment verticalAlign = Alignment.SECONDARY;

    public int mode = 2;

    public int gravity = 1;

    public int visibility = 1;

    public IntPair bounds;

    public SizeConstraint sizeSpec;

    public RatioConstraint ratioSpec;

    public Cell cell;

    public LayoutState() {
        pending = new Stack<>();
        children = new ArrayList();
        bounds = new IntPair(0, 0);
        sizeSpec = new SizeConstraint();
        ratioSpec = new RatioConstraint();
        cell = new Cell();
    }

    /**
     * Skips the default constructor's allocations and takes everything from the source, so a null
     * source throws NullPointerException.
     */
    public LayoutState(LayoutState layoutState) {
        copyFrom(layoutState);
    }

    /**
     * The first null slot is reused before anything is appended. Example: [a, null, c] plus d
     * gives [a, d, c].
     */
    public void addChild(BaseConstraint constraint) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == null) {
                children.set(i, constraint);
                return;
            }
        }
        children.add(constraint);
    }

    /**
     * Only 0 counts as hidden, and the default of 1 is visible.
     */
    public boolean isHidden() {
        return visibility == 0;
    }

    public void copyFrom(LayoutState layoutState) {
        this.pending = layoutState.pending;
        this.children = layoutState.children;
        this.bounds = layoutState.bounds;
        this.sizeSpec = layoutState.sizeSpec;
        this.ratioSpec = layoutState.ratioSpec;
        this.cell = layoutState.cell;
        this.horizontalAlign = layoutState.horizontalAlign;
        this.verticalAlign = layoutState.verticalAlign;
        this.mode = layoutState.mode;
        this.gravity = layoutState.gravity;
        this.left = layoutState.left;
        this.visibility = layoutState.visibility;
        this.top = layoutState.top;
        this.right = layoutState.right;
        this.bottom = layoutState.bottom;
        this.span = layoutState.span;
        this.scaleX = layoutState.scaleX;
        this.scaleY = layoutState.scaleY;
    }

    public float toValueX(int baseX) {
        // The float numerator makes this floating-point division, so a bottom of 0 yields infinity
        // or NaN rather than an exception. Example: top 10, bottom 100, scaleX 2 and baseX 60 give
        // 50 * 2 / 100 = 1.0.
        return ((float) baseX - top) * scaleX / bottom;
    }

    public float toValueY(int baseY) {
        // Example: right 0, span 200, scaleY 1 and baseY 50 give (1 - 0.25) * 1 = 0.75.
        return (1f - ((float) baseY - right) / span) * scaleY;
    }
}
