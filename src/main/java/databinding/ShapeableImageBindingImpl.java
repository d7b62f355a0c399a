/*
 * The concrete shaped-image binding has a dirty flag as its only state. invalidateAll sets the
 * flag to 1 and requests a rebind, executeBindings resets it to 0, and no variable or field change
 * ever marks it dirty. A static table lists two view ids.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.imageview.ShapeableImageView;
import com.s22launcher.galaxy.launcher.R;

public final class ShapeableImageBindingImpl extends ShapeableImageBinding {

    /**
     * Slots 1 and 2. The second id comes from the material library's R class rather than the app's
     * own resources.
     */
    public static final SparseIntArray idToViewIndex = new SparseIntArray();

    static {
        final SparseIntArray sparseArray = idToViewIndex;
        sparseArray.put(R.id.iv, 1);
        sparseArray.put(com.google.android.material.R.id.selected, 2);
    }

    /**
     * Nonzero only between invalidateAll and the following executeBindings.
     */
    public long dirtyFlags;

    public ShapeableImageBindingImpl(DataBindingComponent dataBindingComponent, View view, ShapeableImageView shapeableImageView, ImageView imageView) {
        super(dataBindingComponent, view, shapeableImageView, imageView);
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
        // Called after the synchronized block ends.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and reported as set, with nothing stored.
        return true;
    }
}
