package com.s22.launcher.grahpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.s22.launcher.AppContextHolder;
import com.s22.launcher.IconProvider;

import java.util.Collections;

import app.icon2.ColorMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconShapeTest {

    @Test
    public void shapeChosenInTheSystemStylePickerBecomesTheIconsShape() {
        Context launcher = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.s22launcher.galaxy.launcher.grid_control/icon_shape_name");
        ContentValues values = new ContentValues();
        values.put("name", "circle");
        assertEquals(1, launcher.getContentResolver().update(uri, values, null, null));

        IconProvider icons = AppContextHolder.getInstance(launcher).iconProvider;
        icons.loadIconShapes();
        assertEquals(Collections.singletonList(ColorMode.CIRCLE), icons.getIconShapes());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("use_icon_shape", false));

        // "none" turns the shaping off
        values.put("name", "none");
        launcher.getContentResolver().update(uri, values, null, null);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("use_icon_shape", true));
    }
}
