/*
 * Holds the search screen's views as six final fields, set once in the constructor. Unlike the
 * card bindings it extends ViewDataBinding directly, with no observed fields. Its overrides only
 * keep a dirty flag that invalidateAll raises and executeBindings clears.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.s22launcher.galaxy.launcher.R;

/**
 * The search layout's binding that the search module's mapper builds: the screen's root, its header,
 * the spaces above and below the cards, the divider under the search bar and the bottom bar.
 */
public final class SearchBinding extends ViewDataBinding {
    /**
     * Twelve ids mapped to slots 2 through 13, each slot used once.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root and slot 1 the header (tagged binding_1); the others by id.
        sViewsWithIds.put(R.id.search_top_space, 2);
        sViewsWithIds.put(R.id.search_bottom_space, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.card_container, 5);
        sViewsWithIds.put(R.id.top_bar, 6);
        sViewsWithIds.put(R.id.top_search_style, 7);
        sViewsWithIds.put(R.id.top_content, 8);
        sViewsWithIds.put(R.id.search_divider, 9);
        sViewsWithIds.put(R.id.search_clear, 10);
        sViewsWithIds.put(R.id.top_search, 11);
        sViewsWithIds.put(R.id.search_voice, 12);
        sViewsWithIds.put(R.id.search_bottom, 13);
    }

    public final View divider;

    public final FrameLayout rootLayout;

    public final RelativeLayout headerLayout;

    public final FrameLayout bottomLayout;

    public final View topSpace;

    public final View bottomSpace;

    public long dirtyFlags;

    public SearchBinding(DataBindingComponent dataBindingComponent, View view, View divider, FrameLayout rootLayout, RelativeLayout headerLayout, FrameLayout bottomLayout, View topSpace, View bottomSpace) {
        // The 0 tells ViewDataBinding there are no observable local fields to track, matching
        // onFieldChange always returning false.
        super((Object) dataBindingComponent, view, 0);
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.bottomLayout = bottomLayout;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // A rebind writes nothing to the views; it only marks the binding clean.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from invalidateAll until executeBindings runs.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Requested once the lock is released; the rebind it schedules is what clears dirtyFlags.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is watched, so nothing here triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and its value dropped.
        return true;
    }
}
