/*
 * Shows a row of color swatches for picking the background color of one folder. onFinishInflate
 * makes this view the click listener for every child and gives each ColorView a palette color by
 * its position. Tapping a swatch stores that color for selectedFolder in preferences and repaints
 * the folder. Tapping a plain ImageView opens a color picker dialog that starts at the folder's
 * stored color. Clicks do nothing until a caller sets selectedFolder. onSizeChanged spreads the
 * children evenly across the width.
 */
package com.s22.launcher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solririo.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.s22.launcher.AnimationEndListener;
import com.s22.launcher.ColorChangeListener;
import com.s22.launcher.Folder;
import com.s22launcher.galaxy.launcher.R;

import app.prefs.PrefHelper;
import prefs.PrefsHelper;

public class ColorListView extends LinearLayout implements View.OnClickListener {

    /**
     * Entry i is matched with child i. The first entry comes from resources; the other four are
     * fixed opaque ARGB values.
     */
    public final int[] colors;
    public int selectedColor;
    public Folder selectedFolder;

    public ColorListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.colors = new int[]{
                getResources().getColor(R.color.folder_background_color_default),
                0xff9ebcd4,
                0xff8ec4b4,
                0xffd4b48d,
                0xffd9c89c};

        // Only onFinishInflate reads this, so changing it after inflation does not move the check
        // marks.
        selectedColor = colors[0];
    }

    /** Fades the list in when show is true, otherwise fades it out. */
    public final void animateVisibility(boolean show) {
        if (show) {
            // Setting alpha to zero before showing the view keeps it from appearing at full
            // opacity for a frame.
            setAlpha(0.0f);
            setVisibility(View.VISIBLE);
            // animate() reuses the same animator, so the end listener left by an earlier fade-out
            // has to be cleared or it would also run when this fade-in ends.
            animate().alpha(1.0f).setDuration(150L).setListener(null).start();
            return;
        }
        // The fade-out does not change visibility here; anything that happens when it ends is left
        // to the listener.
        animate().alpha(0.0f).setDuration(150L).setListener(new AnimationEndListener(this, 9)).start();
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof ColorView) {
            if (selectedFolder != null) {
                ColorView colorView = (ColorView) v;
                int newColor = colorView.fillColor;
                Context context = selectedFolder.getContext();
                long folderId = selectedFolder.info.id;
                // The key holds the folder id, so each folder keeps its own color; folder 12, for
                // example, uses "pref_folder_background_color_12".
                PrefsHelper.getInstance(context).putInt(newColor, PrefsHelper.getPrefsName(context),
                        "pref_folder_background_color_" + folderId);
                selectedFolder.applyBackgroundColor(newColor);
                // The folder icon is redrawn only when the static coloring flag is on.
                if (selectedFolder.folderIconView != null && Folder.sFolderIconColored) {
                    selectedFolder.folderIconView.invalidate();
                }
                selectedFolder.refreshBackground();
            }
        } else if (v instanceof ImageView) {
            if (selectedFolder != null) {
                int color = PrefHelper.getFolderBackgroundColor(selectedFolder.getContext(), selectedFolder.info.id);
                ColorPickerPreference preference = new ColorPickerPreference(selectedFolder.getContext());
                // The dialog offers neither hex entry nor an alpha slider.
                preference.hexValueEnabled = false;
                preference.alphaSliderEnabled = false;
                preference.setInitialColor(color);
                preference.setOnPreferenceChangeListener(new ColorChangeListener(selectedFolder, 1));
                preference.showDialog();
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Every child gets this listener, including children that are not ColorViews.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setOnClickListener(this);
            if (v instanceof ColorView) {
                // The palette index is the child index, so a child that is not a ColorView still
                // uses up a palette slot, and ColorViews past the fifth child keep their default
                // black fill.
                if (colors.length > i) {
                    ColorView colorView = (ColorView) v;
                    colorView.fillColor = colors[i];
                    colorView.invalidate();
                    colorView.selected = colors[i] == selectedColor;
                    colorView.invalidate();
                }
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Adds up the children's measured widths to find how much horizontal space is left over.
        int widthUsed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            widthUsed += child.getMeasuredWidth();
        }
        if (widthUsed > 0 && getChildCount() > 1) {
            // The leftover space is split across the children: a width of 500 with five 60-wide
            // children leaves 200, so the margin is 40. Children 1 to 4 each get a left margin of
            // 40 and the last one also gets a right margin of 40, while the first child gets no
            // left margin.
            int margin = (getMeasuredWidth() - widthUsed) / getChildCount();
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.leftMargin = margin;
                if (i == getChildCount() - 1) {
                    lp.rightMargin = margin;
                }
            }
        }
        // Changing margins has no effect until the next layout pass, so one is requested here,
        // even when no margins were changed.
        requestLayout();
    }

}
