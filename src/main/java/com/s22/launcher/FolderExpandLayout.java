/*
 * Lays out an opened folder in place of its icon, taking the grid profile and the shared label and
 * icon cache from the app context holder. Inflation links the recycler view and the title binding.
 * Each measure pass splits the padded width into three or four cells by expandType and picks the
 * row height before the frame measures its children.
 */
package com.s22.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

import databinding.ExpandFolderBinding;
import databinding.ExpandFolderBindingImpl;

/**
 * A folder shown open in place of its icon; FolderIcon inflates it from folder_expand_layout.
 */
public class FolderExpandLayout extends FrameLayout {
    public final Launcher launcher;
    public final AppGridConfig gridConfig;
    public final FolderPageState pageState;
    public ExpandFolderBinding header;
    public RecyclerView recyclerView;
    public FolderIcon folderIcon;
    public FolderInfo2 folderInfo;
    /** 0: three columns, 1: four in a row, 2: four columns under the title header. */
    public int expandType;
    public int titleColor;
    public ColorStateList textColor;
    public int cellWidth;
    public int cellHeight;

    public FolderExpandLayout(Context context) {
        this(context, null);
    }

    /**
     * The context must be the Launcher activity itself, since it is cast to Launcher here.
     */
    public FolderExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        gridConfig = AppContextHolder.getInstance(context).profileManager.profile;
        pageState = AppContextHolder.getInstance(context).folderPageState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.folder_expand_rv);
        // The binding wraps only the title view, and it and recyclerView stay null until inflation
        // finishes.
        header = new ExpandFolderBindingImpl(null, this, null, (TextView) findViewById(R.id.folder_expand_title), null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // For example, 1000 px wide with 20 px padding on each side leaves 960: type 0 gives 320
        // per cell, types 1 and 2 give 240.
        cellWidth = width / (expandType == 0 ? 3 : 4);
        // Type 2 takes the grid profile's cell height, type 0 a third of the padded height for
        // three rows, and type 1 the whole padded height for a single row.
        cellHeight = expandType == 2 ? gridConfig.cellHeight : expandType == 0 ? height / 3 : height;
        // The colour is rebuilt from titleColor on every pass, so a new titleColor takes effect at
        // the next measure.
        textColor = ColorStateList.valueOf(titleColor);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
