package com.s22.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {

    @Test
    public void longPressOpensEditModeWherePagesAreAddedAndDefaultSet() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        shadowOf(Looper.getMainLooper()).idle();
        Workspace workspace = launcher.workspace;

        assertTrue(workspace.getPageAt(0).performLongClick());
        assertTrue(workspace.isInOverviewMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.7f, workspace.getPageAt(0).getScaleX(), 0.01f);

        new WorkspaceClickListener(workspace, 0).onClick(workspace);
        new WorkspaceClickListener(workspace, 0).onClick(workspace);
        assertEquals(3, workspace.getPageCount());
        assertEquals(3, workspace.mPageIndicator.markers.size());
        assertEquals(2, workspace.getNextPage());
        long newScreen = workspace.getScreenIdForPageIndex(1);
        workspace.addInScreen(new View(launcher), -100, newScreen, 0, 0, 1, 1);
        workspace.setCurrentPage(1);
        workspace.setDefaultPage();

        // Back leaves edit mode; the pages left empty are removed, the default page moves along.
        launcher.onBackPressed();
        assertFalse(workspace.isInOverviewMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, workspace.getPageCount());
        assertEquals(newScreen, workspace.getScreenIdForPageIndex(workspace.mDefaultPage));
        assertEquals(1.0f, workspace.getPageAt(0).getScaleX(), 0.01f);
    }

    @Test
    public void extraEmptyScreenStaysLastWhenPagesAreAdded() {
        Launcher launcher = LauncherStarter.start(Robolectric.buildActivity(Launcher.class));
        Workspace workspace = launcher.workspace;
        workspace.insertNewWorkspaceScreen(Workspace.EXTRA_EMPTY_SCREEN_ID);
        workspace.enterOverviewMode();

        workspace.addEmptyScreenBeforeSpecialScreen();
        assertEquals(3, workspace.getPageCount());
        assertEquals(1L, workspace.getScreenIdForPageIndex(1));
        assertEquals(Workspace.EXTRA_EMPTY_SCREEN_ID, workspace.getScreenIdForPageIndex(2));
    }
}
