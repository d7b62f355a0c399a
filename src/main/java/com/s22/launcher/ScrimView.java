/*
 * A plain FrameLayout that accepts insets as an InsetsListener and ignores them, so insets never
 * change its layout.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimView extends FrameLayout implements InsetsListener
{

    @Override
    public final void setInsets( final Rect rect )
    {
    }

    public ScrimView( final Context context, final AttributeSet set )
    {
        this( context, set, 0 );
    }

    public ScrimView( final Context context, final AttributeSet set, final int n )
    {
        super( context, set, n );
    }

}
