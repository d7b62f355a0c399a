package com.s22.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.s22launcher.galaxy.launcher.R;

/**
 * The drawer pane over the home screen; it holds the paged app grid
 * ({@code @id/apps_customize_pane_content}).
 */
public class AppsCustomizeTabHost extends FrameLayout {
    public AppsCustomizePagedView pagedView;
    public View contentView;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        contentView = pagedView;
    }
}
