/*
 * An image view holding one switch item: a click calls the item's stop method, and unbind resets
 * the item and drops it, so a second unbind does nothing.
 */
package com.s22.switchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.behavior.SwitchItem;

public class SwitchViewImageView extends ImageView implements View.OnClickListener, View.OnLongClickListener {
    public SwitchItem switchItem;

    public SwitchViewImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOnClickListener(this);
    }

    public final void unbind() {
        if (this.switchItem != null) {
            this.switchItem.reset();
            this.switchItem = null;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.switchItem != null) {
            this.switchItem.stop();
        }
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return true;
    }

    public SwitchViewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnClickListener(this);
    }
}
