/*
 * A centred 14sp text view with 12dp padding that shows itself as a short toast after setMessage.
 */
package com.s22.notificationtoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The boost result the notification toolbar shows: a short message in a toast.
 */
public class CleanToastView extends TextView {
    public CleanToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp in pixels, truncated: density 1.5 gives 18 and density 2.0 gives 24.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setMessage(String message) {
        setText(message);
    }

    public void show() {
        // Each call makes a new Toast with this view as its content.
        Toast toast = new Toast(getContext());
        toast.setView(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
