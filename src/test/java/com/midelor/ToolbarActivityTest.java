/*
 * Checks that a ToolbarActivity subclass whose content holds R.id.toolbar inside
 * R.id.toolbar_container adopts that toolbar. The activity must keep the toolbar in its toolbar
 * field and add the container to insetViews. It must also give the toolbar a transparent
 * background, ask for dark status bar icons, and finish when the toolbar's navigation button is
 * clicked.
 */
package com.midelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.s22launcher.galaxy.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarActivityTest {

    /** A settings/edit screen: its layout holds the toolbar inside the toolbar container. */
    public static class EditScreen extends ToolbarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container and toolbar are built in code with the ids that the assertions below
            // compare against, so no layout resource is needed.
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.toolbar_container);
            Toolbar bar = new Toolbar(this);
            bar.setId(R.id.toolbar);
            container.addView(bar);
            setContentView(container);
        }
    }

    @Test
    public void toolbarBecomesTheActionBarWithDarkContentOnTheWhiteWindow() {
        EditScreen screen = Robolectric.buildActivity(EditScreen.class).setup().get();

        assertSame(screen.findViewById(R.id.toolbar), screen.toolbar);
        assertTrue(screen.insetViews.contains(screen.toolbarContainer));
        // A ColorDrawable color of 0 is fully transparent, which is what the toolbar background is
        // expected to be.
        assertEquals(0, ((ColorDrawable) screen.toolbar.getBackground()).getColor());
        // Black beats white on the white window background, so the status bar icons turn dark.
        WindowInsetsController controller = screen.getWindow().getInsetsController();
        // APPEARANCE_LIGHT_STATUS_BARS asks for dark icons on a light status bar. A nonzero result
        // after masking means the flag is set.
        assertNotEquals(0, controller.getSystemBarsAppearance()
                & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);

        // The navigation (back) button closes the screen.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton child with no view id of its own.
            // Clicking every ImageButton child is how the test reaches it.
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }
}
