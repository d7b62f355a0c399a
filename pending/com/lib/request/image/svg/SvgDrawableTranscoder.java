/*
 * Takes the t1 held by the incoming i0_2, gets a Picture from it through c(null), and returns that
 * Picture wrapped in a PictureDrawable inside h0.a_2.
 */
package com.lib.request.image.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import app.collections.i0_2;

import n0.a_2;

import x0.t1;

import y.g;

public class SvgDrawableTranscoder
    implements a_2
{
    @Override
    public final i0_2 b(i0_2 toTranscode, g options)
    {
        t1 svg = (t1) toTranscode.get();

        Picture picture = svg.c(null);
        PictureDrawable pictureDrawable = new PictureDrawable(picture);

        return new h0.a_2(pictureDrawable);
    }
}
