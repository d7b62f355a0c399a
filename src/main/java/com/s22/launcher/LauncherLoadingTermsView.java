package com.s22.launcher;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The terms shown over the launcher at first run; accepting hides it and shows {@link #spareView}.
 */
public class LauncherLoadingTermsView extends FrameLayout {
    /** The activity the view is shown in. */
    public final Activity activity;
    /** The view shown in its place once the terms are accepted; may be null. */
    public View spareView;

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null when the view is inflated with a context that is not itself an Activity.
        activity = context instanceof Activity ? (Activity) context : null;
    }
}
