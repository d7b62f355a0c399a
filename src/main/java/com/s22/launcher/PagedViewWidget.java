package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

/**
 * One preview tile of the edit-mode panel: the preview image, its name and its size line.
 */
public class PagedViewWidget extends LinearLayout {

    public TextView nameView;
    public TextView dimsView;

    public PagedViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation; each stays null if the inflated layout lacks that id.
        nameView = findViewById(R.id.widget_name);
        dimsView = findViewById(R.id.widget_dims);
    }
}
