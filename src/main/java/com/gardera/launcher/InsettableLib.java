/*
 * Contract for views that accept insets as a rect and report the ones they hold.
 */
package com.gardera.launcher;

import android.graphics.Rect;

public interface InsettableLib {

    void setInsets(Rect insets);

    Rect getInsets();
}
