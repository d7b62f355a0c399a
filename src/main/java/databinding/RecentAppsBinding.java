/*
 * Binding for the recent-apps card: its expand arrow, container and two lists go to the
 * AnimationCallback parent, and this class only tracks whether a rebind is pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

import cards.AnimationCallback;

/**
 * The recent_apps layout's binding that the search module's mapper builds.
 */
public final class RecentAppsBinding extends AnimationCallback {
    /**
     * Static id-to-slot map, the same for every instance.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the expand arrow, 2 the first row, 3 the expanded rows; slot 0 is the root.
        sViewsWithIds.put(R.id.more_icon, 1);
        sViewsWithIds.put(R.id.recent_apps_list, 2);
        sViewsWithIds.put(R.id.recent_apps_more_list, 3);
    }

    /**
     * Set to 1 by invalidateAll and back to 0 by executeBindings, always under this object's lock.
     */
    public long dirtyFlags;

    public RecentAppsBinding(DataBindingComponent dataBindingComponent, View view, AppCompatImageView expandButton, LinearLayout container, RecyclerView recentList, RecyclerView moreList) {
        super(dataBindingComponent, view, expandButton, container, recentList, moreList);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Binds no values; the rebind just marks the binding clean.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True between invalidateAll and the next executeBindings.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never marks the binding dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and ignores its value.
        return true;
    }
}
