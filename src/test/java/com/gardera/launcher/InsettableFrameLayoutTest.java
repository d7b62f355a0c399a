/*
 * Checks how InsettableFrameLayout passes window insets to its children. Plain children receive
 * the insets as margins, children that implement InsettableLib receive them through setInsets, and
 * children whose layout params set ignoreInsets are left alone. Calling setInsets twice with
 * different tops shows that margins follow the newest insets. A child added after the insets are
 * set must still receive the current insets.
 */
package com.gardera.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsettableFrameLayoutTest {

    /**
     * A child that keeps a copy of each inset rect it is given, so the test can compare it
     * afterwards.
     */
    static class InsetView extends View implements InsettableLib {
        Rect got;

        InsetView(Context context) {
            super(context);
        }

        @Override
        public void setInsets(Rect insets) {
            // Copying keeps the recorded value independent of later changes to the rect that was
            // passed in.
            got = new Rect(insets);
        }

        @Override
        public Rect getInsets() {
            return got;
        }
    }

    @Test
    public void insetChangesBecomeMarginsOnceAndInsettableChildrenTakeThemDirectly() {
        Context context = RuntimeEnvironment.getApplication();
        InsettableFrameLayout layout = new InsettableFrameLayout(context, null);
        View plain = new View(context);
        View ignoring = new View(context);
        InsetView insettable = new InsetView(context);
        layout.addView(plain);
        layout.addView(insettable);
        InsettableFrameLayout.LayoutParams ignoreLp = new InsettableFrameLayout.LayoutParams(10, 10);
        ignoreLp.ignoreInsets = true;
        layout.addView(ignoring, ignoreLp);

        layout.setInsets(new Rect(0, 60, 0, 120));
        layout.setInsets(new Rect(0, 50, 0, 120));

        InsettableFrameLayout.LayoutParams lp = (InsettableFrameLayout.LayoutParams) plain.getLayoutParams();
        // A top of 60 followed by 50 ends at 50, not 110, so the first inset is undone rather than
        // added to.
        assertEquals(50, lp.topMargin);
        assertEquals(120, lp.bottomMargin);
        assertEquals(new Rect(0, 50, 0, 120), insettable.got);
        assertEquals(0, ignoreLp.topMargin);
        // The same LayoutParams object stays on the view, so its margins are changed in place.
        assertSame(lp, plain.getLayoutParams());

        // A child added later gets the whole current insets.
        View late = new View(context);
        layout.addView(late);
        assertEquals(50, ((InsettableFrameLayout.LayoutParams) late.getLayoutParams()).topMargin);
    }
}
