/*
 * The concrete expanded-folder binding has no variables, and its only state is one dirty flag.
 * invalidateAll sets the flag to 1 and requests a rebind, and executeBindings clears it without
 * updating any view. A static table gives nine folder view ids the slots 1 through 9.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.s22launcher.galaxy.launcher.R;

public final class ExpandFolderBindingImpl extends ExpandFolderBinding  {

    /**
     * Each id gets a distinct slot from 1 to 9. A repeated key in SparseIntArray.put would
     * silently replace the earlier slot.
     */
    public static final SparseIntArray idToViewIndex = new SparseIntArray();

    static {
        final SparseIntArray sparseArray = idToViewIndex;
        sparseArray.put(R.id.expand_folder_card_view, 1);
        sparseArray.put(R.id.expand_folder_bg, 2);
        sparseArray.put(R.id.expand_folder_bg_lt, 3);
        sparseArray.put(R.id.expand_folder_bg_lb, 4);
        sparseArray.put(R.id.expand_folder_bg_rt, 5);
        sparseArray.put(R.id.expand_folder_bg_rb, 6);
        sparseArray.put(R.id.rv_parent_scroll, 7);
        sparseArray.put(R.id.folder_expand_rv, 8);
        sparseArray.put(R.id.folder_expand_title, 9);
    }

    /**
     * Zero when idle, 1 after invalidateAll; it is only read or written under this object's
     * monitor.
     */
    public long dirtyFlags;

    public ExpandFolderBindingImpl(DataBindingComponent dataBindingComponent, View view, CardView cardView, TextView textView, NestedScrollView nestedScrollView) {
        super(dataBindingComponent, view, cardView, textView, nestedScrollView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true between an invalidateAll call and the next executeBindings call.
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
        // Nothing is observed, so this always answers that no rebind is needed.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled, though no value is kept.
        return true;
    }
}
