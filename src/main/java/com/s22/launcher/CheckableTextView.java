/*
 * TextView that satisfies the Checkable interface without holding any state: it always reports
 * unchecked, and setChecked and toggle do nothing.
 */
package com.s22.launcher;

import android.content.Context;
import android.widget.Checkable;
import android.widget.TextView;

public final class CheckableTextView extends TextView implements Checkable {

    public CheckableTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public void toggle() {

    }
}
