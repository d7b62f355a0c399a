/*
 * Entry for a favourite app whose equality depends only on its ComponentName. rowId and position
 * play no part in equals.
 */
package app.favorite2;

import android.content.ComponentName;

public final class FavoriteItem {

    public ComponentName component;
    public long rowId;
    public long position;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FavoriteItem) {
            FavoriteItem other = (FavoriteItem) obj;
            // Requires a non-null component on the receiver; otherwise this call throws
            // NullPointerException.
            return component.equals(other.component);
        }
        return false;
    }
}
