/*
 * Gives an image view a pressed and focused look by replacing its image, on the first usable draw,
 * with a state list. The pressed and focused states show a copy tinted with the holo blue
 * highlight, and every other state shows the untinted copy.
 */
package com.s22.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * Gives an image view pressed and focused looks: on its first draw the image is replaced by a state
 * list whose pressed and focused states show the image tinted with the highlight colour.
 */
public final class HolographicHelper {
    private final int highlightColor;
    /**
     * Once set, later draws return at once, so the view keeps the state list and any image set
     * afterwards is not converted.
     */
    private boolean statesUpdated;

    public HolographicHelper(Context context) {
        this.highlightColor = context.getResources().getColor(android.R.color.holo_blue_light, null);
    }

    public void draw(ImageView view) {
        Drawable image = view.getDrawable();
        // Bitmap.createBitmap needs positive sizes, so an image without intrinsic dimensions is
        // skipped and retried on a later draw.
        if (statesUpdated || image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0) {
            return;
        }
        statesUpdated = true;
        Bitmap original = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(original);
        image.setBounds(0, 0, original.getWidth(), original.getHeight());
        image.draw(canvas);
        Bitmap highlighted = original.copy(Bitmap.Config.ARGB_8888, true);
        // SRC_ATOP paints only where the copy already has alpha, so the icon's shape and
        // transparent edges stay as they are.
        new Canvas(highlighted).drawColor(highlightColor, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(view.getResources(), highlighted));
        states.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(view.getResources(), highlighted));
        // StateListDrawable uses the first state that matches, so the empty default must come last
        // or it would hide the highlighted states.
        states.addState(new int[]{}, new BitmapDrawable(view.getResources(), original));
        view.setImageDrawable(states);
    }
}
