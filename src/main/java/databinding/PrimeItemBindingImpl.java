/*
 * The concrete item-row binding keeps a single dirty flag and has no expressions. invalidateAll
 * marks it and requests a rebind, and executeBindings clears it. Its static table gives the icon
 * and text ids the slots 1 and 2.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.s22launcher.galaxy.launcher.R;

public final class PrimeItemBindingImpl extends PrimeItemBinding {
    /**
     * Two entries, slots 1 and 2, keyed by the row's image and text view ids.
     */
    public static final SparseIntArray idToViewIndex = new SparseIntArray();

    static {
        final SparseIntArray sparseArray = idToViewIndex;
        sparseArray.put(R.id.prime_item_iv, 1);
        sparseArray.put(R.id.prime_item_tv, 2);
    }

    /**
     * Set to 1 by invalidateAll and back to 0 by executeBindings, always under this object's lock.
     */
    public long dirtyFlags;

    public PrimeItemBindingImpl(DataBindingComponent dataBindingComponent, View view, ImageView imageView, TextView textView) {
        super(dataBindingComponent, view, imageView, textView);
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
        // Runs outside the synchronized block, so the rebind request does not hold the lock.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without keeping the value.
        return true;
    }
}
