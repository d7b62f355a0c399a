/*
 * Hierarchy listener whose added and removed callbacks do nothing, so it ignores every child view
 * change.
 */
package com.s22.launcher;

import android.view.View;
import android.view.ViewGroup;

public final class EmptyHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public EmptyHierarchyListener() {
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }
}
