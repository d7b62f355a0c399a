/*
 * Plain holder that pairs an app's launch Intent with its text label and a FastBitmapDrawable
 * icon.
 */
package app.model;

import android.content.Intent;

import app.loadingicon.FastBitmapDrawable;

public final class AppEntry {
    public Intent intent;
    public String label;
    public FastBitmapDrawable icon;

    @Override
    public final String toString() {
        if (this.label != null) {
            this.label.toString();
        }
        return super.toString();
    }
}
