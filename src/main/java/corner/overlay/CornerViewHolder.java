/*
 * Caches a corner row's label and checkbox views so a recycled row skips repeated findViewById
 * lookups.
 */
package corner.overlay;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CornerViewHolder {
    public TextView label;
    public CheckBox checkBox;
}
