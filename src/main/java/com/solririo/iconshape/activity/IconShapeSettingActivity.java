package com.solririo.iconshape.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.icon2.IconShapeProcessor;
import app.iconshape.databinding.IconShapeSettingBinding;
import app.iconshape.ui.IconLoadTask;
import app.model.apps.ShortcutInfo2;

/**
 * The icon shape setting: previews the shape on the shortcuts' icons (labels hold them) and
 * records with {@link #changed} that the use_icon_shape switch was turned.
 */
public class IconShapeSettingActivity extends AppCompatActivity {
    /**
     * The list is static, so it is shared by every instance and outlives the activity.
     */
    public static final ArrayList<ShortcutInfo2> shortcuts = new ArrayList<>();
    public IconShapeSettingBinding binding;
    public final ArrayList<Bitmap> loadedIcons = new ArrayList<>();
    public final ArrayList<Bitmap> defaultIcons = new ArrayList<>();
    public final ArrayList<TextView> labels = new ArrayList<>();
    public IconShapeProcessor shapeProcessor;
    public int iconSize;
    public boolean applyingShape;
    public boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Previews use the platform's launcher icon size in pixels.
        iconSize = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        // The processor is given the screen density in dpi, e.g. 480 at density 3.0.
        shapeProcessor = new IconShapeProcessor(this, getResources().getDisplayMetrics().densityDpi);
    }

    /** Called on the loader's thread once every shortcut has its icon: the preview is shaped. */
    public void onIconsLoaded() {
        // Because this runs off the UI thread, the views must be updated from the task, not here.
        updatePreview();
    }

    /** Reshapes the preview icons off the UI thread with the current shape setting. */
    public void updatePreview() {
        // Each call starts a new thread running IconLoadTask; any view changes it makes belong on
        // the UI thread.
        new Thread(new IconLoadTask(this, 1)).start();
    }
}
