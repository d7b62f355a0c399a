/*
 * Runnable that replaces a BubbleTextView's icon with the bitmap held by an IconHolder; both type
 * codes run the same steps.
 */
package com.s22.launcher;

import app.loadingicon.FastBitmapDrawable;
import app.loadingicon.IconHolder;

public final class BubbleTextResetTask implements Runnable {

    public final int type;
    public final BubbleTextView view;
    public final IconHolder info;

    public BubbleTextResetTask(BubbleTextView view, IconHolder info, int type) {
        this.type = type;
        this.view = view;
        this.info = info;
    }

    @Override
    public final void run() {
        // The holder's bitmap is read when the task runs rather than when it is built, so a bitmap
        // stored on the holder after posting is the one that gets shown.
        IconHolder iconInfo = info;
        BubbleTextView bubbleView = view;
        switch (type) {
            case 0: {
                // Two separate FastBitmapDrawable instances wrap the same bitmap. One becomes the
                // state drawable and is applied; the other is stored as the custom drawable, so
                // the two fields don't share a drawable object.
                final FastBitmapDrawable iconDrawable = new FastBitmapDrawable(iconInfo.bitmap, 0, false);
                bubbleView.stateDrawable = iconDrawable;
                bubbleView.customDrawable = new FastBitmapDrawable(iconInfo.bitmap, 0, false);
                bubbleView.applyIcon(iconDrawable);
                break;
            }
            default: {
                final FastBitmapDrawable iconDrawable = new FastBitmapDrawable(iconInfo.bitmap, 0, false);
                bubbleView.stateDrawable = iconDrawable;
                bubbleView.customDrawable = new FastBitmapDrawable(iconInfo.bitmap, 0, false);
                bubbleView.applyIcon(iconDrawable);
                break;
            }
        }
    }
}
