package iconcache;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Something the icon cache can draw an icon for by itself (IconCacheSub.getIconForKey): it loads
 * its own icon at the launcher's icon size.
 */
public interface IconKey {
    /**
     * Called with the launcher's icon size; the result is drawn as the item's icon.
     */
    Drawable loadIcon(int iconSize, Context context);
}
