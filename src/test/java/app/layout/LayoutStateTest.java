/*
 * Tests LayoutState child slots, the visibility rule, the copy constructor and the
 * coordinate-to-value conversion.
 */
package app.layout;

import static org.junit.Assert.*;

import org.junit.Test;

public class LayoutStateTest {
    @Test public void addChildFillsFirstFreeSlot() {
        LayoutState s = new LayoutState();
        BaseConstraint a = new BaseConstraint();
        s.addChild(a);
        // addChild reuses a null slot before appending, so the list ends at three entries.
        s.children.add(null);
        s.addChild(new SizeConstraint());
        s.addChild(new RatioConstraint());
        assertEquals(3, s.children.size());
        assertSame(a, s.children.get(0));
        assertEquals(1, s.children.get(1).type);
        assertEquals(2, s.children.get(2).type);
    }

    @Test public void onlyVisibilityZeroIsHidden() {
        LayoutState s = new LayoutState();
        assertFalse(s.isHidden());
        s.visibility = 0;
        assertTrue(s.isHidden());
    }

    @Test public void copySharesConstraintsAndCopiesValues() {
        LayoutState src = new LayoutState();
        src.left = 4; src.span = 40; src.visibility = 0;
        LayoutState copy = new LayoutState(src);
        assertEquals(4, copy.left);
        assertEquals(40, copy.span);
        assertTrue(copy.isHidden());
        // After the copy gains a child, the source list still has one entry, and both states share
        // the same size spec object.
        copy.addChild(new SizeConstraint());
        assertEquals(1, src.children.size());
        assertSame(src.sizeSpec, copy.sizeSpec);
    }

    @Test public void valuesFromBaseCoordinates() {
        LayoutState s = new LayoutState();
        s.top = 50; s.scaleX = 2; s.bottom = 100;
        s.right = 10; s.span = 40; s.scaleY = 8;
        // 150 with top 50, bottom 100 and scaleX 2 is expected to give 2; 30 with right 10, span
        // 40 and scaleY 8 is expected to give 4.
        assertEquals(2f, s.toValueX(150), 1e-6f);
        assertEquals(4f, s.toValueY(30), 1e-6f);
    }
}
