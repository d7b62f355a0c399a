/*
 * Wraps the hot-word card's views, which arrive ready-made and go straight to the parent
 * constructor. With no variables or observed fields, binding only raises and clears the dirty
 * flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

/**
 * The hot_word layout's binding that the search module's mapper builds.
 */
public final class HotWordBinding extends cards.HotWordBinding {
    /**
     * View id to slot number, filled once when the class is loaded.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the refresh button, 2 the loading spinner, 3 the refresh icon, 4 the word grid;
        // slot 0 is the root container.
        sViewsWithIds.put(R.id.hotword_refresh_content, 1);
        sViewsWithIds.put(R.id.hotword_loading, 2);
        sViewsWithIds.put(R.id.hotword_refresh, 3);
        sViewsWithIds.put(R.id.hotword_list, 4);
    }

    /**
     * Nonzero means a rebind is pending; invalidateAll sets 1 and executeBindings resets it to 0.
     */
    public long dirtyFlags;

    public HotWordBinding(DataBindingComponent dataBindingComponent, View view, RecyclerView wordList, LinearLayout container, ImageView icon, ImageButton button, FrameLayout frame) {
        super(dataBindingComponent, view, wordList, container, icon, button, frame);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is written to the views; clearing the flag is all a rebind does.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Runs once the lock is released; it asks for executeBindings, which resets the flag.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Answers true for any variable id while keeping nothing.
        return true;
    }
}
