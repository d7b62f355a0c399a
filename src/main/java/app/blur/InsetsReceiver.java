/*
 * Callback type for objects that receive a Rect of insets.
 */
package app.blur;

import android.graphics.Rect;

public interface InsetsReceiver {

    void setInsets(Rect insets);
}
