/*
 * Plain holder pairing an icon view with a title view.
 */
package com.s22.launcher;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder {
    public ImageView icon;
    public TextView title;
}
