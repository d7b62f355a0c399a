/*
 * Supplies a main-thread object holder with a new QuickOptionLayoutInfo and ignores the context it
 * is given.
 */
package com.gardera.launcher.quickoption;

import android.content.Context;

import com.gardera.launcher.util.MainThreadInitializedObject;

public final class LayoutInfoProvider implements MainThreadInitializedObject.ObjectProvider {

    @Override
    public final Object create(Context context) {
        return QuickOptionLayoutInfo.create();
    }
}
