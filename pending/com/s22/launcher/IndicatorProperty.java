/*
 * Animation property that reads and writes one value chosen by kind. Kinds 0 to 2 use a
 * PageIndicator's paint alpha, progress or position, kinds 3 and 4 use a View's vertical or
 * horizontal translation, and any other kind uses a FastBitmapDrawable's scale. The target is cast
 * according to kind, so it must be of the type that kind expects.
 */
package com.s22.launcher;

import android.util.Property;
import android.view.View;

import app.loadingicon.FastBitmapDrawable;

public final class IndicatorProperty extends Property {
    public final int kind;

    /**
     * kind chooses the value. The class and name go to Property as its value type and name.
     */
    public IndicatorProperty(String str, int type, Class cls) {
        super(cls, str);
        this.kind = type;
    }

    @Override // android.util.Property
    public final Object get(Object obj) {
        switch (kind) {
            case 0:
                return ((PageIndicator) obj).paint.getAlpha();
            case 1:
                return ((PageIndicator) obj).progress;
            case 2:
                return ((PageIndicator) obj).position;
            case 3:
                View taskView = (View) obj;
                return null;
            case 4:
                View taskView2 = (View) obj;
                return null;
            default:
                return ((FastBitmapDrawable) obj).scale;
        }
    }

    @Override // android.util.Property
    public final void set(Object target, Object value) {
        switch (kind) {
            case 0:
                PageIndicator pageIndicator = (PageIndicator) target;
                // Values are unboxed by cast, so set needs an Integer for kinds 0 and 2 and a
                // Float for every other kind. Each PageIndicator write invalidates the view so the
                // change is redrawn.
                pageIndicator.paint.setAlpha((Integer) value);
                pageIndicator.invalidate();
                return;
            case 1:
                PageIndicator pageIndicator1 = (PageIndicator) target;
                pageIndicator1.progress = (Float) value;
                pageIndicator1.invalidate();
                return;
            case 2:
                PageIndicator pageIndicator2 = (PageIndicator) target;
                pageIndicator2.position = (Integer) value;
                pageIndicator2.invalidate();
                return;
            case 3:
                ((View) target).setTranslationY(((Float) value).floatValue());
                return;
            case 4:
                ((View) target).setTranslationX(((Float) value).floatValue());
                return;
            default:
                FastBitmapDrawable drawable = (FastBitmapDrawable) target;
                drawable.scale = ((Float) value).floatValue();
                // invalidateSelf asks the drawable's host to redraw it at the new scale.
                drawable.invalidateSelf();
                return;
        }
    }
}
