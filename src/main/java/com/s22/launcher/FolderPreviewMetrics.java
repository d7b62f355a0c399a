package com.s22.launcher;

import android.content.Context;

/**
 * The size of a folder icon's preview area and its inner padding, in pixels, shared by every
 * folder preview style.
 */
public final class FolderPreviewMetrics {
    public static int sIconSize;
    public static int sPadding;

    public static void init(Context context) {
        // Computed once per process; zero means not yet. At density 2.0 this gives 128 and 8 px.
        if (sIconSize == 0) {
            float density = context.getResources().getDisplayMetrics().density;
            sIconSize = Math.round(64 * density);
            sPadding = Math.round(4 * density);
        }
    }
}
