/*
 * Layout params holding only width, height and an isDirty flag that starts false.
 */
package com.s22.launcher;

import android.view.ViewGroup;

public final class WorkspaceLayoutParams extends ViewGroup.LayoutParams {

    public boolean isDirty = false;

    public WorkspaceLayoutParams(int width, int height) {
        super(width, height);
    }
}
