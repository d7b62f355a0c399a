/*
 * Single-method callback through which an implementer receives a Rect of insets.
 */
package com.s22.launcher;

import android.graphics.Rect;

public interface InsetsListener {
    void setInsets(Rect insets);
}
