/*
 * Casts the target to s0.a_2 and sets the layer type of its view field a: software when e is
 * called with a resource, none when a is called.
 */
package com.lib.request.image.svg;

import android.view.View;

import app.collections.d0_2;

import r0.d_2;

import s0.a_2;
import s0.h_2;

public class SvgSoftwareLayerSetter implements d_2
{

    @Override
    public final void a(d0_2 exception, h_2 target)
    {
        ((a_2) target).a.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public final void e(Object resource, h_2 target)
    {
        ((a_2) target).a.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
