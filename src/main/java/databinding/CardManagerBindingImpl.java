/*
 * Binds no variables: the views come ready from the constructor, and the overrides only keep a
 * pending-rebind flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.s22launcher.galaxy.launcher.R;

public final class CardManagerBindingImpl extends CardManagerBinding {
    /**
     * Maps each view id to its slot among the binding's views; one map shared by every instance.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the toolbar and slot 2 the card list; slot 0 is the root.
        final SparseIntArray sparseArray = sViewsWithIds;
        sparseArray.put(R.id.toolbar, 1);
        sparseArray.put(R.id.card_list, 2);
    }

    /**
     * 1 after invalidateAll, 0 after executeBindings; the methods here touch it only under this
     * object's lock.
     */
    public long dirtyFlags;

    public CardManagerBindingImpl(DataBindingComponent dataBindingComponent, View view, RecyclerView cardList, Toolbar toolbar) {
        super(dataBindingComponent, view, cardList, toolbar);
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
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called once the lock is released; requestRebind schedules executeBindings, which clears
        // the flag.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled, though none is stored.
        return true;
    }
}
