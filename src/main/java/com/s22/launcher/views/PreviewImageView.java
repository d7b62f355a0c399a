/*
 * ImageView that adds two public fields, a Bitmap and a Canvas, both null until something assigns
 * them; its constructors only pass their arguments to ImageView.
 */
package com.s22.launcher.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class PreviewImageView extends ImageView {

    public Bitmap bitmap;
    public Canvas canvas;

    public PreviewImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
