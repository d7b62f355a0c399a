/*
 * Completes the list-screen binding with a flag-only lifecycle that has no variables and no
 * expressions. invalidateAll sets the dirty flag and asks for a rebind, executeBindings only
 * clears the flag, and hasPendingBindings reports whether the flag is still set.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.mediation.R;

public final class ApplyListBindingImpl extends ApplyListBinding {
    /**
     * Maps each view id to its slot in a bound-views array, here slots 1 to 4; slot 0 is not
     * assigned in this table.
     */
    public static final SparseIntArray idToViewIndex = new SparseIntArray();

    static {
        final SparseIntArray sparseArray = idToViewIndex;
        sparseArray.put(R.id.toolbar, 1);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.rv, 2);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.apply, 3);
        sparseArray.put(com.s22launcher.galaxy.launcher.R.id.loading, 4);
    }

    /**
     * Zero means no rebind is pending; invalidateAll sets it to 1, and reads and writes happen
     * under this object's monitor.
     */
    public long dirtyFlags;

    public ApplyListBindingImpl(DataBindingComponent dataBindingComponent, View view, TextView textView, LinearLayout linearLayout, RecyclerView recyclerView, Toolbar toolbar) {
        super(dataBindingComponent, view, textView, linearLayout, recyclerView, toolbar);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No views are updated here, so clearing the flag is the whole rebind.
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
        // The rebind is requested only after the lock is released, so the request never runs while
        // this binding's monitor is held.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and value and reports them as handled, but stores nothing.
        return true;
    }
}
