/*
 * Turns an InputStream source into a t1 by calling m2_2.f. It can overwrite fields r and s of that
 * t1's root v0_2 with the requested width and height, and returns the t1 wrapped in
 * app.resource.a_2. a returns true for every source.
 */
package com.lib.request.image.svg;

import app.collections.i0_2;

import app.resource.a_2;

import java.io.IOException;
import java.io.InputStream;

import x0.c2_2;
import x0.g0_2;
import x0.m2_2;
import x0.t1;
import x0.v0_2;

import y.g;
import y.i_2;

public class SvgDecoder implements i_2 {

    @Override
    public final boolean a(Object source, g options) {
        return true;
    }

    @Override
    public final i0_2 b(Object source, int width, int height, g options)
        throws IOException
    {
        InputStream inputStream = (InputStream) source;
        try
        {
            t1 svg = new m2_2().f(inputStream);

            // Integer.MIN_VALUE means that side is left alone: width 300 with height MIN_VALUE
            // sets r to 300.0f and leaves s as f produced it.
            if (width != Integer.MIN_VALUE)
            {
                v0_2 root = svg.a;
                if (root == null) {
                    throw new IllegalArgumentException("SVG document is empty");
                }
                root.r = new g0_2((float) width);
            }

            if(height != Integer.MIN_VALUE)
            {
                v0_2 root = svg.a;
                if (root == null) {
                    throw new IllegalArgumentException("SVG document is empty");
                }
                root.s = new g0_2((float) height);
            }

            return new a_2(svg);
        } catch (c2_2 exception) {
            throw new IOException("Cannot load SVG from stream", exception);
        }
    }

}
