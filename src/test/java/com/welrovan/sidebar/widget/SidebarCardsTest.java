/*
 * Checks two sidebar cards built directly on the application context. The date and clock card
 * stays blank until startRefresh fills in an English date and a 12-hour clock. BaseContainer in
 * mode 1 replaces its top margin with the sidebar section margin when attached. The static mode is
 * reset to 0 after each test so that it does not leak into other tests.
 */
package com.welrovan.sidebar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SidebarCardsTest {

    @After
    public void resetMode() {
        BaseContainer.mode = 0;
    }

    @Test
    @Config(qualifiers = "en")
    public void dateClockCardFillsInWhenRefreshStarts() {
        SidebarDateClockContainerView card = new SidebarDateClockContainerView(RuntimeEnvironment.getApplication(), null);
        assertEquals("", card.dateView.getText().toString());
        card.startRefresh();
        // Locale.getDefault follows the en qualifier, so the pattern yields the English weekday
        // name, month name and day number.
        String today = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(new Date());
        assertEquals(today, card.dateView.getText().toString());
        // The clock must show two-digit hours from 01 to 12, a colon and minutes from 00 to 59,
        // with nothing before or after.
        assertTrue(card.clockView.getText().toString().matches("(0[1-9]|1[0-2]):[0-5]\\d"));
    }

    @Test
    public void sidebarModeSetsTheSectionMarginOnAttach() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BaseContainer.mode = 1;
        BaseContainer card = new BaseContainer(RuntimeEnvironment.getApplication());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(10, 10);
        // The starting top margin of 3 should be overwritten on attach with the dimension read
        // back from resources and cast to int.
        lp.topMargin = 3;
        card.setLayoutParams(lp);
        parent.addView(card);
        // onAttachedToWindow is called directly because the parent is never attached to a window.
        card.onAttachedToWindow();
        int expected = (int) RuntimeEnvironment.getApplication().getResources()
                .getDimension(com.s22launcher.galaxy.launcher.R.dimen.sidebar_section_margin);
        assertEquals(expected, lp.topMargin);
        assertTrue(BaseContainer.isSidebarMode());
    }
}
