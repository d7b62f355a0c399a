package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardera.launcher.model.data.ItemInfo;
import com.gardera.launcher.quickoption.RemoveFromHome;
import com.s22.customwidget.TextClockView;
import com.s22launcher.galaxy.launcher.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's own widgets (item type 5, made by WidgetFactory). */
@RunWith(RobolectricTestRunner.class)
public class OwnWidgetsTest {

    @org.junit.Before
    public void freshHolder() {
        AppContextHolder.sInstance = null; // each test has a new application (as ModelTest)
    }

    /** First start: the default page's own clock (kkwidget kind 8093) is bound at its cell and shows the time; removed, its row goes. */
    @Test
    public void firstStartShowsTheOwnClockAndRemovingItDeletesItsRow() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        ModelTest.waitFor(() -> launcher.workspace.getScreenWithId(0L).getChildAt(0, 1) != null);
        CellLayout page = launcher.workspace.getScreenWithId(0L);
        TextClockView clock = (TextClockView) page.getChildAt(0, 1);
        ItemInfo item = (ItemInfo) clock.getTag();
        assertEquals(5, item.itemType);
        assertEquals(8093, ((WidgetInfo) item).widgetType);
        assertEquals(clock, page.getChildAt(1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int shown = shadowOf(((ImageView) clock.findViewById(R.id.minute_digit)).getDrawable()).getCreatedFromResId();
        assertEquals(TextClockView.getClockImages()[minute % 10], shown);
        try (Cursor row = ModelTest.row("itemType=5 AND appWidgetId=8093 AND screen=0 AND cellX=0 AND cellY=1")) {
            assertEquals(1, row.getCount());
        }

        new RemoveFromHome(0, 0, launcher, item).onClick(clock);
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        assertNull(page.getChildAt(0, 1));
        try (Cursor gone = ModelTest.row("itemType=5")) {
            assertEquals(0, gone.getCount());
        }
    }

    /** Each kind WidgetFactory makes a view for is built and attached to the launcher's window without a crash. */
    @Test
    public void eachOwnWidgetKindIsMadeAndAttached() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        int[] kinds = {8081, 8087, 8088, 8089, 8090, 8091, 8093, 8094, 8095, 8096};
        for (int kind : kinds) {
            FrameLayout view = WidgetFactory.createWidget(launcher, kind, 100 + kind);
            assertNotNull("kind " + kind, view);
            launcher.dragLayer.addView(view);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("kind " + kind, view.isAttachedToWindow());
        }
    }
}
