/*
 * Plain linear layout that satisfies StateCallback with an empty update and a fixed version of 0.
 */
package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EditModeSettingLayoutView extends LinearLayout implements StateCallback {
    public EditModeSettingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void update() {
    }

    @Override
    public final int getVersion() {
        return 0;
    }
}
