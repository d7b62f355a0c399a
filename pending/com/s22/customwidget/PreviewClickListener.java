/*
 * Dispatches clicks by the type fixed at construction. Type 0 passes the clicked view to
 * WidgetSetWrapView.handleSetAppWidgetClick, and other types return without acting on the view.
 */
package com.s22.customwidget;

import android.view.View;

import com.welrovan.theme.store.ThemePreviewActivity;

import java.util.ArrayList;

public final class PreviewClickListener implements View.OnClickListener {
    /**
     * The type is final, so each listener keeps one behaviour for its whole life.
     */
    public PreviewClickListener(int i) {
        this.type = i;
    }

    public final int type;

    private final void handleClick(View view) {
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                WidgetSetWrapView.handleSetAppWidgetClick(view);
                return;
            case 1:
                return;
            default:
                ArrayList themeList = ThemePreviewActivity.themeList;
                return;
        }
    }
}
